/* Stand-in for the kmzw game center SDK's platform callback (see HJRSDKKitPlateformCore). */
package com.hjr.sdkkit.framework.mw.openapi.callback;

public interface HJRSDKKitPlateformCallBack {
	void initCallBack(int type, String message);

	void loginCallBack(String userId, String userName, String token, String openId, int flag, String message);

	void logoutCallBack(int flag, String message);

	void getOrderResultCallBack(String resultNo, int flag, String message);

	void payCallBack(String orderNo, int flag, String message);

	void exitGameCallBack(int type, String message);
}
