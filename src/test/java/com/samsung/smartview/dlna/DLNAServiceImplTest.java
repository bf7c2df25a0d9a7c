package com.samsung.smartview.dlna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.samsung.smartview.app.CompanionApplication;
import com.samsung.smartview.dlna.control.multiscreen.PlayMediaResult;
import com.samsung.smartview.dlna.upnp.description.service.committee.avtransport.AVTransportService;
import com.samsung.smartview.dlna.upnp.description.service.committee.rendering.RenderingControlService;
import com.samsung.smartview.dlna.upnp.gena.event.GenaEvent;
import com.samsung.smartview.dlna.upnp.gena.event.GenaEventController;
import com.samsung.smartview.dlna.webserver.DLNAWebServerService;
import com.samsung.smartview.multimedia.control.MultiMediaControlHandler;
import com.samsung.smartview.multimedia.model.Media;
import com.samsung.smartview.multimedia.model.util.ImageUtil;
import com.samsung.smartview.multimedia.model.util.MusicUtil;
import com.samsung.smartview.multimedia.model.util.VideoUtil;
import com.samsung.smartview.ui.discovery.dlna.DLNADiscoveringService;
import com.samsung.smartview.ui.entry.EntryActivity;
import com.samsung.smartview.ui.multimedia.controller.queue.MultiMediaQueueTimer;
import com.samsung.smartview.ui.multimedia.controller.upnp.impl.DLNAAdvertising;
import com.samsung.smartview.ui.multimedia.controller.upnp.impl.DLNATVListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import media.MediaProviderStandIn;
import tv.TvStandIn;

/**
 * Playing the phone's photo, video and song on the TV through the controls of the app's own DLNA
 * stack, with the TV's GENA events turned into the queue's broadcasts.
 */
@RunWith(RobolectricTestRunner.class)
public class DLNAServiceImplTest {

    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    /**
     * Holds action suffixes such as RENDERED or PAUSED. awaitBroadcast clears it after each match,
     * so every wait sees only what came after the previous one.
     */
    private final List<String> broadcasts = new CopyOnWriteArrayList<String>();
    private DLNAService dlna;
    private AVTransportService tv;

