package com.bigfishgames.bfglib;

import android.util.Log;

/**
 * Stand-in for the bfg library's game reporting, an analytics service: each call logs its name and
 * value under the tag "bfgGameReporting".
 */
public class bfgGameReporting {
	private static final bfgGameReporting shared = new bfgGameReporting();

	public static bfgGameReporting sharedInstance() {
		return shared;
	}

	public void logMainMenuShown() { log("logMainMenuShown"); }
	public void logRateMainMenuCanceled() { log("logRateMainMenuCanceled"); }
	public void logOptionsShown() { log("logOptionsShown"); }
	public void logPurchaseSuccessful() { log("logPurchaseSuccessful"); }
	public void logPurchaseSuccessful(String purchaseId) { log("logPurchaseSuccessful " + purchaseId); }
	public void logPurchaseMainMenuShown() { log("logPurchaseMainMenuShown"); }
	public void logPurchasePayWallShown(String payWallId) { log("logPurchasePayWallShown " + payWallId); }
	public void logLevelStart(String levelId) { log("logLevelStart " + levelId); }
	public void logLevelFinished(String levelId) { log("logLevelFinished " + levelId); }
	public void logMiniGameStart(String miniGameId) { log("logMiniGameStart " + miniGameId); }
	public void logMiniGameSkipped(String miniGameId) { log("logMiniGameSkipped " + miniGameId); }
	public void logMiniGameFinished(String miniGameId) { log("logMiniGameFinished " + miniGameId); }
	public void logAchievementEarned(String achievementId) { log("logAchievementEarned " + achievementId); }
	public void logTellAFriendTapped() { log("logTellAFriendTapped"); }
	public void logIAPButtonTapped(int button) { log("logIAPButtonTapped " + button); }
	public void logGameCompleted() { log("logGameCompleted"); }

	private static void log(String call) {
		Log.i("bfgGameReporting", call);
	}
}
