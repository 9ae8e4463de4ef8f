/*
 * Activity that closes as soon as it is created, showing no screen of its own.
 */
package com.pelrolin.dogbotutil;

import android.app.Activity;
import android.os.Bundle;

public class DBPauseActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		finish();
	}
}
