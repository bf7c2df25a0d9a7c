/*
 * Holds the Android part of an application entry, its app id and install URL, and builds it from a
 * decoded map through parse.
 */
package com.samsung.smartview.ui.multiapps.model;

import java.util.Map;

/**
 * Android component info entity.
 */
public class AndroidComponentInfo extends ComponentInfo {
    private static final String FIELD_APP_ID = "appId";
    private static final String FIELD_INSTALL_URL = "installUrl";

    private String installUrl;

    public String getInstallUrl() {
        return installUrl;
    }

    public void setInstallUrl(String installUrl) {
        this.installUrl = installUrl;
    }

    /**
     * Parse {@AndroidComponentInfo} from {@Map<String, Object>}.
     *
     * @param dataMap
     * @return {@AndroidComponentInfo} instance or NULL
     */
    public static AndroidComponentInfo parse(Map<String, Object> dataMap) {
        if (dataMap == null) {
            return null;
        }

        // A missing key leaves that field null, and a value that is not a String fails the cast
        // with ClassCastException. setAppId is inherited from ComponentInfo.
        AndroidComponentInfo instance = new AndroidComponentInfo();
        instance.setAppId((String) dataMap.get(FIELD_APP_ID));
        instance.setInstallUrl((String) dataMap.get(FIELD_INSTALL_URL));

        return instance;
    }

}
