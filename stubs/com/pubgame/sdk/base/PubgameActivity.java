/*
 * Stand-in for the pubgame channel SDK's login and payment screen (see PubgameSDK): it answers at once and closes.
 * Login: RESULT_OK with PlayerID and a new token; purchase: RESULT_CANCELED, or with paid RESULT_OK and the order id.
 */
package com.pubgame.sdk.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Random;
import java.util.UUID;

public class PubgameActivity extends Activity {
	private static final String PLAYER_ID = String.valueOf(100000 + new Random().nextInt(900000));

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String extraInfo = getIntent().getStringExtra("extraInfo");
		if (extraInfo == null) {
			setResult(RESULT_OK, new Intent().putExtra("PlayerID", PLAYER_ID)
					.putExtra(getIntent().getStringExtra("tokenKey"), PLAYER_ID + "." + UUID.randomUUID()));
		} else if (PubgameSDK.paid) {
			try {
				setResult(RESULT_OK, new Intent().putExtra("OrderId", new JSONObject(extraInfo).getString("beldelinOrderid")));
			} catch (JSONException e) {
				setResult(RESULT_CANCELED);
			}
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
