/* Stand-in for the mha channel SDK's exit listener (see PaySdkProxy): onExit confirms the exit. */
package com.huanju.wanka.paysdk;

public interface IExitCallbackListener {
	void onExit();
}
