/* Stand-in for the kugou game center SDK's event listener (see KGPlatform). */
package com.kugou.game.sdk.api.common;

import android.os.Bundle;

public interface OnPlatformEventListener {
	void onEventOccur(int type, Bundle params);
}
