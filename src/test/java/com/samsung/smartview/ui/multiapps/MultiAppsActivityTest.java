package com.samsung.smartview.ui.multiapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;

import com.samsung.companion.R;
import com.samsung.smartview.partymode.control.MultiScreenController;
import com.samsung.smartview.ui.multiapps.adapter.MultiAppsAdapter;
import com.samsung.smartview.ui.multiapps.model.ApplicationInfo;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import phone.PhoneAndTv;
import tv.TvMultiScreen;
import tv.TvStandIn;

/**
 * The TV apps screen against the TV stand-in and its app list: the apps split by what the phone
 * has; a phone app the TV has is launched there; one the TV lacks gets the TV install offer, then
 * the phone install link, and once on the phone it moves to my apps; an install marked on a tile
 * not yet bound shows.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiAppsActivityTest {

    private static final TvStandIn.Tv TV = TvStandIn.TVS[0];

    private static String name(GridView grid, int position) {
        return ((ApplicationInfo) grid.getAdapter().getItem(position)).getName();
    }

    private static void answer(final MultiAppsActivity activity, final String tag) throws Exception {
        PhoneAndTv.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.getFragmentManager().findFragmentByTag(tag) != null;
            }
        });
        ((DialogFragment) activity.getFragmentManager().findFragmentByTag(tag)).getDialog()
                .findViewById(R.id.common_message_dialog_btn_positive).performClick();
    }

    @Test
    public void listsLaunchesAndOffersInstalls() throws Exception {
        TvStandIn.start();
        MultiScreenController.getInstance().setServiceUri(TV.ip);
        PackageInfo photoWall = new PackageInfo();
        photoWall.packageName = "com.example.photowall";
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).installPackage(photoWall);

        final MultiAppsActivity activity = Robolectric.buildActivity(MultiAppsActivity.class).setup().get();
        final GridView mine = (GridView) activity.findViewById(R.id.multi_apps_grid_items_my);
        final GridView forMe = (GridView) activity.findViewById(R.id.multi_apps_grid_items_for);
        PhoneAndTv.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return mine.getAdapter().getCount() == 1 && forMe.getAdapter().getCount() == 1
                        && activity.getController().getTvDevice() != null;
            }
        });
        assertEquals("Photo Wall", name(mine, 0));
        assertEquals("Quiz Night", name(forMe, 0));

        mine.performItemClick(null, 0, 0);
        PhoneAndTv.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return TvMultiScreen.launched(TV).contains("PhotoWall");
            }
        });

        // Quiz Night is not on the TV (404): install it there first, then on the phone.
        forMe.performItemClick(null, 0, 0);
        answer(activity, MultiAppsUi.class.getName() + ".TAG_DIALOG_APP_INSTALL_AT_TV_FIRST");
        answer(activity, MultiAppsUi.class.getName() + ".TAG_DIALOG_APP_INSTALL_AT_MOBILE_AFTER");
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertTrue(install.getDataString(), install.getDataString().startsWith(
                "market://details?id=com.example.quiznight&com.samsung.multiscreen=%7B%22device%22"));

        // Installed on the phone, it moves to my apps, where its row is that app.
        PackageInfo quizNight = new PackageInfo();
        quizNight.packageName = "com.example.quiznight";
        shadowOf(activity.getPackageManager()).installPackage(quizNight);
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.quiznight")));
        PhoneAndTv.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return mine.getAdapter().getCount() == 2;
            }
        });
        assertEquals("Quiz Night", name(mine, 1));

        // An install marked on a tile that no getView has bound yet (off-screen) shows once bound.
        ApplicationInfo offScreen = new ApplicationInfo();
        offScreen.setIconUrl(((ApplicationInfo) mine.getAdapter().getItem(1)).getIconUrl());
        MultiAppsAdapter reloaded = new MultiAppsAdapter(activity, Arrays.asList(offScreen));
        reloaded.addProgressItem(offScreen.getIconUrl());
        assertEquals(View.VISIBLE, reloaded.getView(0, null, mine)
                .findViewById(R.id.multi_apps_grid_item_progress_container).getVisibility());
    }
}
