/*
 * Holds the Smart TV part of an application entry, its type and app id, and builds it from a
 * decoded map through parse.
 */
package com.samsung.smartview.ui.multiapps.model;

import java.util.Map;

/**
 * Smart TV component info entity.
 */
public class TvComponentInfo extends ComponentInfo {
    private static final String FIELD_TYPE = "type";
    private static final String FIELD_APP_ID = "appId";

    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Parse {@TvComponentInfo} from {@Map<String, Object>}.
     *
     * @param dataMap
     * @return {@TvComponentInfo} instance or NULL
     */
    public static TvComponentInfo parse(Map<String, Object> dataMap) {
        if (dataMap == null) {
            return null;
        }

        // A missing key leaves that field null, and a value that is not a String fails the cast.
        // setAppId is inherited from ComponentInfo.
        TvComponentInfo instance = new TvComponentInfo();
        instance.setType((String) dataMap.get(FIELD_TYPE));
        instance.setAppId((String) dataMap.get(FIELD_APP_ID));

        return instance;
    }

}
