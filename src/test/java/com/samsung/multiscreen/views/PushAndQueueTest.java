package com.samsung.multiscreen.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.samsung.multiscreen.R;
import com.samsung.multiscreen.controllers.MediaController;
import com.samsung.multiscreen.controllers.MultiScreenController;
import com.samsung.multiscreen.models.Media;
import com.samsung.multiscreen.models.ParcelableModel;
import com.samsung.multiscreen.twonky.TwonkyController;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.DragEventBuilder;

import phone.PhoneAndTv;
import media.MediaProviderStandIn;
import start.Screens;
import tv.TvMediaShare;
import tv.TvMultiScreen;
import tv.TvStandIn;

/**
 * Sending the phone's media to the TV's Mediashare app from the older module's screens, with the
 * living-room TV chosen (as Connect does) and the phone's media server running (as Main starts
 * it): the photo screen's push launches the app and shows the photo, which the TV fetches from the
 * phone; add to queue fills the TV's queue and the queue panel; in a folder's list a row dragged
 * up the panel moves in the TV's queue, the panel plays the queue and goes to the next item, and a
 * row swiped away leaves the TV's queue; a song pushed from its player plays on the TV, and now
 * playing follows, pauses and seeks it; a video's player pushes and queues it.
 */
@RunWith(RobolectricTestRunner.class)
public class PushAndQueueTest {

    private static final TvStandIn.Tv TV = TvStandIn.TVS[0];

    @BeforeClass
    public static void tvIsOn() throws Exception {
        TvStandIn.start();
    }

    @AfterClass
    public static void tvIsOff() {
        TvStandIn.stop();
    }

    @Before
    public void livingRoomTvChosenAndMediaServerRunning() throws Exception {
        MediaProviderStandIn.registerWithSamples(Environment.getExternalStorageDirectory());
        MultiScreenController.getInstance().setDevice(PhoneAndTv.multiScreenDevice(TV));
        TwonkyController.getInstance(RuntimeEnvironment.getApplication()).startServer(true);
    }

