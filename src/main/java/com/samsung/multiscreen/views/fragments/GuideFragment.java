/*
 * Builds one page of the guide pager from a fixed layout, filling a title, two text blocks and an
 * image. newInstance stores a view index on the new fragment, but onCreateView does not read it,
 * so every page gets the same strings and drawable.
 */
package com.samsung.multiscreen.views.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.samsung.multiscreen.R;
import com.samsung.multiscreen.views.custom.CustomSVDLightTextView;

public class GuideFragment extends Fragment {
    /**
     * Kept as a plain field rather than in the fragment's arguments, so a fragment the system
     * recreates through the no-argument constructor has 0 here.
     */
    public int viewIndex = 0;
    /**
     * Create a new instance of Guide Fragment with the given view index.
     */
    public static GuideFragment newInstance(int index) {
        GuideFragment f = new GuideFragment();
        f.viewIndex = index;
        return f;
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// Every lookup below is cast and used without a null check, so the layout must contain all
    	// four ids with these view types.
    	View rootView = inflater.inflate(R.layout.guide_page,
                container, false);
    	
    	CustomSVDLightTextView title = (CustomSVDLightTextView) rootView.findViewById(R.id.guide_page_title);
    	
    	CustomSVDLightTextView textTop = (CustomSVDLightTextView) rootView.findViewById(R.id.guide_page_text_top);
    	CustomSVDLightTextView textBottom = (CustomSVDLightTextView) rootView.findViewById(R.id.guide_page_text_botom);
    	ImageView image = (ImageView) rootView.findViewById(R.id.guide_page_image);
    	
    	title.setText(getString(R.string.guide_how_to_use));
    	textTop.setText(getString(R.string.guide_text_top_2));
    	textBottom.setText(getString(R.string.guide_text_bottom_2));
    	image.setImageResource(R.drawable.guide_04);
        
    	return rootView;
    }


}
