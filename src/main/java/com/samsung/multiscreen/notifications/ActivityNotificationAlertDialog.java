/*
 * Full-screen transparent activity that turns a launch push message from its intent into a prompt
 * shown over the lock screen. onCreate builds a centred layout with a title view and an empty
 * container, then passes the starting intent to handleIntent; onNewIntent sends later intents down
 * the same path. handleIntent first clears any earlier prompt. For an ms.application.launch
 * message it then either adds a fragment for the dialog URL into the container or builds a native
 * AlertDialog from the message text. That AlertDialog is kept in a static field so that
 * clearDialogs and onDestroy can dismiss whichever one is showing.
 */
package com.samsung.multiscreen.notifications;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Activity for notification alert.
 * 
 */
public class ActivityNotificationAlertDialog extends Activity {
	/**
	 * View ids used by the layout rules: the container is placed BELOW ID_TITLE, and showDialog
	 * adds its fragment into ID_CONTAINER, so the two values must stay distinct.
	 */
	private static final int ID_TITLE = 1000;
	private static final int ID_CONTAINER = 1001;

	/**
	 * |RelativeLayout rl| {@link #setContentView(View)}| |--rl--rl| |
	 * |--rl--tvTitle| |--rl--RelativeLayout container| |--rlContainer--Dialog|
	 */

	TextView tvTitle;
	String tvName;
	Intent intent;
	/**
	 * Static, so it is shared by all instances of this activity; showPushNotificationDialog sets
	 * it, and clearDialogs and onDestroy dismiss it and set it back to null.
	 */
	static AlertDialog alertDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because the platform rejects window features requested
		// after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Lets the prompt appear over the keyguard and wakes the display when it arrives.
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
						| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		RelativeLayout rl = new RelativeLayout(this);
		rl.setBackgroundColor(Color.TRANSPARENT);
		android.view.ViewGroup.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		rl.setLayoutParams(layoutParams);

		RelativeLayout rlInternal = new RelativeLayout(this);
		layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		((RelativeLayout.LayoutParams) layoutParams).addRule(
				RelativeLayout.CENTER_IN_PARENT, -1);
		rlInternal.setLayoutParams(layoutParams);
		rl.addView(rlInternal);

		// create title to appear above the connection application dialog
		tvTitle = new TextView(this);
		tvTitle.setBackgroundColor(Color.TRANSPARENT);
		tvTitle.setTextColor(Color.WHITE);
		tvTitle.setTextSize(24f);
		tvTitle.setGravity(Gravity.CENTER);
		tvTitle.setId(ID_TITLE);
		layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		((RelativeLayout.LayoutParams) layoutParams).addRule(
				RelativeLayout.CENTER_HORIZONTAL, -1);
		tvTitle.setLayoutParams(layoutParams);

		rlInternal.addView(tvTitle);

