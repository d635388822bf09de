/*
 * Holds process-wide ad state in one shared PGUtil object so that separate screens can exchange
 * data without passing it along. Callers get the object through getInstance(), which creates it
 * the first time it is called. After that, plain setters and getters store the parsed Vast, the
 * listeners, the ad, click and quartile links, and the caching, request and web-view flags.
 * Nothing here checks values or fires events; each getter returns whatever was last set, or null
 * or false if nothing was set. The Vast object is held in a static field, but because every caller
 * goes through the one instance, it is shared in the same way as the other fields.
 */
package com.evtaria.lormemex.vast;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.evtaria.lormemex.adview.PGVastEventListener;
import com.evtaria.lormemex.adview.PGVastListener;
import com.lormemex.vast.Vast;

import java.util.HashMap;

public class PGUtil {
	// Static object which Holds the VASTObject;
	private static Vast vastObject;
	// Static Instance of PGUtil Class
	private static PGUtil instance = null;
	/**
	 * Public, so it can be read directly or through getADListener; both give the same reference.
	 */
	public PGVastListener adListener;
	// MapVariable to Hold All the quarterileInfo of the vast File
	HashMap<Integer, String> quarterileInfo = new HashMap<Integer, String>();
	// Link of the Vast
	private String link;
	// URL link of VastViewclick
	private String viewClicklink;
	// Status of the VideoAd Asset Caching
	private boolean cachingStatus;
	// Custom PGVast Event Listener Callback Object
	private PGVastEventListener pgVastEventListener;
	// Status of the Ad Request Started.
	private boolean adRequestStarted;
	private String qrtrlink;
	private boolean isWebViewEnabled=false;

	public boolean isAdRequestStarted() {
		return adRequestStarted;
	}

	public void setAdRequestStarted(boolean adRequestStarted) {
		this.adRequestStarted = adRequestStarted;
	}

	/**
	 * Creates the instance lazily on first call with no locking, so the first call should happen
	 * on a single thread.
	 */
	public static PGUtil getInstance() {
		if (instance == null) {
			instance = new PGUtil();
		}
		return instance;

	}

	public void setVastObject(Vast _vast) {
		PGUtil.vastObject = _vast;
	}

	public Vast getVastObject() {
		return PGUtil.vastObject;
	}

	public void setADListener(PGVastListener _adListener) {
		adListener = _adListener;
	}

	public PGVastListener getADListener() {
		return adListener;
	}

	public void showToastMessage(final Context context, final String message,
			final int length) {

		// The context must be an Activity, or the cast throws ClassCastException. The toast is
		// posted to the UI thread, so this can be called from a background thread.
		Activity activity = (Activity) context;
		activity.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(context, message, length).show();
			}
		});

	}

	public void setADLink(String _link) {
		link = _link;
	}

	public String getADLink() {
		return link;
	}

	/**
	 * A repeated qrtrId replaces the link stored before it.
	 */
	public void setQrtrLink(int qrtrId, String qrtrLink) {
		quarterileInfo.put(qrtrId, qrtrLink);
	}

	/**
	 * Looks up any id, not only the first one; it returns null for an id that was never set.
	 */
	public String getFirstQrtrLink(int qrtrId) {
		return quarterileInfo.get(qrtrId);
	}

	public void setViewClickLink(String _viewClicklink) {
		viewClicklink = _viewClicklink;
	}

	public String getViewClickLink() {
		return viewClicklink;
	}

	public void setCachingStatus(boolean cachingStatus) {
		this.cachingStatus = cachingStatus;
	}

	public boolean getCachingStatus() {
		return cachingStatus;
	}

	public void setPGVastEventListener(PGVastEventListener pgVastEventListener) {
		this.pgVastEventListener = pgVastEventListener;
	}

	public PGVastEventListener getPGVastEventListener() {
		return pgVastEventListener;
	}
	
	public void enableWebViewForBrowser(boolean _isWebViewEnabled){
		isWebViewEnabled=_isWebViewEnabled;
	}
	public boolean isWebViewEnabledForBrowser(){
		return isWebViewEnabled;
	}
}
