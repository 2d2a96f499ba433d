/*
 * Shows the splash layout for two seconds, then starts Register and finishes itself, so Back from
 * Register does not return to the splash.
 */
package com.qualevex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

/**
 * The launcher: shows the splash screen, then opens the login screen and finishes.
 */
public class SplashActivity extends Activity {

	/** The election's prefix of the web methods' names; empty until the login reply sets it. */
	public static String PREFIX = "";

	private static final long SPLASH_TIME = 2000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		// The Handler posts to the main thread's queue; the Runnable still runs if the user leaves
		// within the delay.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				startActivity(new Intent(SplashActivity.this, Register.class));
				finish();
			}
		}, SPLASH_TIME);
	}
}
