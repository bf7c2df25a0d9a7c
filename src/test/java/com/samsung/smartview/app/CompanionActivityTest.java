/*
 * Checks that the application's named services are absent until the entry screen is created. Once
 * it is, every name in the list must resolve to one object that the screen and the application
 * share.
 */
package com.samsung.smartview.app;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.samsung.smartview.ui.entry.EntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The first screen starts the application's services, and a screen reads each of them by name.
 */
@RunWith(RobolectricTestRunner.class)
public class CompanionActivityTest {

    /**
     * The custom names looked up below. Each one is read through getSystemService on both the
     * screen and the application.
     */
    private static final String[] SERVICES = { "com.samsung.companion.WIFI_SERVICE",
            "com.samsung.companion.COMPANION_HTTP_CLIENT", "com.samsung.companion.DISCOVERY_SERVICE",
            "com.samsung.companion.PAIRING_SERVICE", "com.samsung.companion.COMPANION_PLAYER_MANAGER",
            "com.samsung.companion.TWONKY_CONTROLLER", "com.samsung.companion.TOAST_SERVICE",
            "com.samsung.companion.COMPANION_CACHED_DIALOG_LISTENERS",
            "com.samsung.companion.FILE_LOADING_SERVICE" };

    @Test
    public void theFirstScreenStartsTheServicesItReadsByName() {
        CompanionApplication application = (CompanionApplication) RuntimeEnvironment.getApplication();
        // Before any screen exists the file-loading service is not there, so the later lookups
        // show what creating the screen adds.
        assertNull(application.getSystemService("com.samsung.companion.FILE_LOADING_SERVICE"));

        EntryActivity screen = Robolectric.buildActivity(EntryActivity.class).create().get();

        assertNotNull(screen.getController());
        for (String name : SERVICES) {
            assertNotNull(name, screen.getSystemService(name));
            // assertSame needs the very same instance from both lookups, so a screen that built
            // its own copy of a service would fail here.
            assertSame(name, application.getSystemService(name), screen.getSystemService(name));
        }
        // The platform's own services still come from the platform.
        assertNotNull(screen.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE));
    }
}
