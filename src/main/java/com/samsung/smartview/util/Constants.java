/*
 * Groups app-wide constants in nested interfaces: a UI click delay and the name of the shared
 * preferences file.
 */
package com.samsung.smartview.util;

/**
 * Global constants.
 */
public interface Constants {
    public interface Ui {
        public static final long BUTTON_CLICK_DELAY = 500L; // 0,5 seconds.
    }

    public interface Preferences {
        public static final String COMPANION_PREFERENCES = "companion_preferences";
    }
}
