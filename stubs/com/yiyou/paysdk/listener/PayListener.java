/* Stand-in for the yiyou channel SDK's payment listener (see manager.YiYouPaySdkManager). */
package com.yiyou.paysdk.listener;

import com.yiyou.paysdk.bean.Order_dto;

public interface PayListener {
	void onSuccess(Order_dto order);

	void onFail(String message);

	void onCancle();
}
