/* Stand-in for the buka game center SDK's result listener (see TBLUserCenter). */
package com.tongbulv;

import com.tongbulv.bean.ResultMsg;

public interface ITBLCallback {
	void payCallBack(ResultMsg resultMsg);

	void loginCallBack(ResultMsg resultMsg);

	void cancelPayCallBack();

	void cancelLoginCallBack();
}
