/*
 * Phone variant of the settings menu: a click only records the chosen tag, which the base class
 * then sends to the host, and no item is drawn as selected. initViews adds an exit button that
 * asks the hosting SettingsActivity to start the home activity.
 */
package com.samsung.smartview.ui.settings.fragments;

import android.view.View;
import android.widget.Button;

import com.samsung.companion.R;
import com.samsung.smartview.ui.settings.SettingsActivity;

import java.util.logging.Logger;

public class TitlesPhoneFragment extends TitlesFragment {

    private static final String CLASS_NAME = TitlesPhoneFragment.class.getSimpleName();
    private final Logger logger = Logger.getLogger(TitlesPhoneFragment.class.getName());

    @Override
    protected void initViews(View view) {
        logger.entering(CLASS_NAME, "initViews");
        // The base items are bound first; the exit button is an addition on top of them.
        super.initViews(view);

        Button exitBtn = (Button) view.findViewById(R.id.settings_exit);
        exitBtn.setOnClickListener(new ExitClickListener());
    }

    @Override
    protected void itemClickedHandler(String tag) {
        logger.entering(CLASS_NAME, "itemClickedHandler");
        // No highlighting on phones; storing the tag is enough for the base listener to forward
        // it.
        currentTag = tag;
    }

    @Override
    protected void setSelectedItem(String tag) {
        //Do nothing
    }

    @Override
    public void setSelectionByTag(String tag) {
        //Do nothing
    }

    private class ExitClickListener implements View.OnClickListener {

        private static final String EXIT_CLICK_LISTENER = "EXIT_CLICK_LISTENER";

        @Override
        public void onClick(View v) {
            logger.entering(EXIT_CLICK_LISTENER, "onClick");
            // The cast assumes the host is a SettingsActivity; any other host throws
            // ClassCastException on click.
            SettingsActivity parentActivity = (SettingsActivity) getActivity();
            parentActivity.startHomeActivity();
        }
    }
}
