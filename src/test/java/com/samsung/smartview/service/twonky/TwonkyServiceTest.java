package com.samsung.smartview.service.twonky;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;
import android.os.Looper;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.samsung.companion.GoogleAnalyticsService;
import com.samsung.smartview.dlna.control.multiscreen.PlayMediaResult;
import com.samsung.smartview.multimedia.control.MultiMediaControlHandler;
import com.samsung.smartview.multimedia.model.Image;
import com.samsung.smartview.multimedia.model.Media;
import com.samsung.smartview.multimedia.model.Music;
import com.samsung.smartview.multimedia.model.util.MediaType;
import com.sec.android.app.qwertyremocon.rccore.TVINFO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

import tv.TvStandIn;

/**
 * Sending the phone's photos, songs and videos to the TV stand-in's renderer through TwonkyService,
 * as the multimedia screens do, and following the TV's state.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TwonkyServiceTest.App.class)
public class TwonkyServiceTest {

    /** The application as the service needs it: one that hands out analytics trackers. */
    public static class App extends Application implements GoogleAnalyticsService {
        /**
         * Config names this class as the application, so RuntimeEnvironment.getApplication()
         * passed to the service implements GoogleAnalyticsService; each call builds a new tracker
         * named after the enum constant.
         */
        @Override
        public Tracker getTracker(TrackerName trackerId) {
            return GoogleAnalytics.getInstance(this).newTracker(trackerId.name());
        }
    }

    private TwonkyService service;
    /**
     * Listener callbacks append to this list while the test thread checks and removes entries; a
     * copy-on-write list lets both happen without a ConcurrentModificationException.
     */
    private final List<String> tvEvents = new CopyOnWriteArrayList<String>();

    @Before
    public void setUp() throws Exception {
        // Set before TvStandIn.start() and before the service is built, so discovery looks at
        // these two addresses; the first is the TV chosen below.
        System.setProperty("companion.ssdp.address", "127.0.0.2,127.0.0.3");
        TvStandIn.start();
        service = new TwonkyService(RuntimeEnvironment.getApplication());
        TVINFO tv = new TVINFO();
        tv.m_szIP = "127.0.0.2";
        tv.m_szName = "[TV] Living Room";
        service.setDevice(tv);
        // startServer returning false fails at once; readiness arrives later, so waitFor polls
        // isReady while pumping the main looper, for up to ten seconds.
        assertTrue(service.startServer());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return service.isReady();
            }
        });
    }

    @After
    public void tearDown() {
        service.stopServer();
    }

    @Test
    public void serverSharesPhotoOfPhone() throws Exception {
        File photo = photo("beach.jpg");

        // The photo's path becomes a loopback HTTP URL; fetching it must return the file's bytes
        // unchanged.
        String url = TwonkyService.getURIFromPath(photo.getPath());

        assertTrue(url, url.startsWith("http://127.0.0.1:"));
        assertArrayEquals(read(photo), get(url));
        // A path that the server does not share gives null instead of a URL.
        assertEquals(null, TwonkyService.getURIFromPath("/not/shared.jpg"));
    }

    @Test
    public void sendsPhotoSongAndVideoAndFollowsTv() throws Exception {
        // The listener is registered before anything plays, so the first "playing" event is not
        // missed.
        followTv();
        Media photo = new Image().setPath(photo("sunset.jpg").getPath()).setName("sunset").setType(MediaType.IMAGE);
        // An error code of 0 counts as a successful play here.
        assertEquals(0, play(photo).getActionErrorCode());
        assertTrue(isPlaying());
        awaitEvent("playing");

        // A 64,000-byte file that begins with the given header and is zeros after it.
        Media song = new Music().setPath(file("song.mp3", "ID3", 64000).getPath()).setName("song").setType(MediaType.AUDIO);
        PlayMediaResult result = play(song);
        assertTrue(result.isSuccess());
        // The URL sent to the TV keeps the file's .mp3 extension.
        assertTrue(mediaUrl().endsWith(".mp3"));
        // These control calls pass null and are checked only through the renderer's events.
        service.pauseItem(null);
        awaitEvent("paused");
        assertFalse(isPlaying());
        service.seekItem(null, 2000);
        service.playItem(null);
        awaitEvent("playing");
        // Seeking to 2000 and resuming leaves the position at or past "00:00:02"; comparing the
        // strings works because the position is zero-padded, so "00:00:03" sorts after "00:00:02".
        assertTrue(service.getRenderContext().getState().position.compareTo("00:00:02") >= 0);
        service.stopItem(null);
        awaitEvent("stopped");

        // A 16,000-byte file with the given header, typed VIDEO.
        Media video = new Image().setPath(file("clip.mp4", "\0\0\0\030ftypmp42", 16000).getPath()).setName("clip")
                .setType(MediaType.VIDEO);
        assertTrue(play(video).isSuccess());
        awaitEvent("playing");
        // The one-second clip ends on the TV.
        awaitEvent("stopped");
        assertFalse(isPlaying());
    }

    @Test
    public void fileTvCannotPlayIsReportedWithTvError() throws Exception {
        followTv();
        // 4,000 bytes that begin with plain text rather than a video header.
        Media odd = new Image().setPath(file("odd.mp4", "not a video", 4000).getPath()).setName("odd")
                .setType(MediaType.VIDEO);

        PlayMediaResult result = play(odd);

        assertFalse(result.isSuccess());
        // The refusal reaches the result as the renderer's error code, 704.
        assertEquals(704, result.getActionErrorCode());
    }

    /** Selects the TV's renderer and records its events, as the now-playing listener does. */
    private void followTv() {
        // The renderer context is set up before the listener is registered on it.
        TwonkyRenderStatusAdapter adapter = service.getRenderStatusAdapter();
        adapter.initRendererContext();
        adapter.registerRendererStatusListener(new TwonkyRenderStatusAdapter.LocalRenderListener() {
            @Override
            public void onRendererLost() {
                tvEvents.add("lost");
            }

            @Override
            public void onRendererPausedPlayback() {
                tvEvents.add("paused");
            }

            @Override
            public void onRendererPlaying() {
                tvEvents.add("playing");
            }

            @Override
            public void onRendererStopped() {
                tvEvents.add("stopped");
            }

            @Override
            public void onQueueThirdPartyStop() {
                tvEvents.add("third party stop");
            }
        });
    }

    private PlayMediaResult play(Media media) throws Exception {
        // A one-element array lets the anonymous handler store the result; play returns only once
        // the handler has set it.
        final PlayMediaResult[] result = new PlayMediaResult[1];
        // If playLocalItem returns false, the test fails here instead of waiting out the
        // ten-second timeout.
        assertTrue(service.playLocalItem(media, new MultiMediaControlHandler<PlayMediaResult>() {
            @Override
            public void onResult(PlayMediaResult r) {
                result[0] = r;
            }
        }));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result[0] != null;
            }
        });
        return result[0];
    }

    private boolean isPlaying() {
        final Boolean[] playing = new Boolean[1];
        // Precondition: the handler runs before isMediaPlaying returns; otherwise playing[0] is
        // still null and unboxing it for the boolean return throws NullPointerException.
        service.isMediaPlaying(new MultiMediaControlHandler<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                playing[0] = result;
            }
        });
        return playing[0];
    }

    private String mediaUrl() {
        final String[] url = new String[1];
        // The handler must answer before getMediaUrl returns; otherwise mediaUrl returns null.
        service.getMediaUrl(new MultiMediaControlHandler<String>() {
            @Override
            public void onResult(String result) {
                url[0] = result;
            }
        });
        return url[0];
    }

    /** Waits until the TV reports the state, and forgets the events up to it. */
    private void awaitEvent(final String expected) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return tvEvents.contains(expected);
            }
        });
        // Removes events from the head up to and including the first match, so earlier events are
        // dropped and a later repeat of the same event has to arrive again. Example: with
        // [playing, paused, playing], awaiting "paused" leaves [playing].
        while (!tvEvents.remove(0).equals(expected)) {
            // earlier events
        }
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Ten-second deadline. Each round idles the main looper so posted callbacks run, then
        // sleeps 20 ms so background threads can progress.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static File photo(String name) throws IOException {
        // A 64x48 RGB image with a filled 16x16 square, written as JPEG under DCIM. The test
        // compares the bytes read back from disk, so the exact encoding does not matter.
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        image.getGraphics().fillRect(8, 8, 16, 16);
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name);
        file.getParentFile().mkdirs();
        ImageIO.write(image, "jpg", file);
        return file;
    }

    /** A file of the given size that starts with the given header. */
    private static File file(String name, String header, int size) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), "Media/" + name);
        file.getParentFile().mkdirs();
        byte[] bytes = new byte[size];
        // ISO-8859-1 maps each char to one byte, so the header's bytes match its characters; a
        // header longer than size makes arraycopy throw.
        byte[] start = header.getBytes("ISO-8859-1");
        System.arraycopy(start, 0, bytes, 0, start.length);
        FileOutputStream out = new FileOutputStream(file);
        out.write(bytes);
        out.close();
        return file;
    }

    private static byte[] read(File file) throws IOException {
        return readAll(new java.io.FileInputStream(file));
    }

    private static byte[] get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Any status other than 200 fails before the body is read.
        assertEquals(200, connection.getResponseCode());
        return readAll(connection.getInputStream());
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        // read returns -1 at end of stream, which ends the loop; with an 8192-byte buffer a
        // blocking read does not return 0.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
