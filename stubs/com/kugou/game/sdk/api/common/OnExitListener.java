/* Stand-in for the kugou game center SDK's exit screen listener (see KGPlatform). */
package com.kugou.game.sdk.api.common;

public interface OnExitListener {
	void onDialogDismiss();

	void exitGame(int code);
}
