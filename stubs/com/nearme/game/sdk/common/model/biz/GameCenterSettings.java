/* Stand-in for the oppo channel SDK's settings (see GameCenterSDK). */
package com.nearme.game.sdk.common.model.biz;

public class GameCenterSettings {
	public GameCenterSettings(boolean isSingle, String appKey, String appSecret, boolean isDebug, boolean isOrientationPort) {
	}
}
