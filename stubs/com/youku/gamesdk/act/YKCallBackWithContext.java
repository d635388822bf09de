/* Stand-in for the youku channel SDK's float-view logout callback (see YKPlatform). */
package com.youku.gamesdk.act;

import android.content.Context;

public interface YKCallBackWithContext {
	void callback(Context context);
}
