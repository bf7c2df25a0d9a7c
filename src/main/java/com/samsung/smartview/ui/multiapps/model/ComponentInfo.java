package com.samsung.smartview.ui.multiapps.model;

/**
 * Base of the per-platform component entities: each names its application by an app id.
 */
public class ComponentInfo {
    private String appId;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
