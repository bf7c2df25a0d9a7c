/*
 * Shows the installed app's version name and a button that opens a market URI for the app, plus on
 * phones a back button that sends its tag to the host. onAttach captures the host as
 * OnTitleItemClickListener when it implements it, onCreateView creates both click listeners before
 * initView binds them, and onDestroy releases all three references. The version lookup goes
 * through the activity's PackageManager and falls back to an empty string when anything along the
 * way is missing.
 */
package com.samsung.smartview.ui.settings.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.samsung.companion.R;
import com.samsung.smartview.ui.settings.OnTitleItemClickListener;
import com.samsung.smartview.util.CompatibilityUtils;

import java.util.logging.Logger;

public class VersionFragment extends Fragment {

    /**
     * A market: URI handed to ACTION_VIEW, so the system picks the app that opens it.
     */
    private static final String URL_LATEST_APK = "market://details?id=com.samsung.companion";

    private static final String CLASS_NAME = VersionFragment.class.getSimpleName();

    private BackClickListener backClickListener;

    private CheckLatestVersionListener checkLatestVersionListener;

    private OnTitleItemClickListener listener;

    private final Logger logger = Logger.getLogger(VersionFragment.class.getName());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        logger.entering(CLASS_NAME, "onCreateView");

        View view = inflater.inflate(R.layout.version_menu, container, false);
        backClickListener = new BackClickListener();
        // Both listeners must exist before initView, which sets them on buttons.
        checkLatestVersionListener = new CheckLatestVersionListener();
        initView(view);

        return view;
    }

    private void initView(View view) {
        logger.entering(CLASS_NAME, "initView");

        TextView versionText = (TextView) view.findViewById(R.id.version_text);
        // Stays empty if the activity, package manager or package info is null, or if the lookup
        // throws.
        String version = "";
        try {
            Activity currentActivity = getActivity();
            PackageManager packageManager = currentActivity != null ? currentActivity.getPackageManager() : null;
            PackageInfo packageInfo =
            		packageManager != null ? packageManager.getPackageInfo(currentActivity.getPackageName(), 0) : null;

            version = packageInfo != null ? packageInfo.versionName : "";
        } catch (PackageManager.NameNotFoundException e) {
            // Logged rather than rethrown, so the screen still appears with a blank version.
            logger.throwing(CLASS_NAME, "initView", e);
        }
        versionText.setText(version);

        // Only phones wire the back button; the check-version button below is wired on every
        // device.
        if (CompatibilityUtils.isPhone()) {
            Button button = (Button) view.findViewById(R.id.version_to_titles);
            button.setOnClickListener(backClickListener);
        }

        Button button = (Button) view.findViewById(R.id.check_version);
        button.setOnClickListener(checkLatestVersionListener);
    }

    @Override
    public void onAttach(Activity activity) {
        logger.entering(CLASS_NAME, "onAttach");

        super.onAttach(activity);
        // Without the interface, listener stays null and back clicks do nothing.
        if (activity instanceof OnTitleItemClickListener) {
            listener = (OnTitleItemClickListener) activity;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        listener = null;
        backClickListener = null;
        checkLatestVersionListener = null;
    }

    private class BackClickListener implements View.OnClickListener {

        private static final String BACK_CLICK_LISTENER = "BACK_CLICK_LISTENER";

        @Override
        public void onClick(View v) {
            logger.entering(BACK_CLICK_LISTENER, "onClick");
            if (listener != null) {
                // The tag is cast to String, so the back button's tag must be a String or null.
                listener.onTitleItemClickListener((String) v.getTag());
            }
        }
    }

    private class CheckLatestVersionListener implements View.OnClickListener {

        private static final String CHECK_LATEST_VERSION_LISTENER = "CHECK_LATEST_VERSION_LISTENER";

        @Override
        public void onClick(View v) {
            logger.entering(CHECK_LATEST_VERSION_LISTENER, "onClick");
            // Each click builds a fresh ACTION_VIEW intent and launches it through the fragment's
            // startActivity.
            Uri uriLatestVersion = Uri.parse(URL_LATEST_APK);
            Intent intent = new Intent(Intent.ACTION_VIEW, uriLatestVersion);
            startActivity(intent);
        }
    }
}
