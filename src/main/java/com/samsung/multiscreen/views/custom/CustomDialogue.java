/*
 * Makes a non-cancelable, indeterminate progress dialog that shows itself only while its owning
 * activity is alive and not finishing.
 */
package com.samsung.multiscreen.views.custom;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import java.lang.ref.WeakReference;

public class CustomDialogue extends ProgressDialog {
	/**
	 * Held weakly so the dialog does not keep the activity in memory; it stays null for
	 * non-Activity contexts, and showDialogue then does nothing.
	 */
	WeakReference<Activity> weakActivity;
	public CustomDialogue(Context context) {
		super(context);
		if(context instanceof Activity) {
			weakActivity = new WeakReference<Activity>((Activity)context);
		}
	}
	
	public void init(String title, String msg){
		this.setCancelable(false);
		this.setIndeterminate(true);
		this.setTitle(title);
		this.setMessage(msg);
	}
	public void showDialogue(){
		Activity activity = weakActivity == null ? null : weakActivity.get();
		if(activity != null && !activity.isFinishing()) {
			if(this.isShowing())
				this.dismiss();
			this.show();
		}
	}
}
