/*
 * Checks that CompanionSharedPreferences keeps its values in the application's shared storage and
 * not in the object. Each value is written through one instance and read back through a new one
 * built on the same context. A second test builds an instance on empty storage and checks the
 * value each getter returns when nothing has been stored.
 */
package com.samsung.smartview.util.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.samsung.smartview.service.pairing.PairingInfo;
import com.samsung.smartview.service.pairing.SecurePairingSessionInfo;
import com.samsung.smartview.ui.dialog.coachmarkdialog.CoachDialog;
import com.samsung.smartview.ui.settings.SettingsConstants;
import com.samsung.smartview.util.UtilsContextMaintainer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * What the screens store is read back by the next start of the application (a new instance).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CompanionSharedPreferencesTest {

    private Application context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Hands the application context to UtilsContextMaintainer before any preferences object is
        // built in a test.
        UtilsContextMaintainer.update(context);
    }

    @Test
    public void whatTheScreensWriteIsKeptForTheNextStart() {
        CompanionSharedPreferences written = new CompanionSharedPreferences(context);
        written.setLastPairingInfo(new PairingInfo("aa:bb:cc", "1234", new SecurePairingSessionInfo("key", 3)));
        // Written false and read back below with a default of true, so the read only passes if the
        // stored false is found.
        written.putBoolean(CoachDialog.SHOW_HOME_COACH, false);
        // Stored under CHARACTER_SIZE and read back by getCharacterSizeResId as the same number,
        // 3.
        written.putSettingsValue(SettingsConstants.CHARACTER_SIZE, 3);
        // As a Java int this constant is negative, so the check below also shows that the stored
        // colour's sign comes back intact.
        written.putSettingsValue(SettingsConstants.CAPTION_WINDOW_COLOR, 0xFF00FF00);
        written.setCCDataChecked(true);
        // The entries use the same "index$*?path" shape that a party queue stores; the read-back
        // set must match them exactly, in any order.
        written.putPartyQueueSet(CompanionSharedPreferences.PARTY_MODE_QUEUE_ITEMS,
                new HashSet<String>(Arrays.asList("0$*?/music/a.mp3", "1$*?/music/b.mp3")));

        CompanionSharedPreferences read = new CompanionSharedPreferences(context);
        assertEquals("aa:bb:cc", read.getLastPairingInfo().getUdn());
        assertEquals("1234", read.getLastPairingInfo().getPinCode());
        // The last device UDN is expected to come from the pairing info stored above, without
        // being written separately.
        assertEquals("aa:bb:cc", read.getLastDeviceUdn());
        assertFalse(read.getBoolean(CoachDialog.SHOW_HOME_COACH, true));
        assertEquals(3, read.getCharacterSizeResId());
        assertEquals(0xFF00FF00, read.getCaptionWindowColor());
        assertTrue(read.getCCDataChecked());
        assertEquals(new HashSet<String>(Arrays.asList("0$*?/music/a.mp3", "1$*?/music/b.mp3")),
                read.getPartyQueueSet());

        read.removePartyQueueSet();
        // A new instance reads an empty set, not null, after the removal.
        assertTrue(new CompanionSharedPreferences(context).getPartyQueueSet().isEmpty());
    }

    @Test
    public void nothingStoredGivesTheDefaults() {
        CompanionSharedPreferences preferences = new CompanionSharedPreferences(context);

        // With nothing stored, both pairing getters return null rather than an empty object.
        assertNull(preferences.getLastPairingInfo());
        assertNull(preferences.getLastDeviceUdn());
        assertTrue(preferences.getShowChannelChangeDialog());
        // 254 is the default opacity the getter returns when nothing has been stored.
        assertEquals(254, preferences.getCharacterOpacityResId());
        // The default background colour comes from the settings_default colour resource, so this
        // check follows any change to that resource.
        assertEquals(context.getResources().getColor(com.samsung.companion.R.color.settings_default),
                preferences.getCaptionBackgroundColor());
        Set<String> empty = preferences.getPartyQueueSet();
        // Even with nothing stored, the queue getter returns an empty set rather than null.
        assertTrue(empty.isEmpty());
    }
}
