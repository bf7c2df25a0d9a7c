/*
 * Turns a decoded reply map into a list of this package's ApplicationInfo entries, one for each
 * map found under "apps", in list order. A null response, a missing key or a value that is not a
 * list all give an empty list.
 */
package com.samsung.smartview.ui.multiapps.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The app list service's reply: {"apps": [application, ...]}.
 */
public class OnlineResponseInfo {
    private static final String FIELD_APPS = "apps";

    private final List<ApplicationInfo> apps = new ArrayList<ApplicationInfo>();

    /**
     * Never null. Entries that are not JSON objects are skipped.
     */
    public List<ApplicationInfo> getApps() {
        return apps;
    }

    @SuppressWarnings("unchecked")
    public static OnlineResponseInfo parse(Map<String, Object> response) {
        OnlineResponseInfo instance = new OnlineResponseInfo();
        Object list = response == null ? null : response.get(FIELD_APPS);
        if (list instanceof List) {
            for (Object app : (List<Object>) list) {
                // The instanceof test also skips null entries, so ApplicationInfo.parse never
                // receives null from here.
                if (app instanceof Map) {
                    instance.apps.add(ApplicationInfo.parse((Map<String, Object>) app));
                }
            }
        }
        return instance;
    }
}
