/*
 * Stand-in for the Facebook SDK 3.x login screen (com.facebook.LoginActivity), which Session opens for a result: it
 * asks to log in to the app named by "app_id" with the permissions asked for. "Log in" returns RESULT_OK with an
 * access token of this device's Facebook user (the user id, '.', a UUID made for this login); "Cancel" or back
 * returns RESULT_CANCELED.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Random;
import java.util.UUID;

public class LoginActivity extends Activity implements View.OnClickListener {
	/** The Facebook user signed in on this device; only tests sign in another. */
	public static String user = String.valueOf(100000 + new Random().nextInt(900000));
	private String appId;
	private List<String> permissions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appId = getIntent().getStringExtra("app_id");
		permissions = getIntent().getStringArrayListExtra("permissions");
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView text = new TextView(this);
		text.setText("Log in to app " + appId + " with Facebook, sharing: " + TextUtils.join(", ", permissions));
		layout.addView(text);
		layout.addView(button(android.R.id.button1, "Log in"));
		layout.addView(button(android.R.id.button2, "Cancel"));
		setContentView(layout);
	}

	private Button button(int id, String label) {
		Button button = new Button(this);
		button.setId(id);
		button.setText(label);
		button.setOnClickListener(this);
		return button;
	}

	public void onClick(View view) {
		if (view.getId() == android.R.id.button1) {
			setResult(RESULT_OK, new Intent().putExtra("access_token", user + "." + UUID.randomUUID()));
		}
		finish();
	}
}
