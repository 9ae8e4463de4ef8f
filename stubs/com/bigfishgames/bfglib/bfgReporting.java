package com.bigfishgames.bfglib;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the bfg library's event reporting, an analytics service: each call logs its name
 * and values under the tag "bfgReporting".
 */
public class bfgReporting {
	private static final bfgReporting shared = new bfgReporting();

	public static bfgReporting sharedInstance() {
		return shared;
	}

	public void logEvent(String name) { log("logEvent " + name); }
	public void logEvent(String name, Map<String, String> params) { log("logEvent " + name + " " + new TreeMap<String, String>(params)); }
	public void logData(int field, String content) { log("logData " + field + " " + content); }
	public void logDataAppend(int field, String content) { log("logDataAppend " + field + " " + content); }
	public void logDataIncrement(int field) { log("logDataIncrement " + field); }

	private static void log(String call) {
		Log.i("bfgReporting", call);
	}
}
