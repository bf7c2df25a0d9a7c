/*
 * Onboarding screen: pages from GuideAdapter in a ViewPager, with an icon indicator bound to the
 * pager and a text view acting as a "hide guide" checkbox. The flag is read from APP_PREFERENCES
 * under APP_PREFERENCE_HIDE_GUIDE at creation, flipped in memory by toogleGuide, which also swaps
 * the check drawable, and written back only in close. Leaving the screen any other way keeps the
 * stored value unchanged.
 */
package com.samsung.multiscreen.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.samsung.multiscreen.R;
import com.samsung.multiscreen.util.Constants;
import com.samsung.multiscreen.views.adapters.GuideAdapter;
import com.samsung.multiscreen.views.custom.pagerindicator.IconPageIndicator;

public class Guide extends FragmentActivity{
	
	GuideAdapter mAdapter;
    ViewPager mPager;
    IconPageIndicator mIndicator;
    SharedPreferences prefs;
    boolean hideGuide = false;
    TextView hideGuideTxt;
	
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide);

        if (!getResources().getBoolean(R.bool.main_both_orientation_multiscreen))
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        
        // GuideAdapter takes the support fragment manager, which is why this class extends
        // FragmentActivity.
        mAdapter = new GuideAdapter(getSupportFragmentManager());

        mPager = (ViewPager)findViewById(R.id.guide_pager);
        mPager.setAdapter(mAdapter);

        mIndicator = (IconPageIndicator)findViewById(R.id.guide_indicator);
        // The indicator is bound after the pager has its adapter, so it can read the page count.
        mIndicator.setViewPager(mPager);
        
        prefs = getSharedPreferences(Constants.APP_PREFERENCES, Context.MODE_PRIVATE);
    	// Defaults to false, so the guide counts as not hidden until close stores a value.
    	hideGuide = prefs.getBoolean(Constants.APP_PREFERENCE_HIDE_GUIDE, false); 
        hideGuideTxt = (TextView) findViewById(R.id.guide_hide_guide_text);
        // hideGuideTxt must be assigned first; switchInvalidateDrawable uses it without a null
        // check.
        switchInvalidateDrawable(hideGuide);
    }
	
	@Override
	public void onConfigurationChanged(Configuration newConfig){
		super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * Click handler taking a View; changes only the in-memory flag and the icon until close runs.
	 */
	public void toogleGuide(View v){
		hideGuide = !hideGuide;
		switchInvalidateDrawable(hideGuide);
	}
	
	/**
	 * Shows the selected check drawable on the text's left when the flag is true, the plain one
	 * otherwise.
	 */
	private void switchInvalidateDrawable(boolean selected){
		if(selected)
    		hideGuideTxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_check_sel, 0, 0, 0);
        else
        	hideGuideTxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_check, 0, 0, 0);
	}
	
	public void close(View v){
		Editor editor = prefs.edit();
    	editor.putBoolean(Constants.APP_PREFERENCE_HIDE_GUIDE, hideGuide);
    	// commit writes synchronously, so the value is stored before finish closes the screen.
    	editor.commit();
		finish();
	}
}
