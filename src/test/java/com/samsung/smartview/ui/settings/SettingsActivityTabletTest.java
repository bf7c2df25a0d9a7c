/*
 * Opens the tablet settings screen under the "large" qualifier with an AndroidEmpService whose
 * cache already holds a TV target location of USA. The settings screen must first find that
 * service through bindService. The test then checks what the first page shows: the guide, its
 * marker and the closed caption setting. It then clicks the version entry and checks that the
 * version page and its marker appear.
 */
package com.samsung.smartview.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;

import com.samsung.companion.R;
import com.samsung.smartview.app.AndroidEmpService;
import com.samsung.smartview.service.emp.impl.plugin.tv.TVTargetLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The tablet settings screen: titles beside the page, the guide first, captions for a TV in the USA.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "large")
public class SettingsActivityTabletTest {

    @Test
    public void titlesBesideTheGuideOfferCaptionsForATvInTheUsa() {
        AndroidEmpService service = Robolectric.buildService(AndroidEmpService.class).create().get();
        // The binder is built directly from a created service, so the test can prepare its state
        // before any activity connects.
        AndroidEmpService.LocalBinder binder = (AndroidEmpService.LocalBinder) service.onBind(null);
        // Set before registering the binder, so the location is already USA when the screen first
        // reads it after binding.
        binder.getService().getAppCache().setTvTargetLocation(TVTargetLocation.PL_TV_TARGET_LOCATION_USA);
        // From here on, a bindService call for this component is answered with this binder instead
        // of starting a real service.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), AndroidEmpService.class), (IBinder) binder);

        Activity activity = Robolectric.buildActivity(SettingsActivityTablet.class).setup().get();
        // Runs the work queued on the main looper during setup, such as the service connection
        // callback, before the views are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(activity.findViewById(R.id.da_pf_guide));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.triangle_guide).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.closed_caption_setting).getVisibility());
        // The click may post its page change to the main looper, so the looper is idled again
        // before the version views are looked up.
        activity.findViewById(R.id.version).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.findViewById(R.id.version_text));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.triangle_version).getVisibility());
    }
}
