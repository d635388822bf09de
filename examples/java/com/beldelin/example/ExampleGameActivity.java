package com.beldelin.example;

import android.app.Activity;
import android.os.Bundle;

/** The example game's activity. */
public class ExampleGameActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExampleAds.start(this);
	}
}
