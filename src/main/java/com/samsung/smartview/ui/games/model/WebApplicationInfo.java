/*
 * Holds the web address of a game, read from a parsed JSON map.
 */
package com.samsung.smartview.ui.games.model;

import java.util.Map;

public class WebApplicationInfo {

    private static final String FIELD_URL = "url";

    private String url;

    public String getUrl() {
        return url;
    }
    
    public void setUrl(String url) {
        this.url = url;
    }
    
    /**
     * A null map gives null, and a map without url gives an instance whose url stays null. A
     * non-string url throws ClassCastException.
     */
    public static WebApplicationInfo parse(Map<String, Object> dataMap) {
        WebApplicationInfo instance;
        
        if (dataMap == null) {
            instance = null;
        } else {
            instance = new WebApplicationInfo();
            if (dataMap.containsKey(FIELD_URL)) {
                instance.setUrl((String) dataMap.get(FIELD_URL));
            }
        }
        
        return instance;
    }

}
