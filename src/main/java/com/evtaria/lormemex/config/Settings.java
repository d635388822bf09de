/*
 * Holds ad display settings in mutable fields with plain getters and setters, starting from a
 * refresh rate of 30, a close delay of 10, ad showing enabled and a status of 0.
 */
package com.evtaria.lormemex.config;

public class Settings {
    int refreshRate=30;
    int closeDelay=10;
    boolean showAdFlag=true;
	String placementId;
	private int status=0;

	public int getRefreshRate() {
		return refreshRate;
	}

	public void setRefreshRate(int refreshRate) {
		this.refreshRate = refreshRate;
	}

	public int getCloseDelay() {
		return closeDelay;
	}

	public void setCloseDelay(int closeDelay) {
		this.closeDelay = closeDelay;
	}

	public boolean isShowAdFlag() {
		return showAdFlag;
	}

	public void setShowAdFlag(boolean showAdFlag) {
		this.showAdFlag = showAdFlag;
	}

	public String getBanner_placement_id(){
		return "";
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
