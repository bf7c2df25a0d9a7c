/*
 * One intent action string whose value equals its own name.
 */
package com.samsung.multiscreen.util;

public interface IntentActionHome {

	public static final String INTENT_ACTION_HOME_FROM_MEDIA_SHARE = "INTENT_ACTION_HOME_FROM_MEDIA_SHARE";
}
