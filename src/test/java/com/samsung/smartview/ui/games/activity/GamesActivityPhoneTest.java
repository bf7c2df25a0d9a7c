/*
 * Runs the phone games screen against TvStandIn, paired through PhoneAndTv, with AndroidEmpService
 * built by Robolectric and its binder registered so the activity's bindService reaches it. The
 * screen is created first, then pairing, binding and a phone package are set up, and only then is
 * the screen started and resumed. It asks the TV's GamePanel for all games and splits them into a
 * grid of installed games and a grid of installable ones. The test then accepts the install
 * dialogs to reach a market link carrying the TV's udn, opens and closes the banner, and opens the
 * remote control.
 */
package com.samsung.smartview.ui.games.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.IBinder;
import android.os.Looper;
import android.widget.GridView;

import com.samsung.companion.R;
import com.samsung.smartview.app.AndroidEmpService;
import com.samsung.smartview.partymode.control.MultiScreenController;
import com.samsung.smartview.service.emp.impl.common.EventSender;
import com.samsung.smartview.service.emp.impl.plugin.games.GamesOperation;
import com.samsung.smartview.ui.games.GamesController;
import com.samsung.smartview.ui.games.GamesUi;
import com.samsung.smartview.ui.games.model.ApplicationInfo;
import com.samsung.smartview.ui.remotecontrol.RemoteControlActivity;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import phone.PhoneAndTv;
import tv.EmpPart;
import tv.TvStandIn;

/**
 * The games screen with the session to the TV stand-in: it asks the TV's game panel for its games
 * and lists the app list's games by what the phone has; a game's phone install carries the TV's
 * id; the banner opens and closes; the remote button opens the remote control.
 */
@RunWith(RobolectricTestRunner.class)
public class GamesActivityPhoneTest {

    private static final TvStandIn.Tv TV = TvStandIn.TVS[0];

    /**
     * The dialog can appear only after background answers, so this waits for the fragment with the
     * tag and then presses its positive button.
     */
    private static void answer(final GamesActivityPhone activity, final String tag) throws Exception {
        PhoneAndTv.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.getFragmentManager().findFragmentByTag(tag) != null;
            }
        });
        ((DialogFragment) activity.getFragmentManager().findFragmentByTag(tag)).getDialog()
                .findViewById(R.id.common_message_dialog_btn_positive).performClick();
    }

    @Test
    public void listsGamesShowsTheBannerAndOpensTheRemote() throws Exception {
        TvStandIn.start();
        MultiScreenController.getInstance().setServiceUri(TV.ip);
        // Only created here; it is started after pairing and binding so that both are in place
        // when the screen starts.
        ActivityController<GamesActivityPhone> screen = Robolectric.buildActivity(GamesActivityPhone.class).create();
        final GamesActivityPhone activity = screen.get();
        android.app.Application app = RuntimeEnvironment.getApplication();
        PhoneAndTv.pair(app, TV);
        ServiceController<AndroidEmpService> service = Robolectric.buildService(AndroidEmpService.class).create();
        AndroidEmpService.LocalBinder binder = (AndroidEmpService.LocalBinder) service.get().onBind(null);
        // Robolectric returns this binder for bindService calls naming AndroidEmpService.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AndroidEmpService.class), (IBinder) binder);
        PackageInfo spaceRace = new PackageInfo();
        // Having this package on the phone puts Space Race in the installed grid.
        spaceRace.packageName = "com.example.spacerace";
        shadowOf(app.getPackageManager()).installPackage(spaceRace);

        screen.start().resume().visible();
        final GridView mine = (GridView) activity.findViewById(R.id.game_grid_items_my);
        final GridView forMe = (GridView) activity.findViewById(R.id.game_grid_items_for);
        final EventSender sender = binder.getService();
        PhoneAndTv.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waits for one game in each grid and for the event sender's cached response to be
                // the game-list request.
                return mine.getAdapter().getCount() == 1 && forMe.getAdapter().getCount() == 1
                        && sender.getAppCache().getEmpResponse() != null
                        && sender.getAppCache().getEmpResponse().getOperation() == GamesOperation.REQUEST_GAME_LIST;
            }
        });
        // The TV side must have received a RequestAllGamesList call on GamePanel.
        assertNotNull(EmpPart.awaitCall(0, TV.ip, "GamePanel", "RequestAllGamesList"));
        assertEquals("Space Race", ((ApplicationInfo) mine.getAdapter().getItem(0)).getName());
        assertEquals("Word Duel", ((ApplicationInfo) forMe.getAdapter().getItem(0)).getName());

        // Word Duel is installed on the phone by its store link, which names the paired TV.
        final Field tvDevice = GamesController.class.getDeclaredField("tvDevice");
        // The controller's private tvDevice field is read by reflection, and the click waits until
        // it is set, because the link below embeds the TV's id.
        tvDevice.setAccessible(true);
        PhoneAndTv.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return tvDevice.get(activity.getController()) != null;
            }
        });
        // Clicking the only installable game offers a TV install first, then a phone install; both
        // are accepted.
        forMe.performItemClick(null, 0, 0);
        answer(activity, GamesUi.class.getName() + ".TAG_DIALOG_GAME_INSTALL_AT_TV_FIRST");
        answer(activity, GamesUi.class.getName() + ".TAG_DIALOG_GAME_INSTALL_AT_MOBILE_AFTER");
        Intent install = shadowOf(activity).getNextStartedActivity();
        // The link's extra parameter is URL-encoded JSON, and its device id must equal the TV's
        // udn.
        assertTrue(install.getDataString(), install.getDataString().startsWith(
                "market://details?id=com.example.wordduel&com.samsung.multiscreen="
                        + URLEncoder.encode("{\"device\":{\"id\":\"" + TV.udn + "\"", "UTF-8")));

        activity.findViewById(R.id.games_banner_holder).performClick();
        // Idling runs the fragment transaction so the banner dialog is showing.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment banner = (DialogFragment) activity.getFragmentManager().findFragmentByTag("GAME_BANNER_DIALOG_TAG");
        assertTrue(banner.getDialog().isShowing());
        banner.getDialog().findViewById(R.id.game_banner_popup_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the close button is pressed and the looper is idled, the banner fragment is gone.
        assertNull(activity.getFragmentManager().findFragmentByTag("GAME_BANNER_DIALOG_TAG"));

        activity.findViewById(R.id.games_rc_btn).performClick();
        Intent remote = shadowOf(activity).getNextStartedActivity();
        // The remote button starts RemoteControlActivity with the current TV source as an extra.
        assertEquals(RemoteControlActivity.class.getName(), remote.getComponent().getClassName());
        assertTrue(remote.hasExtra("EXTRA_CURRENT_TV_SOURCE"));
        service.destroy();
    }
}
