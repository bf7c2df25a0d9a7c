/*
 * Base fragment for the settings menu: a list of items (guide, version, change TV, closed caption
 * setting, license) that share one click listener. onAttach captures the host as
 * OnTitleItemClickListener, and onCreateView reads from shared preferences whether closed caption
 * data is supported, binds the item views and marks currentTag as selected through the abstract
 * setSelectedItem. A click first lets the subclass's itemClickedHandler update currentTag and the
 * highlight, then reports currentTag to the host. Subclasses decide how selection is drawn,
 * deselectItem and the triangle views supply the shared highlight mechanics, and currentTag is
 * saved under ITEM_TAG_KEY.
 */
package com.samsung.smartview.ui.settings.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.companion.R;
import com.samsung.smartview.ui.settings.OnTitleItemClickListener;
import com.samsung.smartview.util.preferences.CompanionSharedPreferences;

import java.util.logging.Logger;

public abstract class TitlesFragment extends Fragment {

    /**
     * Bundle key for currentTag; this class only writes it, so a subclass that wants the selection
     * back must read it before onCreateView runs.
     */
    protected static final String ITEM_TAG_KEY = "ITEM_TAG_KEY";

    private static final String CLASS_NAME = TitlesFragment.class.getSimpleName();
    private final Logger logger = Logger.getLogger(TitlesFragment.class.getName());

    private ClickListener clickListener;

    /**
     * Tag of the chosen item, compared against "guide", "version", "change_tv",
     * "closed_caption_setting" and "license"; it stays null until a subclass assigns it.
     */
    protected String currentTag;

    protected LinearLayout changeTVItem;

    protected LinearLayout closedCaptionSettingItem;

    protected LinearLayout guideItem;

    /**
     * Whether the closed caption entries are shown; first taken from preferences, later changeable
     * through setEnableClosedCaptionData.
     */
    protected boolean isCCDataVisible;

    protected LinearLayout licenseItem;

    protected OnTitleItemClickListener listener;

    private TextView settingsTitle;

    /**
     * Each triangle view marks its item as selected by being visible, and deselectItem hides it
     * with GONE.
     */
    protected View triangleChangeTV;

    protected View triangleClosedCaptionSetting;

    protected View triangleGuide;

    protected View triangleLicense;

    protected View triangleVersion;

    protected LinearLayout versionItem;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        logger.entering(CLASS_NAME, "onCreateView");

        View view = inflater.inflate(R.layout.settings_titles, container, false);
        CompanionSharedPreferences companionSharedPrefs = new CompanionSharedPreferences(getActivity());
        isCCDataVisible = companionSharedPrefs.getCCDataSupported();
        // Must exist before initViews, which attaches it to every item.
        clickListener = new ClickListener();

        initViews(view);
        // Runs after initViews because setSelectedItem implementations touch the bound item views.
        setSelectedItem(currentTag);

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        logger.entering(CLASS_NAME, "onAttach");

        super.onAttach(activity);
        if (activity instanceof OnTitleItemClickListener) {
            listener = (OnTitleItemClickListener) activity;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        logger.entering(CLASS_NAME, "onSaveInstanceState");

        super.onSaveInstanceState(outState);
        outState.putString(ITEM_TAG_KEY, currentTag);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        guideItem = null;
        versionItem = null;
        closedCaptionSettingItem = null;
        changeTVItem = null;
        licenseItem = null;
        triangleGuide = null;
        triangleVersion = null;
        triangleChangeTV = null;
        triangleLicense = null;
        triangleClosedCaptionSetting = null;
        listener = null;
        settingsTitle = null;
        clickListener = null;
    }

    protected abstract void itemClickedHandler(String tag);

