/*
 * Stand-in for the screens of the Google Play services app: the account picker (the resolution of a client that
 * needs a sign-in, and the sign-in screen) lists this device's Google accounts and makes the one picked the app's
 * default account, returning it as "authAccount"; a games screen (achievements, a leaderboard) lists the lines it is
 * given and ends with "Sign out", which clears the default account and returns RESULT_RECONNECT_REQUIRED.
 */
package com.google.android.gms.common;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.android.gms.games.GamesActivityResultCodes;

import java.util.ArrayList;
import java.util.List;

public class PlayServicesActivity extends Activity implements AdapterView.OnItemClickListener {
	private static final String PREFERENCES = "com.google.android.gms.standin";
	private final List<String> items = new ArrayList<String>();
	private boolean picker;

	public static String getDefaultAccount(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString("account", null);
	}

	public static void setDefaultAccount(Context context, String account) {
		context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString("account", account).commit();
	}

	public static Intent accountPicker(Context context) {
		return new Intent(context, PlayServicesActivity.class);
	}

	public static Intent gamesScreen(Context context, String title, List<String> lines) {
		return new Intent(context, PlayServicesActivity.class).putExtra("title", title)
				.putStringArrayListExtra("lines", new ArrayList<String>(lines));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		List<String> lines = getIntent().getStringArrayListExtra("lines");
		picker = lines == null;
		if (picker) {
			setTitle("Choose an account");
			for (Account account : AccountManager.get(this).getAccountsByType("com.google")) {
				items.add(account.name);
			}
		} else {
			setTitle(getIntent().getStringExtra("title"));
			items.addAll(lines);
			items.add("Sign out");
		}
		ListView list = new ListView(this);
		list.setId(android.R.id.list);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items));
		list.setOnItemClickListener(this);
		setContentView(list);
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (picker) {
			setDefaultAccount(this, items.get(position));
			setResult(RESULT_OK, new Intent().putExtras(getIntent()).putExtra("authAccount", items.get(position)));
			finish();
		} else if (position == items.size() - 1) {
			setDefaultAccount(this, null);
			setResult(GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED);
			finish();
		}
	}
}
