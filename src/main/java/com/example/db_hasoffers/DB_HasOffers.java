/*
 * Lets Unity code report an install and named actions through MobileAppTracker. Init stores the
 * keys in static fields and launches this activity, whose onCreate builds the shared tracker from
 * them, reports the install and closes at once.
 */
package com.example.db_hasoffers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.mobileapptracker.MobileAppTracker;
import com.unity3d.player.UnityPlayer;

public class DB_HasOffers extends Activity
{	
	public static String advertiser_key = "";
	public static String advertiser_id = "";
	public static MobileAppTracker mobileAppTracker = null;
	public boolean EnableDebug = false;
	
	public static void Init( String advert_key, String advert_id)
	{
		Log.d("DB_HasOffers","Init");
		advertiser_key = advert_key;
		advertiser_id = advert_id;
		// The keys are stored before the launch so that onCreate can read them.
		UnityPlayer.currentActivity.runOnUiThread(
		new Runnable()
		{
			public void run()
			{		
				Intent i = new Intent(UnityPlayer.currentActivity.getApplicationContext(), DB_HasOffers.class);
				UnityPlayer.currentActivity.startActivity(i);
			}
		}
	);  }

@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		mobileAppTracker = new MobileAppTracker(this, advertiser_id, advertiser_key);
		if(EnableDebug) {
			mobileAppTracker.setAllowDuplicates(true);
			mobileAppTracker.setDebugMode(true);
		}	
		mobileAppTracker.trackInstall();
		finish();
	}	
	
	public static void TrackEvent( String ID) 
	{
		Log.d("DB_HasOffers","TrackEvent");
		// Needs onCreate to have run after Init, since only onCreate assigns the tracker.
		mobileAppTracker.trackAction(ID);
	}

}
