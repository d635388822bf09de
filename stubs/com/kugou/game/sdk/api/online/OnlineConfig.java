/* Stand-in for the kugou game center SDK's settings (see KGPlatform). */
package com.kugou.game.sdk.api.online;

/**
 * Each setter only stores its value. KGPlatform.init takes this config but reads none of its
 * fields, so these settings change nothing here.
 */
public class OnlineConfig {
	int merchantId;
	int appId;
	String appKey;
	int gameId;
	int channelId;
	String code;
	int orientation;
	boolean fullScreen;
	boolean restartWhenAccountChanged;
	boolean hidePayModule;
	boolean hideGameCenter;
	boolean pushMessage;
	boolean forceUpdate;

	public void setMerchantId(int merchantId) {
		this.merchantId = merchantId;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setActivityOrientation(int orientation) {
		this.orientation = orientation;
	}

	public void setFullScreen(boolean fullScreen) {
		this.fullScreen = fullScreen;
	}

	public void setNeedRestartWhenAccountChanged(boolean restart) {
		this.restartWhenAccountChanged = restart;
	}

	public void setNeedHidePayModule(boolean hide) {
		this.hidePayModule = hide;
	}

	public void setNeedHideGameCenter(boolean hide) {
		this.hideGameCenter = hide;
	}

	public void setPushMessage(boolean push) {
		this.pushMessage = push;
	}

	public void setSupportForceUpdate(boolean forceUpdate) {
		this.forceUpdate = forceUpdate;
	}
}
