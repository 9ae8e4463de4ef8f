package com.bigfishgames.bfglib;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the bfg library's notification centre: a post calls, by reflection, the public
 * method named by each observer's selector, with the notification.
 */
public class NSNotificationCenter {
	private static final NSNotificationCenter center = new NSNotificationCenter();
	private final List<Object[]> observers = new ArrayList<Object[]>();

	public static NSNotificationCenter defaultCenter() {
		return center;
	}

	public void addObserver(Object observer, String selector, String name, Object object) {
		observers.add(new Object[] { observer, selector, name });
	}

	public void removeObserver(Object observer) {
		for (Object[] o : new ArrayList<Object[]>(observers)) {
			if (o[0] == observer) {
				observers.remove(o);
			}
		}
	}

	public void postNotification(NSNotification notification) {
		for (Object[] o : new ArrayList<Object[]>(observers)) {
			if (o[2].equals(notification.getName())) {
				try {
					o[0].getClass().getMethod((String) o[1], NSNotification.class).invoke(o[0], notification);
				} catch (ReflectiveOperationException e) {
					Log.e("NSNotificationCenter", "cannot call " + o[1] + " for " + o[2], e);
				}
			}
		}
	}
}
