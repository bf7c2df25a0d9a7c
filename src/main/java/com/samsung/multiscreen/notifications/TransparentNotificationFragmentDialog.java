/*
 * Shows a web page in a transparent WebView whose script answers yes or no through a bridge
 * object; each answer passes a stored URL to Util.get and closes the host activity. newInstance
 * packs the URL into the fragment arguments, onCreate reads it back and starts a 30-second timer
 * that finishes the activity if the user does nothing, and onCreateView builds the layout,
 * registers the bridge and loads the page. The timer and the bridge both act on whatever activity
 * the fragment is attached to when they run.
 */
package com.samsung.multiscreen.notifications;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import java.util.Timer;
import java.util.TimerTask;

public class TransparentNotificationFragmentDialog extends Fragment
{
	String url, cancel_url, confirm_url;
	Timer timer;
	WebView wv;

	/**
	 * The framework re-creates fragments through the no-argument constructor and restores only the
	 * argument bundle, so the URL travels in arguments rather than a constructor parameter.
	 */
	static TransparentNotificationFragmentDialog newInstance(String url)
	{
		TransparentNotificationFragmentDialog f = new TransparentNotificationFragmentDialog();
		Bundle args = new Bundle();
		args.putString("url", url);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Precondition: the fragment must come from newInstance, otherwise getArguments() returns
		// null here.
		this.url = getArguments().getString("url");
		this.timer = new Timer();
		// The Timer runs the task on its own background thread 30,000 ms (30 s) after creation;
		// getActivity() is null once the fragment is detached, hence the check.
		this.timer.schedule(new TimerTask(){
			@Override
			public void run()
			{
				Activity activity = getActivity();
				if ( activity != null )
				{
					activity.finish();
				}
			}}, 30000L);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		LinearLayout ll = new LinearLayout(getActivity());
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		ll.setBackgroundColor(Color.TRANSPARENT);

		WebView wv = new WebView(getActivity());
		wv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		wv.setBackgroundColor(Color.TRANSPARENT);
		wv.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
		ll.addView(wv);

		// Caches pages under the activity's cache directory; LOAD_DEFAULT uses cached content
		// while it is valid and the network otherwise.
		wv.getSettings().setAppCachePath(getActivity().getCacheDir().getAbsolutePath());
		wv.getSettings().setAppCacheEnabled(true);
		wv.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		wv.setBackgroundColor(0x00000000);
		wv.getSettings().setJavaScriptEnabled(true);
		// Script sees this object as android_buttonlistner; only @JavascriptInterface methods are
		// callable, and they run on a WebView background thread rather than the UI thread.
		wv.addJavascriptInterface(new Object(){
			@JavascriptInterface
			public void onYesClicked()
			{
				final Activity context = getActivity();
				// Starting an activity is moved to the UI thread; the current intent is reused
				// with its class switched to NotificationActivity, so its extras reach that
				// activity before this one finishes.
				context.runOnUiThread(new Runnable(){
					@Override
					public void run()
					{
						Intent intent = context.getIntent();
						intent.setClass(context, NotificationActivity.class);
						context.startActivity(intent);
						Util.get(getActivity(), TransparentNotificationFragmentDialog.this.confirm_url);
						context.finish();
					}
				});
			}
			
			@JavascriptInterface
			public void onNoClicked()
			{
				Util.get(getActivity(), TransparentNotificationFragmentDialog.this.cancel_url);
				getActivity().finish();
			}
		}, "android_buttonlistner");
		// The bridge is registered before loading so the page's script can find it; the wrapper
		// layout, not the WebView, is returned as the fragment's view.
		wv.loadUrl(url);
		return ll;
	}
}