		// parent for connect dialog
		RelativeLayout rlContainer = new RelativeLayout(this);
		rlContainer.setId(ID_CONTAINER);
		layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		((RelativeLayout.LayoutParams) layoutParams).addRule(
				RelativeLayout.BELOW, ID_TITLE);
		rlContainer.setLayoutParams(layoutParams);
		rlInternal.addView(rlContainer);
		setContentView(rl);
		// Stored in the field before handleIntent runs, because handleIntent and the Yes button
		// read the field rather than a parameter.
		intent = this.getIntent();
		handleIntent();
	}

	public void onDestroyed() {
		super.onDestroy();
	}

	@Override
	protected void onDestroy() {
		// Dismissing here stops the static field from keeping a dialog whose window belonged to
		// this destroyed activity.
		if (alertDialog != null) {
			alertDialog.dismiss();
			alertDialog = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// setIntent makes later getIntent calls return the new intent; the field used by
		// handleIntent is updated separately below.
		setIntent(intent);
		super.onNewIntent(intent);
		Util.i("onNewIntent is called with intent=" + intent);
		if (intent != null) {
			this.intent = intent;
			handleIntent();
		}
	}

	private void handleIntent() {
		if (intent != null) {
			// Clears the previous prompt first, so a new message replaces an old one instead of
			// stacking on top of it.
			clearDialogs();
			// Null when the extra is absent; the native dialog then uses TV in its title.
			tvName = intent.getStringExtra("tvname");
			final PushMessage pm = PushMessage.parsePushMessage(intent);
			// Only launch messages get a prompt; any other method, or a null parse result, leaves
			// the screen empty.
			if (pm != null && pm.method != null
					&& pm.method.equals("ms.application.launch")) {
				// show customized notification dialog first
				if ((pm.dialog != null) && (pm.dialog.url != null)) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showDialog(pm);
						}
					});
				} else if (pm.dialog != null) {// show default android dialog
					showPushNotificationDialog(pm);
				}
			}
		}
	}

	private void clearDialogs() {
		if (alertDialog != null) {
			alertDialog.dismiss();
			alertDialog = null;
		}
		// Also removes any fragment left by showDialog, which is found by FRAGMENT_TAG.
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		Fragment prev = getFragmentManager().findFragmentByTag(FRAGMENT_TAG);
		if (prev != null) {
			ft.remove(prev);
		}
		ft.commit();
	}

	static final String FRAGMENT_TAG = "dialog";

	/**
	 * 
	 * Shows notification dialog from app.
	 * 
	 */
	void showDialog(final PushMessage pm) {
		Util.i("showDialog is called, pm.dialog.url=" + pm.dialog.url);
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		Fragment prev = getFragmentManager().findFragmentByTag(
				FRAGMENT_TAG);
		if (prev != null) {
			ft.remove(prev);
		}
		ft.addToBackStack(null);

		// The confirm and cancel tracking URLs are copied from the message onto the new fragment
		// before it is added.
		TransparentNotificationFragmentDialog newFragment = TransparentNotificationFragmentDialog.newInstance(pm.dialog.url);
		newFragment.confirm_url = pm.dialog.tracking_confirm;
		newFragment.cancel_url = pm.dialog.tracking_cancel;

		// Added under FRAGMENT_TAG so that the next clearDialogs or showDialog call can find and
		// remove it.
		getFragmentManager().beginTransaction()
				.add(ID_CONTAINER, newFragment, FRAGMENT_TAG).commit();
	}

	/**
	 * 
	 * Shows default Android notification dialog.
	 * 
	 */
	private void showPushNotificationDialog(final PushMessage pm) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Bitmap bmp = Util.loadIcon(ActivityNotificationAlertDialog.this);
				Drawable drawable = new BitmapDrawable(getResources(), bmp);
				final String s = (tvName == null) ? "TV" : tvName;
				final String msg = pm.dialog.message;
				Util.i("alertDialog msg=" + pm.dialog.message);
				// Because the dialog is not cancelable, back presses and outside touches cannot
				// close it; only Yes or No ends it.
				alertDialog = new AlertDialog.Builder(ActivityNotificationAlertDialog.this)
						.setIcon(drawable).setTitle("Message from " + s)
						.setMessage(msg).setCancelable(false)
						.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					                public void onClick(DialogInterface dialog,
									int which) {
							// open the app
							if (intent != null) {
								// Reuses the push intent, extras included, but redirects it to
								// NotificationActivity so that activity receives the same message
								// data.
								intent.setClass(
										ActivityNotificationAlertDialog.this,
										NotificationActivity.class);
								startActivity(intent);
							}
							// Reports the confirm choice to its tracking URL, then closes this
							// activity.
							Util.get(ActivityNotificationAlertDialog.this,
									pm.dialog.tracking_confirm);
							ActivityNotificationAlertDialog.this.finish();
						}
					}).setNegativeButton("No", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Reports the refusal to the cancel tracking URL; the app is not
							// opened.
							Util.get(ActivityNotificationAlertDialog.this,
									pm.dialog.tracking_cancel);
							ActivityNotificationAlertDialog.this.finish();
						}
					}).setCancelable(false).create();
				alertDialog.show();
			}
		});
	}
}
