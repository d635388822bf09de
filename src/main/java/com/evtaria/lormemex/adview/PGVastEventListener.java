/*
 * Callbacks for VAST playback progress, quartiles, mute changes, clicks and closing, registered
 * through PGVastAd.
 */
package com.evtaria.lormemex.adview;

public interface PGVastEventListener {
	void pgVastAdDidClose();
	void pgVastAdCompleted();
	void pgVastAdFirstQuartileCompleted();
	void pgVastAdMidPointCompleted();
	void pgVastAdThirdQuartileCompleted();
	void pgVastAdMuted();
	void pgVastAdUnmuted();
	void pgVastAdClicked();
	
}
