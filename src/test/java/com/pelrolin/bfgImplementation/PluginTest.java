/*
 * Each test launches BFGActivity under Robolectric, calls one of its jobs as the game would, and
 * then checks the exact messages that the library classes wrote to ShadowLog under their tags.
 * Lifecycle steps go through the kept controller, and dialog answers go through clickLatestDialog.
 * The save folder is deleted after every test, so each launch restores from scratch.
 */
package com.pelrolin.bfgImplementation;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Looper;
import android.view.KeyEvent;

import com.example.db_hasoffers.DB_HasOffers;
import com.pelrolin.dogbotutil.DBPauseActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Each job of the plug-in started as the game starts it; the stand-ins' logs show what Unity,
 * the bfg library and the tracker got.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginTest {
	/**
	 * This is the folder a launch fills from the zdata asset; the tests read one.dat and two.dat
	 * from it.
	 */
	private static final File SAVED = new File("/data/data/com.example.dogbotutil/save");
	/**
	 * This is worked out once, at class load before any launch, as the highest folder on SAVED's
	 * path that does not exist yet. Deleting it removes all that the restore made and nothing that
	 * was already there. For example, if only /data/data exists, it is
	 * /data/data/com.example.dogbotutil.
	 */
	static final File MADE = topMissing(SAVED);
	/**
	 * Each launch replaces this, so it always drives the activity from the latest launch.
	 */
	private ActivityController<BFGActivity> controller;

	/** A launch with no zdata asset: the system's assets stand in for the game's. */
	public static class WithoutSavedData extends BFGActivity {
		/**
		 * Asset reads by the activity go through here, so the restore finds no zdata.
		 */
		public AssetManager getAssets() {
			return Resources.getSystem().getAssets();
		}
	}

	/**
	 * setup() runs create, start and resume, so the activity comes back resumed, with its launch
	 * logs already written.
	 */
	private BFGActivity launch() {
		controller = Robolectric.buildActivity(BFGActivity.class).setup();
		return controller.get();
	}

	/**
	 * Gives only the message texts, in the order they were logged.
	 */
	private static List<String> logs(String tag) {
		return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
	}

	private static long count(String tag, String start) {
		return logs(tag).stream().filter(message -> message.startsWith(start)).count();
	}

	/**
	 * The whole list must match, so an extra, missing or reordered call fails the test.
	 */
	private static void assertLogs(String tag, String... expected) {
		assertEquals(java.util.Arrays.asList(expected), logs(tag));
	}

	/**
	 * Throws IndexOutOfBoundsException if nothing has reached Unity yet, rather than failing an
	 * assertion.
	 */
	private static String lastUnity() {
		List<String> unity = logs("Unity");
		return unity.get(unity.size() - 1);
	}

	/**
	 * The dialog's button hands its listener to the main looper, so idle() is needed before the
	 * answer reaches Unity. Without it, lastUnity would still show the older message.
	 */
	private static String clickLatestDialog(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return lastUnity();
	}

	/**
	 * AlertDialog has no public title getter, so the title is read through its shadow.
	 */
	private static String title() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
	}

	/**
	 * Climbs while the parent is missing. If SAVED's parent already exists, SAVED itself comes
	 * back.
	 */
	private static File topMissing(File file) {
		while (!file.getParentFile().exists()) {
			file = file.getParentFile();
		}
		return file;
	}

	@After
	public void removeSavedData() {
		delete(MADE);
	}

	static void delete(File file) {
		// listFiles gives null for a plain file or a missing path, and then the loop is skipped.
		// Children go first because a folder that is not empty cannot be deleted. A failed delete
		// is ignored.
		File[] children = file.listFiles();
		for (int i = 0; children != null && i < children.length; i++) {
			delete(children[i]);
		}
		file.delete();
	}

	@Test
	public void launchInitialisesLibraryAndStartsAds() {
		BFGActivity activity = launch();
		assertSame(activity, BFGActivity.instance);
		// Ads start at position 2 only after the library has been initialised and resumed.
		assertLogs("bfgManager", "initializeWithActivity BFGActivity", "activityCreated BFGActivity",
				"resume BFGActivity", "ads shown at 2");
	}

	private static String saved(String name) throws Exception {
		return new String(Files.readAllBytes(new File(SAVED, name).toPath()));
	}

	@Test
	public void launchRestoresOnlyMissingSavedData() throws Exception {
		launch();
		assertEquals("first saved file\n", saved("one.dat"));
		assertEquals("second saved file, a little longer\n", saved("two.dat"));
		Files.write(new File(SAVED, "two.dat").toPath(), "changed".getBytes());
		// No cleanup runs between the two launches, so two.dat still holds the edit, and the
		// second launch must leave existing files alone.
		launch();
		assertEquals("changed", saved("two.dat"));
	}

	@Test
	public void launchGoesOnWithoutSavedData() {
		BFGActivity activity = Robolectric.buildActivity(WithoutSavedData.class).setup().get();
		assertSame(activity, BFGActivity.instance);
		// The launch still finishes and registers the activity even though the save folder is
		// never made.
		assertFalse(SAVED.exists());
	}

	@Test
	public void ratingAnswersReachUnityDeclinedWinning() {
		BFGActivity activity = launch();
		activity.resetRating();
		activity.promptForRating();
		assertEquals("bfgRatingCallback.Later()", clickLatestDialog(AlertDialog.BUTTON_NEUTRAL));
		activity.promptForRating();
		assertEquals("bfgRatingCallback.Rated()", clickLatestDialog(AlertDialog.BUTTON_POSITIVE));
		activity.promptForRating();
		assertEquals("bfgRatingCallback.NotInterested()", clickLatestDialog(AlertDialog.BUTTON_NEGATIVE));
		activity.resetRating();
		activity.promptForRating();
		assertEquals("bfgRatingCallback.Later()", clickLatestDialog(AlertDialog.BUTTON_NEUTRAL));
	}

	@Test
	public void newsletterSignUpReachesUnityOnce() {
		BFGActivity activity = launch();
		activity.displayNewsletter();
		clickLatestDialog(AlertDialog.BUTTON_POSITIVE);
		activity.displayNewsletter();
		clickLatestDialog(AlertDialog.BUTTON_POSITIVE);
		assertLogs("Unity", "bfgSplashCallback.Sent()");
	}

	@Test
	public void mainMenuAndBackReachUnityAndBackLeavesActivityOpen() {
		BFGActivity activity = launch();
		activity.showMoreGames();
		assertEquals("BFGCallbackScript.HandleMainMenuButtonClicked()", clickLatestDialog(AlertDialog.BUTTON_POSITIVE));
		// Clears the dialog's message, so the check below counts only what the back key sent.
		ShadowLog.clear();
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertLogs("Unity", "BFGCallbackScript.HandleMainMenuButtonClicked()");
		// The back key reaches Unity as the main menu call and does not close the activity.
		assertFalse(activity.isFinishing());
	}

	@Test
	public void adsFollowGameCallsPauseResumeAndDestroy() {
		BFGActivity activity = launch();
		ShadowLog.clear();
		activity.startAds();
		activity.stopAds();
		activity.startAds();
		controller.pause().resume().pause().stop().destroy();
		activity.startAds();
		assertLogs("bfgManager", "ads hidden", "ads shown at 2", "ads hidden", "pause BFGActivity", "resume BFGActivity",
				"ads shown at 2", "ads hidden", "pause BFGActivity", "destroy");
		assertEquals(2, count("BFGActivity", "problem starting the ads!"));
	}

	@Test
	public void menuScreensOpen() {
		BFGActivity activity = launch();
		activity.startBranding();
		// Kept now, because every later dialog replaces the latest one.
		AlertDialog branding = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Branding", title());
		activity.stopBranding();
		assertFalse(branding.isShowing());
		activity.showMoreGames();
		assertEquals("More Games", title());
		activity.showSupport();
		assertEquals("Support", title());
		activity.showPrivacy();
		assertEquals("Privacy", title());
		activity.showTerms();
		assertEquals("Terms", title());
	}

	@Test
	public void gameReportingCallsCarryTheGamesValues() {
		BFGActivity activity = launch();
		activity.logMainMenuShown();
		activity.logRateMainMenuCanceled();
		activity.logOptionsShown();
		activity.logPurchaseSuccessful();
		activity.logPurchaseSuccessful("p1");
		activity.logPurchaseMainMenuShown();
		activity.logPurchasePayWallShown("wall");
		activity.logLevelStart("l1");
		activity.logLevelFinished("l2");
		activity.logMiniGameStart("m1");
		activity.logMiniGameSkipped("m2");
		activity.logMiniGameFinished("m3");
		activity.logAchievementEarned("a1");
		activity.logTellAFriendTapped();
		// The IAP button number is passed through as is: 7 is logged as logIAPButtonTapped 7.
		activity.IAPButtonTapped(7);
		activity.logGameCompleted();
		assertLogs("bfgGameReporting", "logMainMenuShown", "logRateMainMenuCanceled", "logOptionsShown", "logPurchaseSuccessful",
				"logPurchaseSuccessful p1", "logPurchaseMainMenuShown", "logPurchasePayWallShown wall", "logLevelStart l1",
				"logLevelFinished l2", "logMiniGameStart m1", "logMiniGameSkipped m2", "logMiniGameFinished m3",
				"logAchievementEarned a1", "logTellAFriendTapped", "logIAPButtonTapped 7", "logGameCompleted");
	}

	@Test
	public void eventReportingSendsEvenParameterListsOnly() {
		BFGActivity activity = launch();
		activity.logEvent("start");
		activity.logEventParameter("finish", "level,3,mode,hard");
		activity.logEventParameter("odd", "level,3,mode");
		activity.logEventParameter("empty", "");
		activity.logEventParameter("again", "level,3,level,4");
		activity.logData(1, "a");
		activity.logDataAppend(1, "b");
		activity.logDataIncrement(2);
		assertLogs("bfgReporting", "logEvent start", "logEvent finish {level=3, mode=hard}", "logEvent again {level=4}",
				"logData 1 a", "logDataAppend 1 b", "logDataIncrement 2");
		assertEquals(2, count("bfgReportEventWithParams", "ERROR"));
	}

	@Test
	public void restartStartsTheLaunchActivityInAFreshTask() {
		BFGActivity activity = launch();
		activity.RestartApp();
		Intent restart = shadowOf(activity).getNextStartedActivity();
		assertEquals(BFGActivity.class.getName(), restart.getComponent().getClassName());
		// FLAG_ACTIVITY_CLEAR_TASK must be set so the restart begins a fresh task and does not
		// stack on the old one.
		assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
		assertTrue(activity.isFinishing());
	}

	private DB_HasOffers trackInstall() {
		BFGActivity activity = launch();
		DB_HasOffers.Init("key", "id");
		// Only create() runs, and that alone is enough for the tracking activity to do its work
		// and finish.
		return Robolectric.buildActivity(DB_HasOffers.class, shadowOf(activity).getNextStartedActivity()).create().get();
	}

	@Test
	public void installTrackingRecordsTheInstallAndFinishes() {
		assertTrue(trackInstall().isFinishing());
		// The advertiser id starts every tracker line, and the install is tracked straight after
		// the tracker is made.
		assertLogs("MobileAppTracker", "id: tracker with key key", "id: install");
	}

	@Test
	public void eventTrackingRecordsTheAction() {
		trackInstall();
		DB_HasOffers.TrackEvent("purchase");
		// It sits at index 2, after the tracker and install lines from trackInstall.
		assertEquals("id: action purchase", logs("MobileAppTracker").get(2));
	}

	@Test
	public void pauseActivityFinishesAtOnceAndShowsNothing() {
		DBPauseActivity pause = Robolectric.buildActivity(DBPauseActivity.class, new Intent()).create().get();
		assertTrue(pause.isFinishing());
		// It is built with an empty intent, and it finishes during create without ever setting a
		// content view.
		assertNull(shadowOf(pause).getContentView());
	}
}
