/*
 * Tablet variant of the settings menu, where exactly one item stays highlighted. currentTag is
 * restored or given a default before the base view is built, and every click or external selection
 * deselects the old tag, stores the new one and highlights it.
 */
package com.samsung.smartview.ui.settings.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.logging.Logger;

public class TitlesTabletFragment extends TitlesFragment {

    private static final String CLASS_NAME = TitlesTabletFragment.class.getSimpleName();
    private final Logger logger = Logger.getLogger(TitlesTabletFragment.class.getName());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        logger.entering(CLASS_NAME, "onCreateView");

        // Must come before super.onCreateView, which calls setSelectedItem(currentTag) once the
        // views are bound.
        if (savedInstanceState != null) {
            currentTag = savedInstanceState.getString(ITEM_TAG_KEY);
        } else {
            // On a first creation the guide item starts out selected.
            currentTag = "guide";  //default tab
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void itemClickedHandler(String tag) {
        logger.entering(CLASS_NAME, "itemClickedHandler");

        // Deselecting first removes the old highlight. Example: going from "guide" to "license"
        // clears guide's selection and hides its triangle, then selects license and shows its
        // triangle.
        deselectItem(currentTag);
        currentTag = tag;
        setSelectedItem(currentTag);
    }

    @Override
    public void setSelectionByTag(String tag) {
        logger.entering(CLASS_NAME, "setSelectionByTag");

        // Clears the highlight of the previous currentTag, so only one item stays selected.
        deselectItem(currentTag);
        currentTag = tag;
        setSelectedItem(currentTag);
    }

    @Override
    protected void setSelectedItem(String tag) {
        logger.entering(CLASS_NAME, "setSelectedItem");

        if (tag.equals("guide")) {
            guideItem.setSelected(true);
            triangleGuide.setVisibility(View.VISIBLE);
        } else if (tag.equals("version")) {
            versionItem.setSelected(true);
            triangleVersion.setVisibility(View.VISIBLE);
        } else if (tag.equals("change_tv")) {
            changeTVItem.setSelected(true);
            triangleChangeTV.setVisibility(View.VISIBLE);
        } else if (tag.equals("closed_caption_setting")) {
            closedCaptionSettingItem.setSelected(true);
            triangleClosedCaptionSetting.setVisibility(View.VISIBLE);
        } else if (tag.equals("license")) {
            licenseItem.setSelected(true);
            triangleLicense.setVisibility(View.VISIBLE);
        }
    }
}
