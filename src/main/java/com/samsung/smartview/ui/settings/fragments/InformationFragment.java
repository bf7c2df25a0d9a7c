/*
 * Shows the license layout and, on phones, a button that sends its view tag back to the hosting
 * activity. onAttach stores the activity as OnTitleItemClickListener when it implements it,
 * onCreateView inflates the layout and wires the button, and onDestroy clears both references
 * before calling the superclass.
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
import com.samsung.smartview.ui.settings.OnTitleItemClickListener;
import com.samsung.smartview.util.CompatibilityUtils;

import java.util.logging.Logger;

public class InformationFragment extends Fragment {

    private static final String CLASS_NAME = InformationFragment.class.getSimpleName();

    private BackClickListener backClickListener;

    private OnTitleItemClickListener listener;

    private final Logger logger = Logger.getLogger(InformationFragment.class.getName());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        logger.entering(CLASS_NAME, "onCreateView");

        View view = inflater.inflate(R.layout.settings_license_layout, container, false);
        // Created on every view creation; only the phone branch below attaches it to a view.
        backClickListener = new BackClickListener();

        // Only on phones is the back button looked up and given the listener.
        if (CompatibilityUtils.isPhone()) {
            initViews(view);
        }

        return view;
    }

    private void initViews(View view) {
        Button button = (Button) view.findViewById(R.id.license_to_titles);
        button.setOnClickListener(backClickListener);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        logger.entering(CLASS_NAME, "onAttach");

        if (activity instanceof OnTitleItemClickListener) {
            // A host without this interface leaves listener null, so back clicks are ignored.
            listener = (OnTitleItemClickListener) activity;
        }
    }

    @Override
    public void onDestroy() {
        backClickListener = null;
        listener = null;

        super.onDestroy();
    }

    private class BackClickListener implements View.OnClickListener {

        private static final String BACK_CLICK_LISTENER = "BACK_CLICK_LISTENER";

        @Override
        public void onClick(View v) {
            logger.entering(BACK_CLICK_LISTENER, "onClick");
            // The tag is cast to String, so the button's tag must be a String or null; with no
            // listener stored the click does nothing.
            if (listener != null) {
                listener.onTitleItemClickListener((String) v.getTag());
            }
        }
    }
}
