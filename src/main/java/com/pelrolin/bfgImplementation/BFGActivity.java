/*
 * Bridges a Unity game's Android activity to the bfglib SDK. On creation it first unpacks a
 * bundled asset archive into the app's data folder, then starts the SDK and registers for three
 * SDK notifications, which are relayed to named Unity objects through
 * UnityPlayer.UnitySendMessage. The lifecycle overrides keep the SDK's resume, pause and destroy
 * calls, and its ads, in step with the activity. The remaining public methods are entry points the
 * game calls, forwarding to bfgManager, bfgRating, bfgSplash, bfgGameReporting or bfgReporting,
 * with some posted to the UI thread. Static fields hold the activity and two flags shared across
 * these methods.
 */
package com.pelrolin.bfgImplementation;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.util.Log;

import com.bigfishgames.bfglib.NSNotification;
import com.bigfishgames.bfglib.NSNotificationCenter;
import com.bigfishgames.bfglib.bfgGameReporting;
import com.bigfishgames.bfglib.bfgManager;
import com.bigfishgames.bfglib.bfgRating;
import com.bigfishgames.bfglib.bfgReporting;
import com.bigfishgames.bfglib.bfgSettings;
import com.bigfishgames.bfglib.bfgSplash;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class BFGActivity extends UnityPlayerActivity {

	/**
	 * Set in onCreate from UnityPlayer.currentActivity after super.onCreate; promptForRating and
	 * displayNewsletter pass it to the SDK, so they depend on onCreate having run.
	 */
	public static Activity instance;
	/**
	 * Written only by startAds and stopAds; onResume and onPause start and stop ads without
	 * changing it.
	 */
	public static boolean showingAds = false;
	/**
	 * Seeded from bfgSplash in onCreate; once true, onSettingsChanged stops checking, so Unity
	 * gets Sent only on the false-to-true change.
	 */
	public static boolean newsletterSent = false;

	/**
	 * The archive is unpacked before super.onCreate starts the Unity player, and instance is read
	 * only after super.onCreate has run.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		// check for smartdata
		SmartDataRestoreForYou();

		Log.d("BFGActivity", "BFGActivity is being created");

		super.onCreate(savedInstanceState);

		//Initialize Global Variables
		Log.d("BFGActivity", "Instance is being set");
		instance = UnityPlayer.currentActivity;


		Log.d("BFGActivity", "Initialize");
		// Initialization comes before activityCreated and before the settings reads below.
		bfgManager.initializeWithActivity(instance, savedInstanceState);

		Log.d("BFGActivity", "Activity Start");
		bfgManager.activityCreated(instance);

		Date currentTime = new Date();	
		
		// Diagnostic logging only; the defaults (0, "NULL", the current time) are what appear when
		// a key is absent.
		Log.d("BFGActivity", "Trigger Enabled = " + bfgSettings.getInteger("dashboard_active", 0));
		Log.d("BFGActivity", "Trigger Countdown = " + bfgSettings.getInteger("dashboard_show_after_this_many_runs", 0));
		Log.d("BFGActivity", "SessionID " + bfgSettings.getString("session_id", "NULL"));
		Log.d("BFGActivity", "CurrentTime " + currentTime.getTime());
		Log.d("BFGActivity", "SessionID " + bfgSettings.getString("session_id", "NULL"));
		Log.d("BFGActivity", "SessionTime " + bfgSettings.getLong("session_starttime", currentTime.getTime()));
		
		Log.d("BFGActivity", "getNewsletterSent");
		newsletterSent = bfgSplash.getNewsletterSent();
		
		Log.d("BFGActivity", "onRatingClose  -  addObserver");
		// Observers are registered by method name, so renaming onRatingClose, onSettingsChanged or
		// onMainMenuPressed stops delivery; onDestroy removes all three.
		NSNotificationCenter.defaultCenter().addObserver(this, "onRatingClose", "BFGRATING_NOTIFICATION_RATING_ALERT_CLOSED", null);
		
		
		NSNotificationCenter.defaultCenter().addObserver(this, "onSettingsChanged", "NOTIFICATION_BFGSETTING_CHANGED", null);
        
		Log.d("BFGActivity", "BFGPROMODASHBOARD_NOTIFICATION_MAINMENU - onMainMenuPressed  -  addObserver");
		NSNotificationCenter.defaultCenter().addObserver(this, "onMainMenuPressed", "BFGPROMODASHBOARD_NOTIFICATION_MAINMENU", null);
	}
	
	//Smart Data
	private void SmartDataRestoreForYou() {
		// Chunk size for both the read buffer and the output stream buffer.
		final int BUFFER = 2048;
		
		String packageName = getPackageName();
		String zipFileName = "zdata";
		String SLASH = "/";
		String DATA = "data";
		
		// unpack the bundled zip into the app's data folder, skipping entries that already exist
		String dataFolder = SLASH + DATA + SLASH + DATA + SLASH + packageName + SLASH;

		AssetManager assetManager = getAssets();
		try {
			InputStream ims = assetManager.open(zipFileName);
			ZipInputStream zins = new ZipInputStream(ims);

			ZipEntry ze = null;
			while ((ze = zins.getNextEntry()) != null) {
				File file = new File(dataFolder + ze.getName());
				// An existing path is left as it is, so files already on disk keep their current
				// contents; a directory entry is created together with any missing parents.
				if (!file.exists()) {
					if (ze.isDirectory()) {
						if (!file.exists()) {
							file.mkdirs();
						}
					} else {
						FileOutputStream fout = new FileOutputStream(file);
						BufferedOutputStream Dest = new BufferedOutputStream(fout, BUFFER);
						byte[] data = new byte[BUFFER];
						int count;
						// ZipInputStream.read returns -1 at the end of the current entry, not of
						// the archive, so this loop copies exactly one file.
						while ((count = zins.read(data, 0, BUFFER)) != -1) {
							Dest.write(data, 0, count);
						}
						Dest.flush();
						Dest.close();
					}
				}
			}
			zins.close();
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
	}// Smart Data

	
	
//NOTIFICATIONS
	// onRatingClose notification
	public void onRatingClose (NSNotification notification)
	  {
		    // Checked in order: a decline wins over a rating of the current version, and if
		    // neither flag is set Unity gets Later.
		    if (bfgSettings.getBoolean("kbfgRatingDeclinedToRate", false)) {
		    	Log.d("BFGActivity", "bfgRatingCallback-NotInterested called!");
		    	UnityPlayer.UnitySendMessage("bfgRatingCallback", "NotInterested", "");
			}
			else if (bfgSettings.getBoolean("kbfgRatingRatedCurrentVersion", false)) {
				Log.d("BFGActivity", "bfgRatingCallback-Rated called!");	
				UnityPlayer.UnitySendMessage("bfgRatingCallback", "Rated", "");
			}
			else {
				Log.d("BFGActivity", "bfgRatingCallback-Later called!");	
				UnityPlayer.UnitySendMessage("bfgRatingCallback", "Later", "");
			}
	  }
	/**
	 * Runs for any settings change and polls the newsletter state instead of reading the
	 * notification.
	 */
	public void onSettingsChanged(NSNotification notification)
	  {
	      if (newsletterSent == false)
	      {
		      if (bfgSplash.getNewsletterSent() == true)
		      {
		    	  Log.d("BFGActivity", "onSettingsChanged-NewsletterSent called!");
		    	  newsletterSent = true;
		    	  UnityPlayer.UnitySendMessage("bfgSplashCallback", "Sent", "");
		      }  
	      }
	  }
	// onMainMenuPressed notification
	public void onMainMenuPressed (NSNotification notification)
	  {
		// The dashboard's main-menu button and the back button (onBackPressed) both end in this
		// same Unity handler.
		Log.d("BFGActivity", "onMainMenuPressed-Sending BFGCallbackScript a HandleMainMenuButtonClicked message!");
		UnityPlayer.UnitySendMessage("BFGCallbackScript", "HandleMainMenuButtonClicked", "");
	  }
	
	
	/**
	 * Does not call super, so back never finishes the activity here; the Unity handler decides
	 * what happens.
	 */
	public void onBackPressed() { 
		Log.d("CDA", "onBackPressed Called");
		UnityPlayer.UnitySendMessage("BFGCallbackScript", "HandleMainMenuButtonClicked", "");
	} 
	
	protected void onResume() {
		super.onResume();
		// Passes the activity's runtime class; onPause passes the same class to bfgManager.pause.
		bfgManager.resume(getClass());
		UnityPlayer.currentActivity.runOnUiThread(new Runnable(){
	        public void run(){
	    		// True means the ad display started; false is only logged, as the ads were already
	    		// set up or the SDK was not ready.
	    		if (bfgManager.startAds(2) == true) {
	    			Log.d("BFGActivity", "startAds display has just started!");
	    		}
	    		else {
	    			Log.d("BFGActivity", "problem starting the ads! Ads display was already set up or the BFG manager has not yet been set up...");
	    		}
	        }
	        
	    });
	}
	
	protected void onPause() {
		// Ads stop and the SDK pauses before super.onPause, the reverse of onResume's order.
		bfgManager.stopAds();
		bfgManager.pause(getClass());
		super.onPause();
	}
	
	protected void onDestroy() {
		// Observers are removed first so the SDK's notifications stop reaching this activity
		// before it is torn down.
		NSNotificationCenter.defaultCenter().removeObserver(this);
		bfgManager.destroy();
		super.onDestroy();
	}

	public void RestartApp() {
		// The package's launch intent with NEW_TASK and CLEAR_TASK clears the current task and
		// starts a fresh one; finish then closes this instance.
		Intent i = getPackageManager().getLaunchIntentForPackage(getPackageName());
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(i);
		finish();
	}
	
//AD UNIT SCRIPTS
	public void startAds() {
		// Runs on the UI thread; showingAds is set true before the attempt, so it stays true even
		// when bfgManager.startAds returns false.
		UnityPlayer.currentActivity.runOnUiThread(new Runnable(){
	        public void run(){
	    		Log.d("BFGActivity", "startAds called!");
	    		showingAds = true;
	    		if (bfgManager.startAds(2) == true) {
	    			Log.d("BFGActivity", "startAds display has just started!");
	    		}
	    		else {
	    			Log.d("BFGActivity", "problem starting the ads! Ads display was already set up or the BFG manager has not yet been set up...");
	    		}
	        }	        
	    });
	}
	
	public void stopAds() {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable(){
	        public void run(){
	    		Log.d("BFGActivity", "stopAds called!");
	    		showingAds = false;
	    		bfgManager.stopAds();
	        }
	        
	    });
	}
	
