/* Stand-in for the meitu channel SDK's exit callback (see base/WdGameSDK): 0 confirms the exit. */
package com.weedong.gamesdk.listener;

public interface WdExitListener {
	void onCallBack(int code, String message);
}
