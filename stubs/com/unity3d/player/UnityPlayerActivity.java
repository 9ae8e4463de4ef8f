package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the Unity engine's main activity: it only makes itself UnityPlayer.currentActivity.
 */
public class UnityPlayerActivity extends Activity {
	/**
	 * Unity's own activity also creates a UnityPlayer view and sets it as the content, which this
	 * one does not.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UnityPlayer.currentActivity = this;
	}
}
