/* Stand-in for the youku channel SDK's initialiser (see YKPlatform): init succeeds. */
package com.youku.gamesdk.act;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class YKInit {
	public YKInit(Context context) {
	}

	public void init(final IKGameInitListener listener) {
		new Handler(Looper.getMainLooper()).post(() -> listener.onCallback(true));
	}
}
