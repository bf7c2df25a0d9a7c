/*
 * Builds one game entry from a decoded JSON map: a name, an icon URL and a components map. The
 * android and smartTV entries of that map are handed to MobileApplicationInfo.parse and
 * TvComponentInfo.parse. The loading flags are kept apart from parsing and are read and written by
 * the screen.
 */
package com.samsung.smartview.ui.games.model;

import com.samsung.smartview.ui.multiapps.model.TvComponentInfo;

import java.util.Map;

/**
 * A game as the app list service describes it (the same entries as the TV apps list), with the
 * screen's loading marks.
 */
public class ApplicationInfo {
    /**
     * Keys of the app entry and of its components map, which is keyed by platform name.
     */
    private static final String FIELD_NAME = "name";
    private static final String FIELD_ICON = "icon";
    private static final String FIELD_COMPONENTS = "components";
    private static final String FIELD_COMPONENT_NAME_ANDROID = "android";
    private static final String FIELD_COMPONENT_NAME_SMART_TV = "smartTV";

    private String name;
    private String iconUrl;
    private MobileApplicationInfo androidComponent;
    private TvComponentInfo smartTvComponent;

    /**
     * UI state only, never filled by parse.
     */
    private boolean loading;
    private boolean loadingMobile;
    private boolean loadingTV;

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public MobileApplicationInfo getAndroidComponent() {
        return androidComponent;
    }

    public TvComponentInfo getSmartTvComponent() {
        return smartTvComponent;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isLoadingMobile() {
        return loadingMobile;
    }

    public boolean isLoadingTV() {
        return loadingTV;
    }

    /**
     * A null map gives null. Components missing from the map stay null.
     */
    @SuppressWarnings("unchecked")
    public static ApplicationInfo parse(Map<String, Object> app) {
        if (app == null) {
            return null;
        }
        ApplicationInfo instance = new ApplicationInfo();
        // The casts are unchecked: a name or icon value that is not a String makes parse throw
        // ClassCastException, and a missing one leaves the field null.
        instance.name = (String) app.get(FIELD_NAME);
        instance.iconUrl = (String) app.get(FIELD_ICON);
        // A components value that is not a map also throws ClassCastException; a missing
        // components key leaves both components null.
        Map<String, Object> components = (Map<String, Object>) app.get(FIELD_COMPONENTS);
        if (components != null) {
            // Each component parse gets whatever its key holds, including null when the key is
            // absent.
            instance.androidComponent = MobileApplicationInfo.parse((Map<String, Object>) components.get(FIELD_COMPONENT_NAME_ANDROID));
            instance.smartTvComponent = TvComponentInfo.parse((Map<String, Object>) components.get(FIELD_COMPONENT_NAME_SMART_TV));
        }
        return instance;
    }
}
