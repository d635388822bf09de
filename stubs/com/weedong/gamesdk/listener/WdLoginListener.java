/* Stand-in for the meitu channel SDK's login callback (see base/WdGameSDK): 0 signed in, 2 cancelled, else failed. */
package com.weedong.gamesdk.listener;

import com.weedong.gamesdk.bean.UserInfo;

public interface WdLoginListener {
	void onCallBack(int code, UserInfo userInfo);
}