//RATING
	public void promptForRating() {
		// Posted to the UI thread because the rating dialog is shown from here, using the static
		// instance.
		UnityPlayer.currentActivity.runOnUiThread(new Runnable(){
	        public void run(){
	    		Log.d("BFGActivity", "promptForRating called!");
	    		bfgRating.immediateTrigger(instance);
	        }
	        
	    });
	}
	
	public void resetRating() {
		// Runs on the caller's thread, unlike promptForRating.
		bfgRating.reset();
	}
	
//NEWSLETTER
	public void displayNewsletter() {
		Log.d("BFGActivity", "displayNewsletter called!");
		// Called directly rather than posted to the UI thread, using the static instance set in
		// onCreate.
		bfgSplash.displayNewsletter(instance);
	}
	
//MENU ITEMS SCRIPTS
	// Branding
	public void startBranding() {
		// Branding and More Games run on the calling thread, whereas support, privacy and terms
		// are posted to the UI thread.
		bfgManager.sharedInstance().startBranding();
	}

	public void stopBranding() {
		bfgManager.sharedInstance().stopBranding();
	}

	// More Games
	public void showMoreGames() {
		bfgManager.sharedInstance().showMoreGames();
	}

	// Support
	public void showSupport() {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable(){
	        public void run(){
	    		bfgManager.sharedInstance().showSupport();
	        }	        
	    });

	}
	// Privacy
	public void showPrivacy() {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable(){
	        public void run(){
	    		bfgManager.sharedInstance().showPrivacy();
	        }	        
	    });
	}
	// Terms
	public void showTerms() {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable(){
	        public void run(){
	    		bfgManager.sharedInstance().showTerms();
	        }	        
	    });
	}

	
