/*
 * Holds the install address and app id of a game's mobile app, read from a parsed JSON map.
 */
package com.samsung.smartview.ui.games.model;

import java.util.Map;

public class MobileApplicationInfo {

    private static final String FIELD_INSTALL_URL = "installUrl";
    private static final String FIELD_APP_ID = "appId";

    private String installUrl;
    private String appId;

    public String getInstallUrl() {
        return installUrl;
    }

    public void setInstallUrl(String installUrl) {
        this.installUrl = installUrl;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * Returns null for a null map. Otherwise each field is set only when its key is present, so a
     * missing key leaves that field null. Values are cast to String, so a non-string value throws
     * ClassCastException; for example, appId stored as the Integer 12 fails the cast.
     */
    public static MobileApplicationInfo parse(Map<String, Object> dataMap) {
        MobileApplicationInfo instance;

        if (dataMap == null) {
            instance = null;
        } else {
            instance = new MobileApplicationInfo();
            if (dataMap.containsKey(FIELD_APP_ID)) {
                instance.setAppId((String) dataMap.get(FIELD_APP_ID));
            }

            if (dataMap.containsKey(FIELD_INSTALL_URL)) {
                instance.setInstallUrl((String) dataMap.get(FIELD_INSTALL_URL));
            }
        }

        return instance;
    }

}
