/* Stand-in for the douyu game center SDK's init listener (see DouyuPlatform). */
package com.android.douyu.gamesdk.act.callback;

public interface DYSDKInitCallBack {
	void onSuccess();

	void onFailed();
}