//GAME REPORTING
	public void logMainMenuShown() {
		// Each game-reporting method forwards its arguments unchanged to the shared
		// bfgGameReporting instance.
		bfgGameReporting.sharedInstance().logMainMenuShown();
	}
	
	public void logRateMainMenuCanceled() {
		bfgGameReporting.sharedInstance().logRateMainMenuCanceled();
	}
	
	public void logOptionsShown() {
		bfgGameReporting.sharedInstance().logOptionsShown();
	}
	
	public void logPurchaseSuccessful() {
		bfgGameReporting.sharedInstance().logPurchaseSuccessful();
	}
	
	public void logPurchaseSuccessful(String pPurchaseID) {
		bfgGameReporting.sharedInstance().logPurchaseSuccessful(pPurchaseID);
	}
	
	public void logPurchaseMainMenuShown() {
		bfgGameReporting.sharedInstance().logPurchaseMainMenuShown();
	}
	
	public void logPurchasePayWallShown(String pPayWallID) {
		bfgGameReporting.sharedInstance().logPurchasePayWallShown(pPayWallID);
	}
	
	public void logLevelStart(String pLevelID) {
		bfgGameReporting.sharedInstance().logLevelStart(pLevelID);
	}
	
	public void logLevelFinished(String pLevelID) {
		bfgGameReporting.sharedInstance().logLevelFinished(pLevelID);
	}
	
	public void logMiniGameStart(String pMiniGameID) {
		bfgGameReporting.sharedInstance().logMiniGameStart(pMiniGameID);
	}
	
	public void logMiniGameSkipped(String pMiniGameID) {
		bfgGameReporting.sharedInstance().logMiniGameSkipped(pMiniGameID);
	}
	
	public void logMiniGameFinished(String pMiniGameID) {
		bfgGameReporting.sharedInstance().logMiniGameFinished(pMiniGameID);
	}
	
	public void logAchievementEarned(String pAchievementID) {
		bfgGameReporting.sharedInstance().logAchievementEarned(pAchievementID);
	}
	
	public void logTellAFriendTapped() {
		bfgGameReporting.sharedInstance().logTellAFriendTapped();
	}
	
	public void logMainMenuShown(int pButton) {
		bfgGameReporting.sharedInstance().logMainMenuShown();
	}
	
	public void IAPButtonTapped(int pButton) {
		bfgGameReporting.sharedInstance().logIAPButtonTapped(pButton);
	}
	
	public void logGameCompleted() {
		bfgGameReporting.sharedInstance().logGameCompleted();
	}
	
	
