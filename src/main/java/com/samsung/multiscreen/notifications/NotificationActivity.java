/*
 * A short-lived activity opened by tapping the push notification. It parses the push JSON carried
 * in its extras, launches the requested app for a launch message, and finishes at once, including
 * on error.
 */
package com.samsung.multiscreen.notifications;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.LinearLayout;

public class NotificationActivity extends Activity {
	private final static String LOGTAG = "NotificationActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);
		// A fixed, empty 220 by 100 pixel layout; the activity shows nothing of its own before it
		// finishes.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(220,
				100);
		setContentView(ll, params);

		Intent intent = getIntent();
		if (intent != null) {
			try {
				// handle intent
				handleIntent(intent);
			} catch (Exception e) {
				Log.e(LOGTAG, "onCreate() FAILED: " + e);
				finish();
			}
		}

		// Runs on every path, so the activity never stays on screen.
		finish(); // by default, finish
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Keeps getIntent current, but intents are handled only in onCreate.
		setIntent(intent); // if newIntent is invoked, the current intent can be
							// stored with the given one
		super.onNewIntent(intent);

	}

	protected void handleIntent(Intent intent) throws Exception {
		Bundle extras = intent.getExtras();
		if (extras == null) {
			Log.d(LOGTAG, "handleIntent() extras were null");
		} else {
			PushMessage pm = PushMessage.parsePushMessage(intent);
			if (pm != null) {
				boolean handled = false;
				if (pm.method.equals(PushMessage.VALUE_LAUNCH)) {
					Util.i("trying to launchMobileApp");
					Util.launchMobileApp(this, pm);
					handled = true;
				}

				if (!handled) {
					// Any method other than launch is treated as an error, which onCreate logs
					// before finishing.
					throw new Exception("Unhandled Action: " + pm.method);
				}
			}
		}
	}



}
