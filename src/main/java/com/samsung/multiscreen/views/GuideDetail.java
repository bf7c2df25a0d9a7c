/*
 * Single-page guide with its own "hide" checkbox, stored under APP_PREFERENCE_HIDE_GUIDE_DETAIL in
 * APP_PREFERENCES. The flag is loaded at creation, flipped by toogleGuide and saved only in close
 * before finishing. The browse view is shown only when the SHOW_BROWSE extra is true. Views are
 * null-checked because the layout may lack them.
 */
package com.samsung.multiscreen.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.samsung.multiscreen.R;
import com.samsung.multiscreen.util.Constants;
import com.samsung.multiscreen.views.custom.pagerindicator.IconPageIndicator;

public class GuideDetail extends FragmentActivity{
	
    IconPageIndicator mIndicator;
    SharedPreferences prefs;
    boolean hideGuide = false;
    TextView hideGuideTxt;
    TextView browse;
	
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_detail);

        prefs = getSharedPreferences(Constants.APP_PREFERENCES, Context.MODE_PRIVATE);
    	// A missing key reads as false, so the guide detail counts as not hidden until close
    	// stores a value.
    	hideGuide = prefs.getBoolean(Constants.APP_PREFERENCE_HIDE_GUIDE_DETAIL, false); 
        hideGuideTxt = (TextView) findViewById(R.id.guide_hide_guide_text);
        browse = ((TextView)findViewById(R.id.guide_browse));
        boolean showBrowse = getIntent().getBooleanExtra(Constants.SHOW_BROWSE, false);
        // The browse view may be absent from the layout. When the extra is missing, the default
        // false hides it; INVISIBLE keeps its layout space, unlike GONE.
        if(browse != null){
        	if(showBrowse)
        		browse.setVisibility(View.VISIBLE);
        	else
        		browse.setVisibility(View.INVISIBLE);
        }
        switchInvalidateDrawable(hideGuide);
    }
	
	public void toogleGuide(View v){
		hideGuide = !hideGuide;
		switchInvalidateDrawable(hideGuide);
	}
	
	private void switchInvalidateDrawable(boolean selected){
		// Skips the drawable swap when the layout has no hide-guide text, so toggling still
		// changes the flag.
		if(hideGuideTxt != null){
			if(selected)
				hideGuideTxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_check_sel, 0, 0, 0);
			else
				hideGuideTxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_check, 0, 0, 0);
		}
	}
	
	public void close(View v){
		Editor editor = prefs.edit();
    	// Only this handler stores the flag; commit writes before finish runs.
    	editor.putBoolean(Constants.APP_PREFERENCE_HIDE_GUIDE_DETAIL, hideGuide);
    	editor.commit();
		finish();
	}
}
