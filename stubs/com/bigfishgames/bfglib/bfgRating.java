package com.bigfishgames.bfglib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Stand-in for the bfg library's rating prompt: Rate and No thanks each set their flag, Later sets
 * neither; each answer then posts BFGRATING_NOTIFICATION_RATING_ALERT_CLOSED.
 */
public class bfgRating {
	private static final String RATED = "kbfgRatingRatedCurrentVersion";
	private static final String DECLINED = "kbfgRatingDeclinedToRate";

	public static void immediateTrigger(Activity activity) {
		new AlertDialog.Builder(activity).setTitle("Rate this game")
				.setPositiveButton("Rate", answer(RATED))
				.setNegativeButton("No thanks", answer(DECLINED))
				.setNeutralButton("Later", answer(null))
				.show();
	}

	public static void reset() {
		bfgSettings.set(RATED, false);
		bfgSettings.set(DECLINED, false);
	}

	private static DialogInterface.OnClickListener answer(final String flag) {
		return (dialog, which) -> {
			if (flag != null) {
				bfgSettings.set(flag, true);
			}
			NSNotificationCenter.defaultCenter().postNotification(new NSNotification("BFGRATING_NOTIFICATION_RATING_ALERT_CLOSED"));
		};
	}
}