    protected void initViews(View view) {
        logger.entering(CLASS_NAME, "initViews");

        guideItem = (LinearLayout) view.findViewById(R.id.guide);
        versionItem = (LinearLayout) view.findViewById(R.id.version);
        closedCaptionSettingItem = (LinearLayout) view.findViewById(R.id.closed_caption_setting);
        changeTVItem = (LinearLayout) view.findViewById(R.id.change_tv);
        licenseItem = (LinearLayout) view.findViewById(R.id.license);

        triangleGuide = view.findViewById(R.id.triangle_guide);
        triangleVersion = view.findViewById(R.id.triangle_version);
        triangleChangeTV = view.findViewById(R.id.triangle_change_tv);
        triangleClosedCaptionSetting = view.findViewById(R.id.triangle_closed_caption_setting);
        triangleLicense = view.findViewById(R.id.triangle_license);

        settingsTitle = (TextView) view.findViewById(R.id.settings_title);

        // The title and the closed caption item are made visible only when support is reported;
        // when the flag is false their visibility is left as the layout defines it.
        if (isCCDataVisible) {
            settingsTitle.setVisibility(View.VISIBLE);
            closedCaptionSettingItem.setVisibility(View.VISIBLE);
        }

        guideItem.setOnClickListener(clickListener);
        versionItem.setOnClickListener(clickListener);
        licenseItem.setOnClickListener(clickListener);
        closedCaptionSettingItem.setOnClickListener(clickListener);
        changeTVItem.setOnClickListener(clickListener);
    }

    /**
     * Unhighlights one item by clearing its selected state and hiding its triangle. The tag must
     * not be null, since equals is called on it, and a tag matching none of the five names changes
     * nothing.
     */
    protected void deselectItem(String tag) {
        logger.entering(CLASS_NAME, "deselectItem");

        if (tag.equals("guide")) {
            guideItem.setSelected(false);
            triangleGuide.setVisibility(View.GONE);
        } else if (tag.equals("version")) {
            versionItem.setSelected(false);
            triangleVersion.setVisibility(View.GONE);
        } else if (tag.equals("change_tv")) {
            changeTVItem.setSelected(false);
            triangleChangeTV.setVisibility(View.GONE);
        } else if (tag.equals("closed_caption_setting")) {
            closedCaptionSettingItem.setSelected(false);
            triangleClosedCaptionSetting.setVisibility(View.GONE);
        } else if (tag.equals("license")) {
            licenseItem.setSelected(false);
            triangleLicense.setVisibility(View.GONE);
        }
    }

    /**
     * The flag is always stored, while the views are updated only if they are bound, so a call
     * before onCreateView or after onDestroy changes just the flag. Example: false sets both the
     * closed caption item and the title to GONE.
     */
    public void setEnableClosedCaptionData(boolean isClosedCaptionDataEnabled) {
        logger.entering(CLASS_NAME, "setEnableClosedCaptionData");

        isCCDataVisible = isClosedCaptionDataEnabled;
        int visibility = isCCDataVisible ? View.VISIBLE : View.GONE;
        if (closedCaptionSettingItem != null) {
            closedCaptionSettingItem.setVisibility(visibility);
        }
        if (settingsTitle != null) {
            settingsTitle.setVisibility(visibility);
        }
    }

    /**
     * Draws tag as the selected item; onCreateView calls it with the current tag once the views
     * exist.
     */
    protected abstract void setSelectedItem(String tag);

    /**
     * Entry point for the host to change the selection without a click.
     */
    public abstract void setSelectionByTag(String tag);

    private class ClickListener implements View.OnClickListener {

        private static final String CLICK_LISTENER = "CLICK_LISTENER";

        @Override
        public void onClick(View v) {
            logger.entering(CLICK_LISTENER, "onClick");
            String tag = (String) v.getTag();

            // Order matters: the subclass updates currentTag here, so the host below receives the
            // new value. The host is sent currentTag, not the raw clicked tag, so a subclass that
            // did not store the tag would report the previous one.
            itemClickedHandler(tag);
            if (listener != null) {
                listener.onTitleItemClickListener(currentTag);
            }
        }
    }
}
