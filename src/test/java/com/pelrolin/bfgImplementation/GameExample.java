/*
 * Runs one short session of the plug-in and prints every log line: a launch, a level report, the
 * back key, install and event tracking, then a restart. It asserts nothing, so the printed log is
 * its only result.
 */
package com.pelrolin.bfgImplementation;

import static org.robolectric.Shadows.shadowOf;

import com.example.db_hasoffers.DB_HasOffers;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The host's part, for a look at the plug-in at work: Android launches BFGActivity, then a game
 * script calls it and DB_HasOffers. The log shows what Unity, the bfg library and the tracker get.
 * Run it with: mvn -q test -Dtest=GameExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
	@Test
	public void game() {
		ShadowLog.stream = System.out;
		File restored = PluginTest.MADE; // the launch restores the test asset zdata there; removed at the end
		BFGActivity activity = Robolectric.buildActivity(BFGActivity.class).setup().get();
		activity.logLevelStart("1");
		activity.logEventParameter("level_done", "level,1,stars,3");
		activity.onBackPressed();
		DB_HasOffers.Init("advertiser-key", "advertiser-id");
		// Init starts the tracking activity, and building it from that started intent is what
		// gives it Init's key and id.
		Robolectric.buildActivity(DB_HasOffers.class, shadowOf(activity).getNextStartedActivity()).create();
		DB_HasOffers.TrackEvent("level_done");
		activity.RestartApp();
		PluginTest.delete(restored);
	}
}
