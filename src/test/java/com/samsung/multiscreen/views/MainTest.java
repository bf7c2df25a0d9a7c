/*
 * Drives the older module's screens one at a time through Robolectric. It covers Connect against
 * the TvStandIn TVs, Main's tabs, sort menu and lists, rotation while the folder view is up, title
 * sorting into MediaDetail, and the Guide and Message screens. Each test starts with sample media
 * written to a new temporary directory and ends with MultiScreenController's static instance set
 * to null through reflection. Most steps use tap, which asserts that the click was handled and
 * then drains the main looper, and started, which reads the next activity started.
 */
package com.samsung.multiscreen.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.samsung.multiscreen.R;
import com.samsung.multiscreen.controllers.MultiScreenController;
import com.samsung.multiscreen.models.Media;
import com.samsung.multiscreen.util.Constants;
import com.samsung.multiscreen.views.custom.listviews.StickyListHeadersListView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import phone.PhoneAndTv;
import media.MediaProviderStandIn;
import tv.TvStandIn;

/**
 * The older module's screens: Connect finds the TV stand-ins and opens Main; Main browses the
 * phone's photos, music and videos by its tabs, sort menu and drill-down lists; the guide and the
 * message screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MainTest {

    /**
     * Each test gets its own temporary directory of samples, so the counts below come from the
     * same sample set every time: three photos and three songs.
     */
    @Before
    public void setUp() throws Exception {
        File folder = Files.createTempDirectory("media").toFile();
        MediaProviderStandIn.registerWithSamples(folder);
    }

    @After
    public void tearDown() throws Exception {
        // The controller is a process-wide singleton: start each test without a TV.
        Field instance = MultiScreenController.class.getDeclaredField("instance");
        // setAccessible lets reflection write the static field whatever its declared access;
        // setting it to null drops the TV chosen in the test.
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * getNextStartedActivity consumes the recorded intent, and null means nothing was started.
     * guideHidesItselfAndMessageShowsItsText relies on that null.
     */
    private static String started(android.app.Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static void tap(android.app.Activity activity, int id) {
        // performClick returns false when the view has no click listener, so a missing handler
        // fails here instead of doing nothing.
        assertTrue(activity.findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void connectFindsTvsAndOpensMain() throws Exception {
        TvStandIn.start();
        // Building Connect starts Main at once. Reading connect with a default of true makes the
        // assertion fail if the extra is absent.
        final Connect connect = Robolectric.buildActivity(Connect.class).setup().get();
        Intent first = shadowOf(connect).getNextStartedActivity();
        assertEquals(Main.class.getName(), first.getComponent().getClassName());
        assertFalse(first.getBooleanExtra("connect", true));

        // The action bar's item "Connect" (android:onClick="connect").
        tap(connect, R.id.connect_multiscreen);
        // Polls until the newest AlertDialog carries a ListView, which skips over the searching
        // dialog.
        PhoneAndTv.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The searching dialog is an AlertDialog too; the picker is the one with a list.
                AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
                return latest != null && latest.getListView() != null;
            }
        });
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ListView tvs = picker.getListView();
        // Two TVs answer. Row 0 is the living-room TV, and the controller must hold its address
        // after the click.
        assertEquals(2, tvs.getAdapter().getCount());
        View row = tvs.getAdapter().getView(0, null, tvs);
        assertEquals("[TV] Living Room", ((TextView) row).getText().toString());

        shadowOf(picker).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("127.0.0.2", MultiScreenController.getInstance().getDevice().getIPAddress());
        assertEquals(Main.class.getName(), started(connect));
    }

    @Test
    public void mainBrowsesTabsSortMenuAndLists() throws Exception {
        // Idling runs whatever Main posted during setup before the started activity is read.
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // First run: the guide comes up over Main.
        assertEquals(Guide.class.getName(), started(main));
        GridView photos = (GridView) main.findViewById(R.id.media_grid_multiscreen);
        assertEquals(3, photos.getAdapter().getCount());

        // Switching to audio replaces the photo grid with a sticky-header list of the three sample
        // songs.
        tap(main, R.id.btn_audio_multiscreen);
        StickyListHeadersListView songs = (StickyListHeadersListView) main.findViewById(R.id.audio_list_multiscreen);
        assertEquals(3, songs.getAdapter().getCount());

        // Audio sorts by track, artist, album, genre and folder, not by date or title.
        tap(main, R.id.btn_sort_multiscreen);
        assertEquals(View.VISIBLE, main.findViewById(R.id.sort_menu_multiscreen).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.btn_sort_date_multiscreen).getVisibility());
        // Picking a sort option hides the menu again. Sorting by artist leaves two artist rows.
        tap(main, R.id.btn_sort_artist_multiscreen);
        assertEquals(View.GONE, main.findViewById(R.id.sort_menu_multiscreen).getVisibility());
        StickyListHeadersListView artists = (StickyListHeadersListView) main.findViewById(R.id.artist_list_multiscreen);
        ListView artistRows = artists.getWrappedList();
        assertEquals(2, artists.getAdapter().getCount());
        // Row 0 is built from the adapter against the inner ListView, and clicking it opens
        // ArtistDetail.
        View alpha = artists.getAdapter().getView(0, null, artistRows);
        assertTrue(alpha.performClick());
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(ArtistDetail.class.getName(), detail.getComponent().getClassName());

        // Videos: sorted by folder, one folder of two clips.
        tap(main, R.id.btn_video_multiscreen);
        tap(main, R.id.btn_sort_multiscreen);
        tap(main, R.id.btn_sort_folder_multiscreen);
        GridView folders = (GridView) main.findViewById(R.id.bucket_grid_multiscreen);
        // Folder sort shows a bucket grid with a single entry, because both sample clips share one
        // folder.
        assertEquals(1, folders.getAdapter().getCount());
    }

    @Test
    public void audioFoldersStayOnRotation() throws Exception {
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
        Main main = controller.get();
        tap(main, R.id.btn_audio_multiscreen);
        tap(main, R.id.btn_sort_multiscreen);
        tap(main, R.id.btn_sort_folder_multiscreen);
        // Switches the qualifiers to landscape, then pushes the configuration change to Main. The
        // bucket grid must still be found afterwards, so the folder sort outlives the rotation.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(main.findViewById(R.id.bucket_grid_multiscreen));
    }

    @Test
    public void photosByTitleIgnoreCaseAndOpenTheTappedPhoto() throws Exception {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Guide.class.getName(), started(main));
        tap(main, R.id.btn_sort_multiscreen);
        tap(main, R.id.btn_sort_title_multiscreen);
        StickyListHeadersListView list = (StickyListHeadersListView) main.findViewById(R.id.audio_list_multiscreen);
        // "beach" sorts before "IMG_0001" whatever the case, and its row opens that photo.
        Media beach = (Media) list.getAdapter().getItem(0);
        assertEquals("beach", beach.name);
        assertTrue(list.getAdapter().getView(0, null, list.getWrappedList()).performClick());
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The intent the row started is replayed into MediaDetail. getMediaModelForPosition maps
        // the pager's current index back to a Media.
        MediaDetail detail = Robolectric.buildActivity(MediaDetail.class, intent).setup().get();
        int shown = ((ViewPager) detail.findViewById(R.id.pager)).getCurrentItem();
        assertEquals(beach.id, detail.getMediaModelForPosition(shown).id);
    }

    @Test
    public void guideHidesItselfAndMessageShowsItsText() throws Exception {
        Guide guide = Robolectric.buildActivity(Guide.class).setup().get();
        TextView hide = (TextView) guide.findViewById(R.id.guide_hide_guide_text);
        // After the tap and close, the preference is read with a default of false, so only a
        // stored true passes.
        assertTrue(hide.performClick());
        guide.close(null);
        assertTrue(guide.isFinishing());
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences(Constants.APP_PREFERENCES, Context.MODE_PRIVATE)
                .getBoolean(Constants.APP_PREFERENCE_HIDE_GUIDE, false));
        // Main no longer opens the guide.
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // started returns null here, so Main started no activity at all.
        assertEquals(null, started(main));

        // Message takes its title and body from the title and message extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Message.class);
        intent.putExtra("title", "Push failed");
        intent.putExtra("message", "The TV could not show this item.");
        Message message = Robolectric.buildActivity(Message.class, intent).setup().get();
        assertEquals("Push failed", ((TextView) message.findViewById(R.id.message_title)).getText().toString());
        assertEquals("The TV could not show this item.", ((TextView) message.findViewById(R.id.message_text)).getText().toString());
        message.close(null);
        assertTrue(message.isFinishing());
        // The hide text still has a drawable in its first compound slot after the guide has
        // closed.
        assertNotNull(hide.getCompoundDrawables()[0]);
    }
}
