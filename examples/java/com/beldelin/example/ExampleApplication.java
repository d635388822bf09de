package com.beldelin.example;

import android.app.Application;

import com.beldelin.platform.android.BeldelinProxy;

/** The example game's application: starts the platform SDK. */
public class ExampleApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		BeldelinProxy.getInstance().onCreate(this);
	}
}
