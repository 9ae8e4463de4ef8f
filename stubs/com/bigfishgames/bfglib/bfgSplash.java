package com.bigfishgames.bfglib;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Stand-in for the bfg library's newsletter sign-up: signing up in its dialog sets the setting
 * that getNewsletterSent reads.
 */
public class bfgSplash {
	private static final String SENT = "newsletter_sent";

	public static boolean getNewsletterSent() {
		return bfgSettings.getBoolean(SENT, false);
	}

	public static void displayNewsletter(Activity activity) {
		new AlertDialog.Builder(activity).setTitle("Newsletter")
				.setPositiveButton("Sign up", (dialog, which) -> bfgSettings.set(SENT, true))
				.setNegativeButton("Not now", null)
				.show();
	}
}