    @Before
    public void connectToTheTv() throws Exception {
        System.setProperty("companion.ssdp.address", "127.0.0.2");
        TvStandIn.start();
        MediaProviderStandIn.registerWithSamples(storage.getRoot());
        // Creating the entry screen starts the application's named services, which the lookups
        // below read.
        Robolectric.buildActivity(EntryActivity.class).create();
        final Application app = RuntimeEnvironment.getApplication();
        ((CompanionApplication) app).setUpMultiMediaService();
        MultiMediaQueueTimer queueTimer = (MultiMediaQueueTimer) app
                .getSystemService("com.samsung.companion.MULTI_MEDIA_QUEUE_TIMER");
        dlna = (DLNAService) app.getSystemService("com.samsung.companion.DLNA_SERVICE");
        // Discovery runs through the service's startCommand. Setup then waits up to 20 s for the
        // DLNA service to hold a remote device, and the cast below needs that device.
        Robolectric.buildService(DLNADiscoveringService.class, new Intent(app, DLNADiscoveringService.class)).create()
                .startCommand(0, 1);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return dlna.getRemoteDevice() != null;
            }
        });
        // The TV's AVTransport is read by the assertions for the TV's state and supplies the GENA
        // subscription id.
        tv = (AVTransportService) dlna.getRemoteDevice().getService("urn:upnp-org:serviceId:AVTransport");
        // The DLNA session: the web server by intent, GENA events from the TV's AVTransport.
        new DLNAAdvertising(app).start();
        // Under Robolectric, services started by intent are only recorded, not run. So the loop
        // skips recorded intents until it reaches the web server's, which is then created by hand.
        Intent webServer = shadowOf(app).getNextStartedService();
        while (!DLNAWebServerService.class.getName().equals(webServer.getComponent().getClassName())) {
            webServer = shadowOf(app).getNextStartedService();
        }
        Robolectric.buildService(DLNAWebServerService.class, webServer).create();
        // Waits until the AVTransport holds a subscription id. Both the hand-made NOTIFY and the
        // filtering test use that id.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return tv.getSubscribeId() != null;
            }
        });
        // The listener gets a handler on the main looper, and the polling loops drain that looper.
        DLNATVListener tvListener = new DLNATVListener(dlna, queueTimer, new Handler(Looper.getMainLooper()));
        tvListener.subscribe();
        assertTrue(tvListener.isSubscribed());
        IntentFilter filter = new IntentFilter();
        for (String action : new String[] { MultiMediaQueueTimer.MM_QUEUE_MEDIA_RENDERED,
                MultiMediaQueueTimer.MM_QUEUE_MEDIA_PAUSED, MultiMediaQueueTimer.MM_QUEUE_MEDIA_RELEASED,
                MultiMediaQueueTimer.MM_QUEUE_MEDIA_FINISHED }) {
            filter.addAction(action);
        }
        // Keeps only the text after MM_QUEUE_MEDIA_, so an action ending in MM_QUEUE_MEDIA_PAUSED
        // is recorded as PAUSED.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction().replaceFirst(".*MM_QUEUE_MEDIA_", ""));
            }
        }, filter);
    }

    @After
    public void stop() {
        dlna.shutdownRegistryItem();
        TvStandIn.stop();
    }

    @Test
    public void playsPhotoVideoAndSongFromThePhoneAndFollowsTheTv() throws Throwable {
        Application app = RuntimeEnvironment.getApplication();
        Media photo = ImageUtil.getPhotosOrderById(app.getContentResolver()).get(0);
        assertTrue(play(photo).isSuccess());
        // The TV fetched the photo from the phone's web server and plays it.
        assertEquals("http://127.0.0.1:8080/" + photo.getId() + "2014i", tv.getMediaInfo(0).getCurrentUri());
        awaitBroadcast("RENDERED");

        Media video = VideoUtil.getVideosOrderById(app.getContentResolver()).get(0);
        assertTrue(play(video).isSuccess());
        assertEquals("PLAYING", tv.getTransportInfo(0).getCurrentTransportState());
        // Pausing must leave the TV in PAUSED_PLAYBACK and, through the TV's event, end in a
        // PAUSED broadcast.
        assertTrue(control(0));
        assertEquals("PAUSED_PLAYBACK", tv.getTransportInfo(0).getCurrentTransportState());
        awaitBroadcast("PAUSED");
        assertTrue(control(1));
        awaitBroadcast("RELEASED");
        assertTrue(control(2));
        // Only the first seven characters are compared, so "0:00:01" matches whatever follows the
        // seconds.
        assertEquals("0:00:01", tv.getPositionInfo(0).getRelTime().substring(0, 7));
        assertTrue(control(3));
        // Stopping must end in a FINISHED broadcast.
        awaitBroadcast("FINISHED");

        Media song = MusicUtil.getMusicTracksOrderedByTitle(app.getContentResolver()).get(0);
        assertTrue(play(song).isSuccess());
        assertEquals("http://127.0.0.1:8080/" + song.getId() + "2014a", tv.getMediaInfo(0).getCurrentUri());
        assertEquals("PLAYING", tv.getTransportInfo(0).getCurrentTransportState());
    }

    @Test
    public void followsAnEventThatTheTvWritesOnSeveralLines() throws Throwable {
        Media photo = ImageUtil.getPhotosOrderById(RuntimeEnvironment.getApplication().getContentResolver()).get(0);
        assertTrue(play(photo).isSuccess());
        awaitBroadcast("RENDERED");
        // The LastChange document is spread over several lines and escaped with &lt;, &gt; and
        // &quot;, because it travels as text inside the property element.
        String lastChange = "<Event xmlns=\"urn:schemas-upnp-org:metadata-1-0/AVT/\">\n<InstanceID val=\"0\">\n"
                + "<TransportState val=\"PAUSED_PLAYBACK\"/>\n</InstanceID>\n</Event>";
        byte[] body = ("<?xml version=\"1.0\"?>\n<e:propertyset xmlns:e=\"urn:schemas-upnp-org:event-1-0\">\n"
                + "<e:property><LastChange>" + lastChange.replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
                + "</LastChange></e:property>\n</e:propertyset>").getBytes(StandardCharsets.UTF_8);
        // Sends the event by hand to the event port, on the local address the device was reached
        // through. The request carries the TV's own subscription id, sequence 1 and a
        // CONTENT-LENGTH equal to the UTF-8 body's length.
        Socket socket = new Socket(dlna.getRemoteDevice().getUsedLocalConnection(), DLNAEventManager.EVENT_PORT);
        try {
            OutputStream out = socket.getOutputStream();
            out.write(("NOTIFY / HTTP/1.1\r\nCONTENT-TYPE: text/xml; charset=\"utf-8\"\r\nNT: upnp:event\r\n"
                    + "NTS: upnp:propchange\r\nSID: " + tv.getSubscribeId() + "\r\nSEQ: 1\r\nCONTENT-LENGTH: "
                    + body.length + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            out.write(body);
            // Shutting the output down ends the request before the socket closes.
            socket.shutdownOutput();
        } finally {
            socket.close();
        }
        awaitBroadcast("PAUSED");
    }

    @Test
    public void followsOnlyTheEventsOfTheTvsOwnSubscription() throws Throwable {
        Media photo = ImageUtil.getPhotosOrderById(RuntimeEnvironment.getApplication().getContentResolver()).get(0);
        assertTrue(play(photo).isSuccess());
        awaitBroadcast("RENDERED");
        GenaEventController events = dlna.getEventManager().getEventController();
        // Another subscription's TransportState (another service or TV) leaves the photo rendered.
        events.onEvent(new GenaEvent("uuid:another-subscription", 1).addProperty("TransportState", "STOPPED"));
        events.onEvent(new GenaEvent(tv.getSubscribeId(), 2).addProperty("TransportState", "PAUSED_PLAYBACK"));
        awaitBroadcast("PAUSED");
    }

    @Test
    public void listsThePresetsOfTheTvsRenderingControl() throws Throwable {
        RenderingControlService rendering = (RenderingControlService) dlna.getRemoteDevice()
                .getService("urn:upnp-org:serviceId:RenderingControl");
        assertEquals("FactoryDefaults,InstallationDefaults", rendering.listPresets(0));
    }

    /**
     * playLocalItem must accept the request. The result arrives later through the handler, and the
     * one-element array lets the anonymous handler pass it back.
     */
    private PlayMediaResult play(Media media) throws Exception {
        final PlayMediaResult[] result = new PlayMediaResult[1];
        assertTrue(dlna.playLocalItem(media, new MultiMediaControlHandler<PlayMediaResult>() {
            @Override
            public void onResult(PlayMediaResult playResult) {
                result[0] = playResult;
            }
        }));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return result[0] != null;
            }
        });
        return result[0];
    }

    /** 0 pause, 1 play, 2 seek to 1 s, 3 stop: the service's item controls. */
    private boolean control(int which) throws Exception {
        final Boolean[] result = new Boolean[1];
        MultiMediaControlHandler<Boolean> handler = new MultiMediaControlHandler<Boolean>() {
            @Override
            public void onResult(Boolean done) {
                result[0] = done;
            }
        };
        // Any value other than 0, 1 or 2 stops the item.
        if (which == 0) {
            dlna.pauseItem(handler);
        } else if (which == 1) {
            dlna.playItem(handler);
        } else if (which == 2) {
            dlna.seekItem(handler, 1000);
        } else {
            dlna.stopItem(handler);
        }
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return result[0] != null;
            }
        });
        return result[0];
    }

    /** Waits for the broadcast that the TV's last event leads to. */
    private void awaitBroadcast(final String expected) throws Exception {
        // Waits until the latest broadcast is the expected one, and asserts it so a timeout fails
        // naming the expected value. Clearing afterward means the next call waits for a new
        // broadcast even when it has the same name.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !broadcasts.isEmpty() && broadcasts.get(broadcasts.size() - 1).equals(expected);
            }
        });
        assertEquals(expected, broadcasts.isEmpty() ? null : broadcasts.get(broadcasts.size() - 1));
        broadcasts.clear();
    }

    /** Runs the main looper until the condition holds (20 s at most). */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // The loop ends quietly after 20 s without failing; the caller's next check or result is
        // what shows a timeout.
        for (long end = System.currentTimeMillis() + 20000; !condition.call() && System.currentTimeMillis() < end;) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
