/*
 * Drives MultiMediaDataActivity under Robolectric over sample photos and songs that
 * MediaProviderStandIn registers in a fresh temporary folder for each test. Every test starts from
 * the browser that @Before builds in non-party mode, and acts on it only through its views:
 * clicks, synthetic touch gestures, sort popup rows and drag events built by reflection. The
 * browser posts its work to the main looper, so each action is followed by idling that looper
 * before anything is asserted. Adapter contents are compared as lists of media names, keeping only
 * rows of view type 0.
 */
package com.samsung.smartview.ui.multimedia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.samsung.companion.R;
import com.samsung.smartview.multimedia.MultiMediaService;
import com.samsung.smartview.multimedia.model.Media;
import com.samsung.smartview.ui.multimedia.adapter.MultiMediaQueueAdapter;
import com.samsung.smartview.ui.multimedia.controller.dragndrop.QueueDragAndSwapListView;
import com.samsung.smartview.ui.player.VideoActivityPhone;
import com.samsung.smartview.ui.remotecontrol.RemoteControlActivity;

import java.lang.reflect.Method;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import media.MediaProviderStandIn;

/**
 * The multimedia browser as home opens it, over the phone's files in the media provider stand-in:
 * tabs, sort options, and drilling into a folder or an artist and back.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiMediaDataActivityTest {

    /**
     * Gives each test its own empty directory, removed afterwards, to hold the sample media files.
     */
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    /**
     * The controller is kept, not just the activity, so tests can walk the browser through pause,
     * stop, restart and destroy, or replace it with a new one.
     */
    private ActivityController<MultiMediaDataActivity> screen;

    private MultiMediaDataActivity activity;

    /**
     * The samples must be registered before the activity is built so its first queries find them;
     * setup() runs create, start and resume, and the trailing idle lets the posted loading finish.
     */
    @Before
    public void openTheBrowser() throws Exception {
        MediaProviderStandIn.registerWithSamples(storage.getRoot());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultiMediaDataActivity.class)
                .putExtra("isPartyMode", false);
        screen = Robolectric.buildActivity(MultiMediaDataActivity.class, intent).setup();
        activity = screen.get();
        idle();
    }

    @Test
    public void browsesPhotosBySortAndFolderAndMusicByArtist() {
        AbsListView grid = (AbsListView) activity.findViewById(R.id.multi_media_grid_view);
        // Photos open in the grid by default; the comparison is ordered, so the default order must
        // be exactly IMG_0002, beach, IMG_0001.
        assertEquals(names("IMG_0002", "beach", "IMG_0001"), names(grid.getAdapter()));

        // Sorting by title must bring up the list view; only membership is checked there, not
        // order.
        chooseSort(1); // title
        ListView list = (ListView) activity.findViewById(R.id.multi_media_list_view);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertTrue(names(list.getAdapter()).containsAll(names("IMG_0001", "IMG_0002", "beach")));

        // By folder the grid holds two folder rows. Which folder sits at row 1 isn't pinned, so
        // its content may be either beach alone or the two IMG files; opening it shows the back
        // handler, and back restores the two folders.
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

        // Row 1 of the music tab's sort popup groups by artist; opening the first artist row (the
        // first of view type 0) sets the back text to the artist's name after "< " and lists only
        // that artist's songs.
        activity.findViewById(R.id.multi_media_music_btn).performClick();
        idle();
        chooseSort(1); // artist
        assertEquals(names("Alpha Band", "Beta Trio"), names(list.getAdapter()));
        tap(rowView(list, firstItem(list.getAdapter())).findViewById(R.id.multi_media_list_music_artists_item_container));
        assertEquals("< Alpha Band", back.getText().toString());
        String songs = names(list.getAdapter()).toString();
        // The song list is passed as the failure message, so a wrong set shows up in the report.
        assertTrue(songs, songs.contains("Morning") && songs.contains("Noon") && !songs.contains("Evening"));
    }

    @Test
    public void queueTakesAPhotoOnceAndItsRowsSwipeOutAndReorder() {
        AbsListView grid = (AbsListView) activity.findViewById(R.id.multi_media_grid_view);
        // Tapping a thumbnail only records the start intent; Robolectric does not launch it, so
        // the detail screen is built from that intent here.
        tap(rowView(grid, 0).findViewById(R.id.multi_media_grid_item_thumb));
        Intent showPhoto = shadowOf(activity).getNextStartedActivity();
        assertEquals(MultiMediaPhotoDetailActivity.class.getName(), showPhoto.getComponent().getClassName());
        MultiMediaPhotoDetailActivity detail = Robolectric.buildActivity(MultiMediaPhotoDetailActivity.class, showPhoto)
                .setup().get();
        idle();
        ViewPager pager = (ViewPager) detail.findViewById(R.id.multi_media_photo_gallery);
        assertEquals(3, pager.getAdapter().getCount());
        // Each of the three pages is added once and toasts success; a fourth click on the last
        // page, already queued, must give the already-selected text instead.
        for (int page = 0; page < 3; page++) {
            pager.setCurrentItem(page, false);
            idle();
            detail.findViewById(R.id.multi_media_photo_add_btn).performClick();
            assertEquals("Added to queue", ShadowToast.getTextOfLatestToast());
        }
        detail.findViewById(R.id.multi_media_photo_add_btn).performClick();
        assertEquals(activity.getString(R.string.MAPP_SID_CONTENT_ALREADY_SELECTED), ShadowToast.getTextOfLatestToast());

        // The browser goes to the background and back to the foreground; after that its queue list
        // must show the three photos added on the detail screen.
        screen.pause().stop().restart().start().resume();
        idle();
        QueueDragAndSwapListView queue = (QueueDragAndSwapListView) activity.findViewById(R.id.multi_media_slider_list);
        MultiMediaQueueAdapter adapter = (MultiMediaQueueAdapter) queue.getAdapter();
        assertEquals(3, adapter.getCount());
        // Fetched by its service name so the removal below can be checked in the service's queue
        // as well as in the adapter.
        MultiMediaService mmService = (MultiMediaService) activity.getApplication()
                .getSystemService("com.samsung.companion.MULTI_MEDIA_SERVICE");

        View first = rowView(queue, 0);
        // Mid-height of row 0; both gestures below start at this height.
        int y = first.getTop() + first.getHeight() / 2;
        String removed = adapter.getItem(0).getMedia().getPath();
        // A plain sideways swipe from x 20 to 400, with no long press, removes the touched row:
        // adapter and service both drop to two items, and the new first path differs from the
        // removed one.
        drag(queue, 20, y, 400, y, false);
        assertEquals(2, adapter.getCount());
        assertEquals(2, mmService.getQueueManager().getLocalItems().size());
        assertTrue(!removed.equals(adapter.getItem(0).getMedia().getPath()));

        String top = adapter.getItem(0).getMedia().getPath();
        View second = rowView(queue, 1);
        // With a long press first, dragging row 0 down to the middle of row 1 swaps them, so the
        // old top path ends at position 1.
        drag(queue, 20, y, 20, second.getTop() + second.getHeight() / 2, true);
        assertEquals(top, adapter.getItem(1).getMedia().getPath());
    }

    @Test
    public void itemDraggedRightJoinsTheQueueAndLeftDoesNothing() throws Exception {
        View root = activity.findViewById(R.id.multi_media_data_activity_layout);
        AbsListView grid = (AbsListView) activity.findViewById(R.id.multi_media_grid_view);
        Media photo = (Media) grid.getAdapter().getItem(0);
        QueueDragAndSwapListView queue = (QueueDragAndSwapListView) activity.findViewById(R.id.multi_media_slider_list);

        // Dropping 300 px left of the start leaves the queue empty; 300 px right adds the photo,
        // toasts, and queues exactly its path.
        dragItem(root, photo, -300);
        assertEquals(0, queue.getAdapter().getCount());

        dragItem(root, photo, 300);
        assertEquals("Added to queue", ShadowToast.getTextOfLatestToast());
        assertEquals(1, queue.getAdapter().getCount());
        assertEquals(photo.getPath(), ((MultiMediaQueueAdapter) queue.getAdapter()).getItem(0).getMedia().getPath());
    }

    @Test
    public void partyListIsKeptAcrossARestartOfTheScreen() throws Exception {
        // The non-party browser from setup is destroyed and replaced by one in party mode, which
        // opens on a song list; the first song row, found past any header rows, is dragged right
        // into the queue.
        screen.pause().stop().destroy();
        Intent party = new Intent(RuntimeEnvironment.getApplication(), MultiMediaDataActivity.class)
                .putExtra("isPartyMode", true);
        screen = Robolectric.buildActivity(MultiMediaDataActivity.class, party).setup();
        activity = screen.get();
        idle();
        ListView songs = (ListView) activity.findViewById(R.id.multi_media_list_view);
        Media song = (Media) songs.getAdapter().getItem(firstItem(songs.getAdapter()));
        dragItem(activity.findViewById(R.id.multi_media_data_activity_layout), song, 300);

        // A second destroy and a new browser from the same intent must still show that one song in
        // the queue.
        screen.pause().stop().destroy();
        activity = Robolectric.buildActivity(MultiMediaDataActivity.class, party).setup().get();
        idle();
        MultiMediaQueueAdapter queue = (MultiMediaQueueAdapter) ((ListView) activity
                .findViewById(R.id.multi_media_slider_list)).getAdapter();
        assertEquals(1, queue.getCount());
        assertEquals(song.getPath(), queue.getItem(0).getMedia().getPath());
    }

    @Test
    public void remoteButtonOpensTheRemoteAndHomeButtonReturnsHome() {
        // Only the recorded start intents are checked; the home button must also finish the
        // browser.
        activity.findViewById(R.id.multi_media_rc_btn).performClick();
        assertEquals(RemoteControlActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent()
                .getClassName());

        activity.findViewById(R.id.multi_media_home_btn).performClick();
        assertEquals(VideoActivityPhone.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent()
                .getClassName());
        assertTrue(activity.isFinishing());
    }

    /** A drag of the item's path (as the long-pressed item starts it) across the drop target. */
    private void dragItem(View target, Media item, int dx) throws Exception {
        // The clip's single item is the media path, with a plain-text MIME type.
        ClipData clip = new ClipData("drag", new String[] { ClipDescription.MIMETYPE_TEXT_PLAIN },
                new ClipData.Item(item.getPath()));
        // The drag starts at (400, 300), moves in three equal steps and drops at 400 + dx: for dx
        // = 300 the locations are 500, 600 and 700 with the drop at 700, and for dx = -300 they
        // are 300, 200 and 100. The 100 ms of clock advanced after the drop lets delayed posts run
        // before idling.
        target.dispatchDragEvent(dragEvent(DragEvent.ACTION_DRAG_STARTED, 400, 300, clip));
        for (int step = 1; step <= 3; step++) {
            target.dispatchDragEvent(dragEvent(DragEvent.ACTION_DRAG_LOCATION, 400 + dx * step / 3, 300, clip));
        }
        target.dispatchDragEvent(dragEvent(DragEvent.ACTION_DROP, 400 + dx, 300, clip));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        idle();
    }

    /** DragEvent has no public factory: its hidden obtain(...) is called with the fields a drop uses. */
    private static DragEvent dragEvent(int action, float x, float y, ClipData clip) throws Exception {
        // The obtain overload with the most parameters is picked, and its arguments are filled by
        // type rather than by fixed position so the call fits whatever parameter list that
        // overload has.
        Method obtain = null;
        for (Method m : DragEvent.class.getDeclaredMethods()) {
            if (m.getName().equals("obtain") && (obtain == null || m.getParameterTypes().length > obtain.getParameterTypes().length)) {
                obtain = m;
            }
        }
        obtain.setAccessible(true);
        Class<?>[] types = obtain.getParameterTypes();
        Object[] args = new Object[types.length];
        int floats = 0;
        // An int at index 0 takes the action and every other int is 0; the first float is x, the
        // second y, any further float 0; booleans are false; the clip and its description fill
        // their typed slots; parameters of any other type stay null.
        for (int i = 0; i < types.length; i++) {
            if (types[i] == int.class) {
                args[i] = i == 0 ? action : 0;
            } else if (types[i] == float.class) {
                args[i] = floats == 0 ? x : floats == 1 ? y : 0f;
                floats++;
            } else if (types[i] == boolean.class) {
                args[i] = false;
            } else if (types[i] == ClipDescription.class) {
                args[i] = clip.getDescription();
            } else if (types[i] == ClipData.class) {
                args[i] = clip;
            }
        }
        return (DragEvent) obtain.invoke(null, args);
    }

    /** One finger gesture over the list; a long press first when {@code hold}. */
    private void drag(View view, int x0, int y0, int x1, int y1, boolean hold) {
        // All events share the down time t. With hold, the clock is advanced 100 ms past the
        // long-press timeout so the long press fires before any move. Four moves follow at 20 ms
        // intervals along a straight line using integer division, e.g. from x 20 to 400 they land
        // at 115, 210, 305 and 400, and the up comes at the end point at t + 100.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        if (hold) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        }
        for (int step = 1; step <= 4; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * step, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * step / 4, y0 + (y1 - y0) * step / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x1, y1, 0));
        idle();
    }

    /**
     * Opens the sort popup, takes it from the application shadow's latest popup window, and clicks
     * the option view at the given row.
     */
    private void chooseSort(int row) {
        activity.findViewById(R.id.multi_media_sort_btn).performClick();
        idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView options = (ListView) popup.getContentView().findViewById(R.id.multi_media_sorting_popup_list);
        // The row is the first row's view recycled, as a scrolled list hands it back.
        View first = options.getAdapter().getView(0, null, options);
        options.getAdapter().getView(row, first, options).performClick();
        idle();
    }

    /**
     * Measures and lays the list out at exactly 480 x 800 so its visible rows exist as children,
     * then maps the adapter position to a child index by subtracting the first visible position; a
     * position outside the visible rows gives null.
     */
    private View rowView(AbsListView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /**
     * A tap at (5, 5) in the view's own coordinates, with the up 50 ms after the down; the 500 ms
     * of clock advanced afterwards lets delayed click handling and any screen change run.
     */
    private void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        idle();
    }

    /**
     * Runs every task already due on the main looper without moving the clock forward.
     */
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

    /**
     * Index of the first media row, skipping leading header rows whose view type isn't 0.
     */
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
