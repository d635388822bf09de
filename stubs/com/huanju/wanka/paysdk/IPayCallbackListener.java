/* Stand-in for the mha channel SDK's payment listener (see PaySdkProxy). */
package com.huanju.wanka.paysdk;

public interface IPayCallbackListener {
	void onSuccess(ProductInfo info);

	void onFail(ProductInfo info, String message);
}