    /** Each test's phone has its own storage: the media server stops, the TV connection is dropped. */
    @After
    public void mediaServerStopsAndTvConnectionIsDropped() throws Exception {
        TwonkyController.getInstance(RuntimeEnvironment.getApplication()).startServer(false);
        Field instance = MultiScreenController.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void pushAndQueueFromThePhotoScreenThenPlayNextAndRemoveFromThePanel() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Media camera = null;
        for (Media m : new MediaController(host).getImageBuckets()) {
            if ("Camera".equals(m.name)) {
                camera = m;
            }
        }
        Intent photo = new Intent(RuntimeEnvironment.getApplication(), MediaDetail.class)
                .putExtra("bucket", String.valueOf(camera.id)).putExtra("index", 0);
        MediaDetail detail = Robolectric.buildActivity(MediaDetail.class, photo).setup().get();
        idle();

        // Push: the TV app is launched, the phone joins its channel, the photo is shown.
        tapText(detail, "Push to TV");
        String shown = waitForLog("show image");
        assertTrue(TvMultiScreen.launched(TV).contains("Mediashare"));
        assertTrue(shown, shown.startsWith("show image http://") && !shown.contains("not loadable"));

        // Add to queue, both photos: the TV's queue and the phone's copy of it fill.
        tapText(detail, "Add to queue");
        waitForLog("queue 1");
        ((android.support.v4.view.ViewPager) detail.findViewById(R.id.pager)).setCurrentItem(1, false);
        idle();
        tapText(detail, "Add to queue");
        waitForLog("queue 2");
        waitFor(new Check() {
            public boolean holds() {
                return MultiScreenController.getInstance().getQueue().size() == 2;
            }
        });

        // The folder's list: its queue panel shows the two items.
        ImageGrid grid = Robolectric.buildActivity(ImageGrid.class,
                new Intent(RuntimeEnvironment.getApplication(), ImageGrid.class).putExtra("model", new ParcelableModel(camera)))
                .setup().get();
        idle();
        grid.findViewById(R.id.btn_queue_multiscreen).performClick();
        final ListView queue = (ListView) grid.findViewById(R.id.queue_listview);
        assertEquals(View.VISIBLE, queue.getVisibility());
        assertEquals(2, queue.getAdapter().getCount());
        assertEquals("2", ((TextView) grid.findViewById(R.id.queue_num_multiscreen)).getText().toString());

        // Drag the second row above the first: the TV's queue and the panel take the new order.
        final String second = MultiScreenController.getInstance().getQueue().get(1).path;
        drag(queue, 1, 0);
        waitFor(new Check() {
            public boolean holds() {
                return last("move ") != null && second.equals(MultiScreenController.getInstance().getQueue().get(0).path);
            }
        });

        // Play the queue and go to the next item: the TV plays them in order.
        grid.findViewById(R.id.queue_nowplaying_controls_play).performClick();
        String first = waitForLog("play image");
        waitFor(new Check() {
            public boolean holds() {
                return MultiScreenController.getInstance().getCurrentItem() != null;
            }
        });
        assertEquals(View.VISIBLE, grid.findViewById(R.id.queue_nowplaying_content_panel).getVisibility());
        grid.findViewById(R.id.queue_nowplaying_next).performClick();
        waitFor(new Check() {
            public boolean holds() {
                return count("play image") == 2;
            }
        });
        assertTrue(!last("play image").equals(first));

        // Swipe the first row away: the TV's queue and the panel keep one item.
        swipeRight(queue, 0);
        waitFor(new Check() {
            public boolean holds() {
                return "queue 1".equals(last("queue ")) && queue.getAdapter().getCount() == 1;
            }
        });
        assertEquals("1", ((TextView) grid.findViewById(R.id.queue_num_multiscreen)).getText().toString());

        // Now playing's next past the last item: the TV stops the queue. The stop arrives on the
        // channel's thread, and now playing's views change only when the UI thread runs.
        NowPlaying now = Robolectric.buildActivity(NowPlaying.class,
                new Intent(RuntimeEnvironment.getApplication(), NowPlaying.class)).setup().get();
        View play = now.findViewById(R.id.play_multiscreen);
        Drawable playing = play.getBackground();
        now.findViewById(R.id.ffwd_multiscreen).performClick();
        long end = System.currentTimeMillis() + 20000;
        while (MultiScreenController.getInstance().nowPlaying && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        Thread.sleep(500);
        assertSame(playing, play.getBackground());
        idle();
        assertNotSame(playing, play.getBackground());
        assertFalse(play.isEnabled());
    }

    @Test
    @Config(shadows = Screens.HostDrag.class)
    public void photoDraggedUpIsPushedToTheTv() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Media camera = new MediaController(host).getImageBuckets().get(0);
        Intent photo = new Intent(RuntimeEnvironment.getApplication(), MediaDetail.class)
                .putExtra("bucket", String.valueOf(camera.id)).putExtra("index", 0);
        MediaDetail detail = Robolectric.buildActivity(MediaDetail.class, photo).setup().get();
        idle();
        final int before = count("show image");
        detail.onLongPressEvent(0);
        View decor = detail.getWindow().getDecorView();
        decor.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_STARTED).setY(800).build());
        decor.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP).setY(500).build());
        decor.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_ENDED).setY(500).build());
        waitFor(new Check() {
            public boolean holds() {
                return count("show image") > before;
            }
        });
    }

    @Test
    public void songPushedFromItsPlayerPlaysOnTheTvAndNowPlayingFollowsAndSeeksIt() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Media album = null;
        for (Media m : new MediaController(host).getAudioAlbum()) {
            if ("First Light".equals(m.name)) {
                album = m;
            }
        }
        Intent song = new Intent(RuntimeEnvironment.getApplication(), MusicDetail.class)
                .putExtra("album", String.valueOf(album.id)).putExtra("index", 1);
        MusicDetail player = Robolectric.buildActivity(MusicDetail.class, song).setup().get();
        idle();
        tapText(player, "Push to TV");
        String shown = waitForLog("show audio");
        assertTrue(shown, shown.startsWith("show audio http://") && !shown.contains("not loadable"));

        // Now playing: the song's name and the TV's time as it goes on.
        waitFor(new Check() {
            public boolean holds() {
                return MultiScreenController.getInstance().getCurrentItem() != null
                        && "audio".equals(MultiScreenController.getInstance().getCurrentItem().type);
            }
        });
        final NowPlaying now = Robolectric.buildActivity(NowPlaying.class,
                new Intent(RuntimeEnvironment.getApplication(), NowPlaying.class)).setup().get();
        idle();
        assertEquals("Noon", ((TextView) now.findViewById(R.id.nowplaying_info_name)).getText().toString());
        final TextView time = (TextView) now.findViewById(R.id.current_time_multiscreen);
        waitFor(new Check() {
            public boolean holds() {
                return time.getText().toString().endsWith(":02");
            }
        });

        // Pause on the TV, then seek to the middle.
        now.findViewById(R.id.play_multiscreen).performClick();
        waitForLog("pause");
        android.widget.SeekBar bar = (android.widget.SeekBar) now.findViewById(R.id.nowplaying_progress);
        bar.setProgress(50);
        now.onStopTrackingTouch(bar);
        assertEquals("time 15", waitForLog("time "));
        assertTrue(time.getText().toString(), time.getText().toString().endsWith(":15"));
    }

    @Test
    public void videoPushedAndQueuedFromItsPlayerReachesTheTv() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Media movies = null;
        for (Media m : new MediaController(host).getVideoBuckets()) {
            if ("Movies".equals(m.name)) {
                movies = m;
            }
        }
        Intent video = new Intent(RuntimeEnvironment.getApplication(), VideoDetail.class)
                .putExtra("bucket", String.valueOf(movies.id)).putExtra("index", 0);
        VideoDetail player = Robolectric.buildActivity(VideoDetail.class, video).setup().get();
        idle();
        tapText(player, "Push to TV");
        String shown = waitForLog("show video");
        assertTrue(shown, shown.startsWith("show video http://") && !shown.contains("not loadable"));
        final int before = TvMediaShare.log(TV).size();
        tapText(player, "Add to queue");
        waitFor(new Check() {
            public boolean holds() {
                List<String> log = TvMediaShare.log(TV);
                return log.size() > before && log.get(log.size() - 1).startsWith("queue ");
            }
        });
    }

    /** Lays the list out, long-presses a row and moves it onto another row's place. */
    private static void drag(ListView list, int from, int to) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 600);
        View row = list.getChildAt(from);
        list.getOnItemLongClickListener().onItemLongClick(list, row, from, list.getItemIdAtPosition(from));
        float y = list.getChildAt(to).getTop() + 5;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, y, 0));
        idle();
    }

    /** Lays the list out, then drags its row sideways across most of its width. */
    private static void swipeRight(ListView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 600);
        View row = list.getChildAt(position);
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, y, 0));
        for (int x = 60; x <= 420; x += 60) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + x, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 420, y, 0));
        idle();
    }

    private static void tapText(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull(text, view);
        view.performClick();
        idle();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equalsIgnoreCase(((TextView) view).getText().toString()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private interface Check {
        boolean holds();
    }

    /** Runs the main looper in real time until the check holds (at most 20 s). */
    private static void waitFor(Check check) {
        long end = System.currentTimeMillis() + 20000;
        while (!check.holds()) {
            assertTrue("timed out; TV did " + TvMediaShare.log(TV), System.currentTimeMillis() < end);
            idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle();
    }

    private static String waitForLog(final String prefix) {
        waitFor(new Check() {
            public boolean holds() {
                return last(prefix) != null;
            }
        });
        return last(prefix);
    }

    private static String last(String prefix) {
        String found = null;
        for (String line : TvMediaShare.log(TV)) {
            if (line.startsWith(prefix)) {
                found = line;
            }
        }
        return found;
    }

    private static int count(String prefix) {
        int n = 0;
        List<String> log = TvMediaShare.log(TV);
        for (String line : log) {
            if (line.startsWith(prefix)) {
                n++;
            }
        }
        return n;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
