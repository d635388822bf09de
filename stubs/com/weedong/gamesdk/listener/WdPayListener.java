/* Stand-in for the meitu channel SDK's payment callback (see base/WdGameSDK): 0 paid, 2 cancelled, else failed. */
package com.weedong.gamesdk.listener;

public interface WdPayListener<T> {
	void onCallBack(int code, T order);
}
