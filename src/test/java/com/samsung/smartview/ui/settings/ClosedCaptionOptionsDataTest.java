/*
 * Builds ClosedCaptionOptionsData over CompanionSharedPreferences on a plain Application and
 * inspects the rows of getData() at fixed positions. In each test the preferences are written
 * first and the data built afterwards. The first test checks option labels and default values with
 * empty preferences; the second stores four values and checks the name and dialog index each one
 * gets.
 */
package com.samsung.smartview.ui.settings;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.samsung.companion.R;
import com.samsung.smartview.ui.settings.elements.ItemType;
import com.samsung.smartview.util.ResourceUtils;
import com.samsung.smartview.util.UtilsContextMaintainer;
import com.samsung.smartview.util.preferences.CompanionSharedPreferences;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The caption options list: each row names its option and shows the stored value by the name
 * that value has in the value lists, defaults when nothing is stored.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClosedCaptionOptionsDataTest {

    private CompanionSharedPreferences preferences;

    @Before
    public void setUp() {
        // UtilsContextMaintainer is given the application before the preferences are built,
        // because ResourceUtils is used later.
        UtilsContextMaintainer.update(RuntimeEnvironment.getApplication());
        preferences = new CompanionSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void rowsShowTheirOptionAndTheDefaults() {
        List<ItemType> rows = new ClosedCaptionOptionsData(preferences).getData();
        // These three arrays run in parallel: entry i pairs a label, a default value name and a
        // row position. For example, i = 7 gives row 18 labelled edge colour with "White".
        int[] options = {R.string.MAPP_SID_CHARACTER_COLOR, R.string.MAPP_SID_CHARACTTER_OPACITY,
                R.string.MAPP_SID_CHARACTER_SIZE, R.string.COM_SID_FONT_STYLE_KR_STYLE,
                R.string.MAPP_SID_CAPTION_BACKGROUND_COLOR, R.string.MAPP_SID_CAPTION_BACKGROUND_OPACITY,
                R.string.COM_TV_SID_EDGE_TYPE, R.string.COM_TV_SID_EDGE_COLOR,
                R.string.MAPP_SID_CAPTION_WINDOW_COLOR, R.string.MAPP_SID_CAPTION_WINDOW_OPACITY};
        String[] values = {"White", "Default", "Default", "Default", "Default", "Default", "Default", "White",
                "White", "Default"};
        // Only these rows carry options, so the other positions in the list are not checked.
        int[] positions = {1, 3, 5, 8, 11, 13, 16, 18, 21, 23};
        for (int i = 0; i < positions.length; i++) {
            ItemType row = rows.get(positions[i]);
            assertEquals(ResourceUtils.getString(options[i]), ResourceUtils.getString(row.getOption()));
            assertEquals(values[i], row.getStringRepresentationOfCurrentResId());
            // With nothing stored, every checked row's current id equals its default.
            assertEquals(row.getDefaultResId(), row.getCurrentResId());
        }
    }

    @Test
    public void storedChoicesAreShownAndCheckedInTheirDialogs() {
        // The window colour is stored as the pink colour value, yet it must read "Magenta" at
        // index 7, because the name comes from the value lists and not from the colour resource.
        preferences.putSettingsValue(SettingsConstants.CAPTION_WINDOW_COLOR, ResourceUtils.getColor(R.color.settings_pink));
        preferences.putSettingsValue(SettingsConstants.CHARACTER_SIZE, 3);
        preferences.putSettingsValue(SettingsConstants.CAPTION_BACKGROUND_OPACITY, 128);
        preferences.putSettingsValue(SettingsConstants.EDGE_TYPE, 5);
        List<ItemType> rows = new ClosedCaptionOptionsData(preferences).getData();

        assertEquals("Magenta", rows.get(21).getStringRepresentationOfCurrentResId());
        assertEquals(7, rows.get(21).getIndexOfResId());
        // The index is the position in the dialog's value list, not the stored number: size 3
        // gives index 3, but opacity 128 gives index 2.
        assertEquals("150%", rows.get(5).getStringRepresentationOfCurrentResId());
        assertEquals(3, rows.get(5).getIndexOfResId());
        assertEquals("Translucent", rows.get(13).getStringRepresentationOfCurrentResId());
        assertEquals(2, rows.get(13).getIndexOfResId());
        assertEquals("Drop shadow", rows.get(16).getStringRepresentationOfCurrentResId());
    }
}
