/*
 * Callbacks that PGVastAd fires for request, parsing, caching outcome and errors.
 */
package com.evtaria.lormemex.adview;

public interface PGVastListener {
	void vastRequested();
	void vastLoaded();
	void cachingCompleted();
	void cachingFailed();
	void vastFailedToLoad();
	void error(String message);
}
