package com.bigfishgames.bfglib;

import java.util.HashMap;

/**
 * Stand-in for the bfg library's settings: an in-memory store; a change that another stand-in
 * makes posts NOTIFICATION_BFGSETTING_CHANGED.
 */
public class bfgSettings {
	private static final HashMap<String, Object> values = new HashMap<String, Object>();

	public static int getInteger(String key, int fallback) {
		return get(key, fallback);
	}

	public static long getLong(String key, long fallback) {
		return get(key, fallback);
	}

	public static String getString(String key, String fallback) {
		return get(key, fallback);
	}

	public static boolean getBoolean(String key, boolean fallback) {
		return get(key, fallback);
	}

	@SuppressWarnings("unchecked")
	private static <T> T get(String key, T fallback) {
		return values.containsKey(key) ? (T) values.get(key) : fallback;
	}

	static void set(String key, Object value) {
		values.put(key, value);
		NSNotificationCenter.defaultCenter().postNotification(new NSNotification("NOTIFICATION_BFGSETTING_CHANGED"));
	}
}
