/* Stand-in for the yiyou channel SDK's login listener (see manager.YiYouPaySdkManager). */
package com.yiyou.paysdk.listener;

import com.yiyou.paysdk.bean.User_dto;

public interface LoginListener {
	void success(String token, User_dto user);

	void fail(String message);

	void cancle();
}
