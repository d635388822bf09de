/* Stand-in for Play services' availability check (com.google.android.gms.common.GoogleApiAvailability): the
 * services are there when their stand-in screens (PlayServicesActivity) are declared in the app's manifest. */
package com.google.android.gms.common;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class GoogleApiAvailability {
	private static final GoogleApiAvailability instance = new GoogleApiAvailability();

	public static GoogleApiAvailability getInstance() {
		return instance;
	}

	public int isGooglePlayServicesAvailable(Context context) {
		Intent screens = new Intent(context, PlayServicesActivity.class);
		return context.getPackageManager().queryIntentActivities(screens, 0).isEmpty()
				? ConnectionResult.SERVICE_MISSING : ConnectionResult.SUCCESS;
	}

	public void showErrorNotification(Context context, int errorCode) {
		Toast.makeText(context, "Google Play services are not available (error " + errorCode + ")",
				Toast.LENGTH_LONG).show();
	}
}
