/*
 * Runs the tablet layout of the games screen, through the large qualifier, against TvStandIn,
 * paired and bound to AndroidEmpService as in the phone test. No package is installed on the phone
 * here, so the installable grid must hold two games, with Space Race first.
 */
package com.samsung.smartview.ui.games.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.widget.GridView;

import com.samsung.companion.R;
import com.samsung.smartview.app.AndroidEmpService;
import com.samsung.smartview.ui.games.model.ApplicationInfo;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import phone.PhoneAndTv;
import tv.TvStandIn;

/**
 * The games screen on a tablet, with the session to the TV stand-in: the games that the phone
 * could install are listed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "large")
public class GamesActivityTabletTest {

    @Test
    public void listsTheGamesForThePhone() throws Exception {
        TvStandIn.start();
        ActivityController<GamesActivityTablet> screen = Robolectric.buildActivity(GamesActivityTablet.class).create();
        Application app = RuntimeEnvironment.getApplication();
        PhoneAndTv.pair(app, TvStandIn.TVS[0]);
        ServiceController<AndroidEmpService> service = Robolectric.buildService(AndroidEmpService.class).create();
        // bindService calls for AndroidEmpService then get this service's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AndroidEmpService.class),
                service.get().onBind(null));

        screen.start().resume().visible();
        final GridView forMe = (GridView) screen.get().findViewById(R.id.game_grid_items_for);
        PhoneAndTv.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Polls until the installable grid holds two entries.
                return forMe.getAdapter().getCount() == 2;
            }
        });
        assertEquals("Space Race", ((ApplicationInfo) forMe.getAdapter().getItem(0)).getName());
        // The service is destroyed only after the check, so the screen stays bound while the list
        // loads.
        service.destroy();
    }
}
