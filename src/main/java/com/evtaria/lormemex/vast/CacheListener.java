package com.evtaria.lormemex.vast;

/**
 * Interface to communicate between Activities for caching Video Ad Asset
 *
 */

public interface CacheListener {
	/**
	 * CachingManager calls exactly one of these after each download attempt.
	 */
	public void complete();
	
	public void failed();

}
