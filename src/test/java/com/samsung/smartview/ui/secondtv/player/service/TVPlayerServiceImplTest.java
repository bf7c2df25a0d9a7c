/*
 * Runs TVPlayerServiceImpl against view URLs served by TvStandIn, with a plain Application in
 * place of the app's own. setUp loads and initializes the player and polls until the core listener
 * exists and the TS packet filter pointer is non-zero. It then attaches a DisplayListener that
 * turns callbacks into markers in seen and text in captions, sets a timeout runnable and a
 * surface. Tests set a URL, call startPlayer and poll for markers; tearDown stops the player.
 */
package com.samsung.smartview.ui.secondtv.player.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.Surface;

import com.samsung.smartview.ui.secondtv.player.listener.ui.DisplayListener;
import com.sec.android.jni.userdataparser.PlayerEvent;
import com.sec.android.jni.userdataparser.UserDataParser;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import tv.SecondTvPart;
import tv.TvStandIn;

/** The player service plays a view URL from the TV stand-in and hands up its events and captions. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TVPlayerServiceImplTest {

    /**
     * Tests append a path to this base: "live" is expected to play and "nothing" to fail.
     */
    private static final String VIEW = "http://127.0.0.2:7676/view/";

    /**
     * The test thread polls seen and prints it in failure messages, and the CopyOnWriteArrayList
     * keeps those reads consistent while callbacks add to it.
     */
    private final List<String> seen = new CopyOnWriteArrayList<String>();
    private final StringBuffer captions = new StringBuffer();
    private TVPlayerServiceImpl service;
    private boolean timedOut;

    private final DisplayListener display = new DisplayListener() {
        public void addClosedCaptionData(String ccData) {
            synchronized (captions) {
                // Caption text is kept as is, and any entry ending in "_CONTROL" becomes a "|"
                // marker; that is how the expected "This is News|Evening News now|" gets its
                // separators.
                captions.append(ccData.endsWith("_CONTROL") ? "|" : ccData);
            }
        }

        public void runOnUiThread(PlayerEvent.EventType eventType) {
            seen.add(eventType.name());
        }

        public void displayMessage(PlayerEvent.EventType eventType) {
        }

        public void updateBanner() {
        }

        public void displayAudioImage() {
        }

        // setMessage, hideProgress and restartPlayer each leave a fixed marker ("message",
        // "started", "restart") that await can look for.
        public void setMessage() {
            seen.add("message");
        }

        public void hideProgress() {
            seen.add("started");
        }

        public void restartPlayer() {
            seen.add("restart");
        }
    };

    @Before
    public void setUp() throws Exception {
        TvStandIn.start();
        SecondTvPart.reset();
        service = new TVPlayerServiceImpl();
        service.load();
        service.initializePlayer(RuntimeEnvironment.getApplication(), "/data");
        // Both conditions must hold before the listener can be attached, and the loop gives up
        // after 5 s.
        long end = System.currentTimeMillis() + 5000;
        while ((service.getPlayerCoreListener() == null || UserDataParser.getTSPacketFilterPointer() == 0)
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        Thread.sleep(100);
        service.getPlayerCoreListener().setDisplayListener(display);
        service.setTimeoutRunnable(new Runnable() {
            public void run() {
                timedOut = true;
            }
        });
        service.setPlayerVideoSurface(new Surface(new SurfaceTexture(0)));
    }

    @After
    public void tearDown() {
        service.stopPlayer();
    }

    /**
     * Idles the main looper while it polls, so callbacks posted there can add their markers. It
     * fails after 5 s and lists what was seen.
     */
    private void await(String what) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!seen.contains(what) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(what + " in " + seen, seen.contains(what));
    }

    @Test
    public void aChannelViewPlaysAndItsAnalogAndDigitalCaptionsComeUp() throws Exception {
        service.setStreamingURL(VIEW + "live");
        assertEquals(0, service.startPlayer());
        await("started");
        assertTrue(service.isStreamingStarted());
        await(PlayerEvent.EventType.STREAM_MEDIA_AUDIO_VIDEO.name());
        long end = System.currentTimeMillis() + 5000;
        // The buffer is compared only once its last expected piece "now|" has arrived, so the
        // equality check does not run on partial text.
        while (captions.indexOf("now|") < 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals("This is News|Evening News now|", captions.toString());

        service.stopPlayer();
        assertFalse(service.isStreamingStarted());
        seen.clear();
        // An event injected straight into UserDataParser after stopPlayer must not reach the
        // listener.
        UserDataParser.ReceiveSteamEvent(PlayerEvent.EventType.STREAM_MEDIA_INVALID_LOCKED.value());
        assertTrue("events after stop are dropped", seen.isEmpty());
    }

    @Test
    public void aViewTheTvDoesNotServeReportsAnErrorAndEndsTheWait() throws Exception {
        service.setStreamingURL(VIEW + "nothing");
        assertEquals(0, service.startPlayer());
        // The error shows up as the "message" marker, and by then the timeout runnable must have
        // run and streaming must not have started.
        await("message");
        assertTrue(timedOut);
        assertFalse(service.isStreamingStarted());
    }
}
