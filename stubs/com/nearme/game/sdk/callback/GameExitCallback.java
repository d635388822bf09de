/* Stand-in for the oppo channel SDK's exit callback (see GameCenterSDK): exitGame confirms the exit. */
package com.nearme.game.sdk.callback;

public interface GameExitCallback {
	void exitGame();
}
