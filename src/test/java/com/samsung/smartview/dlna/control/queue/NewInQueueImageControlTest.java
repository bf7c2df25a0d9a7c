/*
 * Checks that one phone can add a photo to the queue of another phone that is connected to the
 * same TV. It starts TvStandIn and the sample media, creates EntryActivity and then the web server
 * and discovery services. It waits until discovery lists a device of type MobileQueueManager,
 * which is this app found through 127.0.0.1. It then submits a NewInQueueImageControl for the
 * first photo and waits for the queue manager's newDstImage callback. The dlna field is set during
 * the test and read by stop(), which shuts down the registry and TvStandIn after each run.
 */
package com.samsung.smartview.dlna.control.queue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.samsung.smartview.dlna.DLNAService;
import com.samsung.smartview.dlna.upnp.description.device.UPnPDevice;
import com.samsung.smartview.dlna.webserver.DLNAWebServerService;
import com.samsung.smartview.multimedia.model.Media;
import com.samsung.smartview.multimedia.model.util.ImageUtil;
import com.samsung.smartview.multimedia.queue.MultiMediaQueueListener;
import com.samsung.smartview.multimedia.queue.model.QueueItem;
import com.samsung.smartview.ui.discovery.dlna.DLNADiscoveringService;
import com.samsung.smartview.ui.entry.EntryActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.Socket;
import java.util.concurrent.Callable;

import media.MediaProviderStandIn;
import tv.TvStandIn;

/**
 * Phone to phone queue: the phone advertises itself as the queue manager of its TV, and another
 * phone on that TV (here the app itself, found by its alive NOTIFY) adds a photo to its queue.
 */
@RunWith(RobolectricTestRunner.class)
public class NewInQueueImageControlTest {

    /**
     * Gives each run a fresh root for the sample media files, which JUnit deletes after the test.
     */
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    private DLNAService dlna;

    @After
    public void stop() {
        dlna.shutdownRegistryItem();
        TvStandIn.stop();
    }

    @Test
    public void aPeerPhoneOnTheSameTvGetsTheNewPhotoInItsQueue() throws Exception {
        // The SSDP setting reaches the TV and this phone.
        System.setProperty("companion.ssdp.address", "127.0.0.2,127.0.0.1");
        // The property is set before TvStandIn and the services start, so it is already in place
        // when they run.
        TvStandIn.start();
        MediaProviderStandIn.registerWithSamples(storage.getRoot());
        // Only onCreate is driven: the activity is created but not started or resumed.
        Robolectric.buildActivity(EntryActivity.class).create();
        Application app = RuntimeEnvironment.getApplication();
        dlna = (DLNAService) app.getSystemService("com.samsung.companion.DLNA_SERVICE");
        Robolectric.buildService(DLNAWebServerService.class, new Intent(app, DLNAWebServerService.class)).create();
        // The discovery service is created and then given one start command, with flags 0 and
        // start id 1.
        Robolectric.buildService(DLNADiscoveringService.class, new Intent(app, DLNADiscoveringService.class)).create()
                .startCommand(0, 1);
        // A one-element array lets the anonymous Callable hand the found device back to the test,
        // because captured locals must be final.
        final UPnPDevice[] peer = new UPnPDevice[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The whole device list is scanned again on each poll, and if several devices
                // match, the last one in the list is kept.
                for (UPnPDevice device : dlna.getDeviceManager().getTVDevices()) {
                    if ("urn:samsung.com:device:MobileQueueManager:1".equals(device.getUPnPInfo().getDeviceType())) {
                        peer[0] = device;
                    }
                }
                return peer[0] != null;
            }
        });
        assertNotNull(peer[0]);
        assertEquals("http://127.0.0.1:8080/ddd.xml", peer[0].getUPnPInfo().getLocation());

        final QueueItem[] received = new QueueItem[1];
        // Only newDstImage is overridden; every other callback keeps the empty body from
        // QueueListener.
        dlna.getQueueManager().registerListener(new QueueListener() {
            @Override
            public void newDstImage(QueueItem item) {
                received[0] = item;
            }
        });
        // Photos come back ordered by id, and index 0 is the first of the registered samples.
        Media photo = ImageUtil.getPhotosOrderById(app.getContentResolver()).get(0);
        dlna.getControlExecutor().submitControl(
                new NewInQueueImageControl(new QueueItem(photo, "1767312000000", QueueItem.PlayMode.QUEUE_MODE), null));
        // This wait has no assertion of its own, so on timeout the failure shows at the
        // assertNotNull below.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return received[0] != null;
            }
        });
        assertNotNull(received[0]);
        assertEquals(photo.getId(), received[0].getMedia().getId());
        assertEquals("http://127.0.0.1:8080/" + photo.getId() + "2014ith", received[0].getMedia().getDstUrl());
        assertEquals(peer[0].getUPnPInfo().getUuid(), received[0].getMedia().getDstUuid());
        // A single control must leave exactly one destination item, with no duplicate for the same
        // photo.
        assertEquals(1, dlna.getQueueManager().getDstItems().size());
    }

    /**
     * Checks the condition before each round, so it returns at once if the condition already
     * holds. Otherwise it idles the main looper and sleeps 50 ms, up to 30 s. It returns quietly
     * on timeout and leaves the failure to the caller's assertion.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 30000; !condition.call() && System.currentTimeMillis() < end;) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /**
     * Empty bodies for every listener method, so an anonymous subclass only has to override the
     * callback it needs.
     */
    private static class QueueListener implements MultiMediaQueueListener {
        public void changedQueueOrder(String[] msg, String[] dstUuid, String[] sourceUuid) {
        }

        public void removeItemFromQueue(String dstDevUuid, String uuidForDeleting) {
        }

        public void startPlayQueue(String dstDevUuid, String deviceName) {
        }

        public void pauseQueue() {
        }

        public void playNextItem(String currentItemId, String dstDevUuid, String deviceName) {
        }

        public void playPrevItem(String currentItemId, String dstDevUuid, String deviceName) {
        }

        public void newNowPlayingItem(QueueItem item) {
        }

        public void newDstVideo(QueueItem itemForAdding) {
        }

        public void newDstAudio(QueueItem itemForAdding) {
        }

        public void newDstImage(QueueItem itemForAdding) {
        }

        public void deleteDstItems(String dstDevUuid) {
        }

        public void retrieveItemsFromFriend(String dstDevUuid) {
        }
    }
}
