/*
 * Shows the multimedia guide as pages in a PageFlipper and, on phones, offers a button that
 * reports back to the hosting activity. onAttach keeps the activity as the
 * OnTitleItemClickListener when it implements it. onCreateView inflates the layout, binds the
 * views and restores the saved page index, and onSaveInstanceState writes the flipper's current
 * page under CURRENT_SCREEN_KEY. A back click forwards the clicked view's String tag to that
 * listener, and onDestroy drops every held reference.
 */
package com.samsung.smartview.ui.settings.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.samsung.companion.R;
import com.samsung.smartview.ui.components.view.PageFlipper;
import com.samsung.smartview.ui.settings.OnTitleItemClickListener;
import com.samsung.smartview.util.CompatibilityUtils;

import java.util.logging.Logger;

public class GuideFragment extends Fragment {

    private static final String CLASS_NAME = GuideFragment.class.getSimpleName();
    /**
     * Bundle key for the page index, written in onSaveInstanceState and read back in onCreateView.
     */
    private static final String CURRENT_SCREEN_KEY = "CURRENT_SCREEN_KEY";

    private final Logger logger = Logger.getLogger(GuideFragment.class.getName());
    private BackClickListener backClickListener;

    private OnTitleItemClickListener listener;

    private PageFlipper pageFlipper;

    /**
     * Page index last saved or restored; it is refreshed from the flipper at save time rather than
     * tracked on every page change.
     */
    private int currentScreen;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        logger.entering(CLASS_NAME, "onCreateView");

        View view = inflater.inflate(R.layout.guide_multimedia, container, false);
        // Created before initView because initView attaches it to the phone back button.
        backClickListener = new BackClickListener();

        initView(view);

        // The restore runs after initView so pageFlipper is already bound; on a first creation the
        // flipper keeps its own starting page.
        if (savedInstanceState != null) {
            currentScreen = savedInstanceState.getInt(CURRENT_SCREEN_KEY);
            pageFlipper.setCurrentScreen(currentScreen);
        }

        return view;
    }

    private void initView(View view) {
        logger.entering(CLASS_NAME, "initView");

        pageFlipper = (PageFlipper) view.findViewById(R.id.da_pf_guide);

        // The back button gets a listener only when isPhone() returns true.
        if (CompatibilityUtils.isPhone()) {
            Button button = (Button) view.findViewById(R.id.guide_to_titles);
            button.setOnClickListener(backClickListener);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        logger.entering(CLASS_NAME, "onAttach");

        super.onAttach(activity);
        // If the host does not implement the interface, listener stays null and back clicks do
        // nothing.
        if (activity instanceof OnTitleItemClickListener) {
            listener = (OnTitleItemClickListener) activity;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        logger.entering(CLASS_NAME, "onSaveInstanceState");

        super.onSaveInstanceState(outState);

        //get layout current flipper
        currentScreen = pageFlipper.getCurrentScreen();
        // Depends on pageFlipper being bound by onCreateView, since it is read without a null
        // check.
        outState.putInt(CURRENT_SCREEN_KEY, currentScreen);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        backClickListener = null;
        listener = null;
        pageFlipper = null;
    }

    private class BackClickListener implements View.OnClickListener {

        private static final String BACK_CLICK_LISTENER = "BACK_CLICK_LISTENER";

        @Override
        public void onClick(View v) {
            logger.entering(BACK_CLICK_LISTENER, "onClick");

            if (listener != null) {
                listener.onTitleItemClickListener((String) v.getTag());
            }
        }
    }
}
