/*
 * Maps a fixed set of activity actions to Intent action strings and back.
 */
package com.samsung.smartview.util;

import android.content.Context;
import android.content.Intent;

public enum ActivityIntentAction {
    EMPTY_STATE,
    CHANGE_TV,
    DISCONNECT_DEVICE,
    SERVERNOTSTARTED,
    START_HOME,
    NETWORK_TOGGLE,
    PAIRING_SUCCESS,
    PAIRING_MAX_TRY_COUNT,
    PAIRING_TIMEOUT,
    PAIRING_UNKNOWN_ERROR,
    PAIRING_RUNNING_ERROR,
    PAIRING_UNAVAILABLE;

    private final static String PREFIX = "com.samsung.companion.activity.";
    private final String action;

    ActivityIntentAction() {
        // Each action string is the prefix plus the constant's name; for example, CHANGE_TV
        // becomes "com.samsung.companion.activity.CHANGE_TV".
        action = PREFIX + name();
    }

    /**
     * Linear scan over values(). Returns null for an unknown string, and also for null, because
     * equals on null is false.
     */
    public static ActivityIntentAction getAction(String action) {
        for (ActivityIntentAction activityAction : ActivityIntentAction.values()) {
            if (activityAction.action.equals(action)) {
                return activityAction;
            }
        }

        return null;
    }

    public String getActionName() {
        return action;
    }

    public Intent getIntentForAction(Context context, Class<?> clz) {
        // Builds an explicit Intent for clz, tagged with this constant's action string so a
        // receiver can map it back with getAction.
        Intent intent = new Intent(context.getApplicationContext(),
                clz);
        intent.setAction(action);

        return intent;
    }
}
