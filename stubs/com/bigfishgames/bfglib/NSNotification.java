package com.bigfishgames.bfglib;

/**
 * Stand-in for the bfg library's notification: a name that NSNotificationCenter hands to the
 * observers of that name.
 */
public class NSNotification {
	private final String name;

	public NSNotification(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
