package com.bigfishgames.bfglib;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for the bfg library's manager: ads are a logged state, each screen is a dialog with its
 * title, and the More Games dashboard's Main Menu button posts
 * BFGPROMODASHBOARD_NOTIFICATION_MAINMENU.
 */
public class bfgManager {
	private static final String TAG = "bfgManager";
	private static final bfgManager shared = new bfgManager();
	private static Activity activity;
	private static boolean adsShowing;
	private AlertDialog branding;

	public static void initializeWithActivity(Activity a, Bundle savedInstanceState) {
		activity = a;
		adsShowing = false;
		Log.i(TAG, "initializeWithActivity " + a.getClass().getSimpleName());
	}

	public static void activityCreated(Activity a) {
		Log.i(TAG, "activityCreated " + a.getClass().getSimpleName());
	}

	public static void resume(Class<?> c) {
		Log.i(TAG, "resume " + c.getSimpleName());
	}

	public static void pause(Class<?> c) {
		Log.i(TAG, "pause " + c.getSimpleName());
	}

	public static boolean startAds(int position) {
		if (activity == null || adsShowing) {
			return false;
		}
		adsShowing = true;
		Log.i(TAG, "ads shown at " + position);
		return true;
	}

	public static void stopAds() {
		if (adsShowing) {
			adsShowing = false;
			Log.i(TAG, "ads hidden");
		}
	}

	public static void destroy() {
		stopAds();
		activity = null;
		Log.i(TAG, "destroy");
	}

	public static bfgManager sharedInstance() {
		return shared;
	}

	public void startBranding() {
		branding = screen("Branding").show();
	}

	public void stopBranding() {
		if (branding != null) {
			branding.dismiss();
		}
	}

	public void showMoreGames() {
		screen("More Games").setPositiveButton("Main Menu", (dialog, which) -> NSNotificationCenter.defaultCenter()
				.postNotification(new NSNotification("BFGPROMODASHBOARD_NOTIFICATION_MAINMENU"))).show();
	}

	public void showSupport() {
		screen("Support").show();
	}

	public void showPrivacy() {
		screen("Privacy").show();
	}

	public void showTerms() {
		screen("Terms").show();
	}

	private static AlertDialog.Builder screen(String title) {
		return new AlertDialog.Builder(activity).setTitle(title);
	}
}
