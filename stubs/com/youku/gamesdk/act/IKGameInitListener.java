/* Stand-in for the youku channel SDK's init listener (see YKPlatform). */
package com.youku.gamesdk.act;

public interface IKGameInitListener {
	void onCallback(boolean status);
}
