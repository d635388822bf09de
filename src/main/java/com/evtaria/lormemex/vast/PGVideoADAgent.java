/*
 * Static entry point that keeps one Context and uses it to open the VastInterstitial screen.
 * initialize must run before showVideoAD, or the Intent gets a null context.
 */
package com.evtaria.lormemex.vast;

import android.content.Context;
import android.content.Intent;

public class PGVideoADAgent {
	public static Context context;

	public static void initialize(Context _context) {
		context = _context;
	}

	public static void showVideoAD() {
		Intent intent = new Intent(context, VastInterstitial.class);
		context.startActivity(intent);
	}
	public static void onVideoPlaybackCompleted(){
		
	}
	public static void onVidePlaybackCancelled(){
		
	}
	
	public static void onVideoFileCached(){
		
	}
	

}
