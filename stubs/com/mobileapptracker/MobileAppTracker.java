package com.mobileapptracker;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the MobileAppTracker SDK, an ad-attribution service: each call logs, under the tag
 * "MobileAppTracker", what it would send for the advertiser.
 */
public class MobileAppTracker {
	private final String advertiserId;

	public MobileAppTracker(Context context, String advertiserId, String key) {
		this.advertiserId = advertiserId;
		log("tracker with key " + key);
	}

	public void setAllowDuplicates(boolean allow) {
		log("allow duplicates " + allow);
	}

	public void setDebugMode(boolean debug) {
		log("debug mode " + debug);
	}

	public void trackInstall() {
		log("install");
	}

	public void trackAction(String action) {
		log("action " + action);
	}

	private void log(String what) {
		Log.i("MobileAppTracker", advertiserId + ": " + what);
	}
}
