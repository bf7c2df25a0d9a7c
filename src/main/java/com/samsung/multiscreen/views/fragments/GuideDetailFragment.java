/*
 * Shows a guide screen with a hide-guide toggle text and a browse link. The hide flag starts from
 * the app's private preferences, is drawn as a checked or unchecked icon, and toogleGuide flips it
 * in memory; this class never writes it back to the preferences. The browse link is visible only
 * when the host activity is a MediaDetail. The root view takes clicks itself so taps do not reach
 * the views behind it.
 */
package com.samsung.multiscreen.views.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.samsung.multiscreen.R;
import com.samsung.multiscreen.util.Constants;
import com.samsung.multiscreen.views.MediaDetail;
import com.samsung.multiscreen.views.custom.pagerindicator.IconPageIndicator;

public class GuideDetailFragment extends Fragment {

	View rootView;
	TextView hideGuideTxt;
	TextView browse;
	public boolean hideGuide = false;
	SharedPreferences prefs;
	IconPageIndicator mIndicator;

	public GuideDetailFragment() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.guide_detail,
				container, false);
		
		// Returning false leaves touch events unconsumed here, so the view's normal handling still
		// runs and the click listener below still fires.
		this.rootView.setOnTouchListener(new View.OnTouchListener() {
            
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
		
		// Swallows clicks so they don't reach the views underneath
		this.rootView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
            }
        });

		prefs = getActivity().getSharedPreferences(
				Constants.APP_PREFERENCES, Activity.MODE_PRIVATE);
		// Defaults to false, so with no saved preference the guide shows as not hidden.
		hideGuide = prefs.getBoolean(
				Constants.APP_PREFERENCE_HIDE_GUIDE_DETAIL, false);
		hideGuideTxt = (TextView) rootView.findViewById(R.id.guide_hide_guide_text);
		
		browse = (TextView) rootView.findViewById(R.id.guide_browse);
		
		// Any host other than MediaDetail, or none, gets the link INVISIBLE, which keeps its
		// layout space.
		boolean showBrowse = false;
		if(getActivity()!=null && getActivity() instanceof MediaDetail)
		 showBrowse = true;
		else
		 showBrowse = false;
		 
		if(browse!=null)
		browse.setVisibility(!showBrowse ? View.INVISIBLE : View.VISIBLE);
		
		switchInvalidateDrawable(hideGuide);
		return rootView;
	}

	/**
	 * Does nothing if the hide-guide text was not found. Only the left compound drawable is set;
	 * the zeros leave top, right and bottom empty.
	 */
	public void switchInvalidateDrawable(boolean selected) {
		if (hideGuideTxt != null) {
			if (selected)
				hideGuideTxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_check_sel, 0, 0, 0);
			else
				hideGuideTxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_check, 0, 0, 0);
		}
	}

	/**
	 * The View argument is not used. The new state is only redrawn, not saved.
	 */
	public void toogleGuide(View v) {
		hideGuide = !hideGuide;
		switchInvalidateDrawable(hideGuide);
	}
}
