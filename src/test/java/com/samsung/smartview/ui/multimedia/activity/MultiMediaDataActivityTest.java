package com.samsung.smartview.ui.multimedia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.samsung.companion.R;
import com.samsung.smartview.multimedia.model.Media;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import media.MediaProviderStandIn;

/**
 * The multimedia browser as home opens it, over the phone's files in the media provider stand-in:
 * tabs, sort options, and drilling into a folder or an artist and back.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiMediaDataActivityTest {

    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    private MultiMediaDataActivity activity;

    @Before
    public void openTheBrowser() throws Exception {
        MediaProviderStandIn.registerWithSamples(storage.getRoot());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultiMediaDataActivity.class)
                .putExtra("isPartyMode", false);
        activity = Robolectric.buildActivity(MultiMediaDataActivity.class, intent).setup().get();
        idle();
    }

    @Test
    public void browsesPhotosBySortAndFolderAndMusicByArtist() {
        AbsListView grid = (AbsListView) activity.findViewById(R.id.multi_media_grid_view);
        assertEquals(names("IMG_0002", "beach", "IMG_0001"), names(grid.getAdapter()));

        chooseSort(1); // title
        ListView list = (ListView) activity.findViewById(R.id.multi_media_list_view);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertTrue(names(list.getAdapter()).containsAll(names("IMG_0001", "IMG_0002", "beach")));

        chooseSort(2); // folder
        assertEquals(2, grid.getAdapter().getCount());
        tap(rowView(grid, 1).findViewById(R.id.multi_media_folder_bg));
        TextView back = (TextView) activity.findViewById(R.id.multi_media_back_handler);
        assertEquals(View.VISIBLE, back.getVisibility());
        List<String> inFolder = names(grid.getAdapter());
        assertTrue(inFolder.equals(names("beach")) || inFolder.equals(names("IMG_0002", "IMG_0001")));
        back.performClick();
        idle();
        assertEquals(2, grid.getAdapter().getCount());

        activity.findViewById(R.id.multi_media_music_btn).performClick();
        idle();
        chooseSort(1); // artist
        assertEquals(names("Alpha Band", "Beta Trio"), names(list.getAdapter()));
        tap(rowView(list, firstItem(list.getAdapter())).findViewById(R.id.multi_media_list_music_artists_item_container));
        assertEquals("< Alpha Band", back.getText().toString());
        String songs = names(list.getAdapter()).toString();
        assertTrue(songs, songs.contains("Morning") && songs.contains("Noon") && !songs.contains("Evening"));
    }

    private void chooseSort(int row) {
        activity.findViewById(R.id.multi_media_sort_btn).performClick();
        idle();
        PopupWindow popup = ShadowApplication.getInstance().getLatestPopupWindow();
        ListView options = (ListView) popup.getContentView().findViewById(R.id.multi_media_sorting_popup_list);
        options.getAdapter().getView(row, null, options).performClick();
        idle();
    }

    private View rowView(AbsListView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> names(String... names) {
        List<String> list = new ArrayList<String>();
        for (String name : names) {
            list.add(name);
        }
        return list;
    }

    private static int firstItem(Adapter adapter) {
        int i = 0;
        while (adapter.getItemViewType(i) != 0) {
            i++;
        }
        return i;
    }

    /** The names of the media rows (view type 0), captions and album headers left out. */
    private static List<String> names(Adapter adapter) {
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItemViewType(i) == 0) {
                list.add(((Media) adapter.getItem(i)).getName());
            }
        }
        return list;
    }
}