//REPORTING
	public void logEvent(String pEventName) {
  		  // Logs a bare event name with no parameters; logEventParameter handles events that carry
  		  // key/value pairs.
  		  bfgReporting.sharedInstance().logEvent(pEventName);
	}
	
	public void logEventParameter(String pEventName, String pParams) {
  		  HashMap<String, String> pair = new HashMap<String, String>();
  		  // Expects k1,v1,k2,v2 pairs, e.g. "level,3,mode,hard" splits into 4 items giving
  		  // {level=3, mode=hard}; String.split drops trailing empty strings, so "a," yields one
  		  // item and counts as odd, and a null pParams throws NullPointerException.
  		  String[] arrayOfParams = pParams.split(",");
  		  
  		  // With an odd count the event is only logged here and never reaches bfgReporting.
  		  if (arrayOfParams.length % 2 != 0)
            {
                    //the string passed in had an odd number of comma-separated items
                    //something is wrong...since we are expecting this format: k1,v1,k2,v2,k3,v3
                    Log.d("bfgReportEventWithParams", "ERROR: Non-even-length params string passed in: " + pParams);
            }
            else
            {
            	for (int i = 0; i < arrayOfParams.length; i+=2)
            	{
                    Log.d("bfgReportEventWithParams", "found key: " + arrayOfParams[i] + ",found val: " + arrayOfParams[i+1]);
                    // A repeated key keeps its last value, e.g. "a,1,a,2" gives {a=2}.
                    pair.put(arrayOfParams[i], arrayOfParams[i+1]);
                }
                bfgReporting.sharedInstance().logEvent(pEventName, pair);
            }
	}

	public void logData(int pDataTBEnumVal, String pContent) {
		// The int selects the SDK's data slot and is passed through unchecked, as in logDataAppend
		// and logDataIncrement.
		bfgReporting.sharedInstance().logData(pDataTBEnumVal, pContent);
	}
	
	public void logDataAppend(int pDataTBEnumVal, String pContent) {
		bfgReporting.sharedInstance().logDataAppend(pDataTBEnumVal, pContent);
	}
	
	public void logDataIncrement(int pDataTBEnumVal) {
		bfgReporting.sharedInstance().logDataIncrement(pDataTBEnumVal);
	}
	
	
}
