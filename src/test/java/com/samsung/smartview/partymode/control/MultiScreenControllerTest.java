/*
 * Drives the MultiScreenController singleton against TvStandIn's second TV. It sets the service
 * from the TV's IP and waits for the service to resolve. It checks that the party app is not
 * running, then connects and waits for the callback. Next it sends three songs, reorders them and
 * sends them again. Each sent list is read back from what TvMultiScreen recorded on the party
 * channel, and the checkConnect reply is checked at the end. TvStandIn starts once for the whole
 * class.
 */
package com.samsung.smartview.partymode.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.samsung.smartview.multimedia.model.Music;
import com.samsung.smartview.multimedia.queue.model.QueueItem;
import com.samsung.smartview.partymode.queue.model.ListItem.ListItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import phone.PhoneAndTv;
import tv.TvMultiScreen;
import tv.TvStandIn;

/**
 * Party mode's "Send to TV" against the TV stand-in: the service found from the paired TV's
 * address, the party app's state, connecting (which starts the app), the channel ready, and the song list in order,
 * then in its new order after a reorder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MultiScreenControllerTest {

    /**
     * Every call addresses this TV by its ip, and the TvMultiScreen recordings are read for this
     * TV.
     */
    private static final TvStandIn.Tv TV = TvStandIn.TVS[1];

    @BeforeClass
    public static void startTv() throws Exception {
        TvStandIn.start();
    }

    /**
     * Sets the artist, the file name (name plus ".mp3") and a path under /sdcard/Music, then wraps
     * the song as a QUEUE_MODE queue item with add date "0".
     */
    private static ListItem song(String name, String artist) {
        Music music = new Music();
        music.setArtist(artist);
        music.setName(name + ".mp3").setPath("/sdcard/Music/" + name + ".mp3");
        return new ListItem(new QueueItem(music, "0", QueueItem.PlayMode.QUEUE_MODE));
    }

    /**
     * Collects the PartyModeList events in the order they were received and parses the payload of
     * list number listNumber as JSON. It asserts that the type is addList and that each item's
     * index equals its position, then returns the titles. It throws IndexOutOfBoundsException if
     * fewer lists have been received.
     */
    private static List<String> titlesSent(int listNumber) throws Exception {
        final List<String[]> lists = new ArrayList<String[]>();
        for (String[] event : TvMultiScreen.received(TV, TvMultiScreen.PARTY_CHANNEL)) {
            if (event[0].equals("PartyModeList")) {
                lists.add(event);
            }
        }
        JSONObject list = new JSONObject(lists.get(listNumber)[1]);
        assertEquals("addList", list.getString("type"));
        JSONArray items = list.getJSONArray("listItems");
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < items.length(); i++) {
            assertEquals(i, items.getJSONObject(i).getInt("index"));
            titles.add(items.getJSONObject(i).getJSONObject("media").getString("title"));
        }
        return titles;
    }

    /**
     * Counts again from the full recording on each call, so the number grows with each list the
     * controller sends.
     */
    private static int listsSent() {
        int n = 0;
        for (String[] event : TvMultiScreen.received(TV, TvMultiScreen.PARTY_CHANNEL)) {
            n += event[0].equals("PartyModeList") ? 1 : 0;
        }
        return n;
    }

    @Test
    public void sendToTvStartsThePartyAppConnectsAndSendsTheListInOrder() throws Exception {
        final MultiScreenController controller = MultiScreenController.getInstance();
        controller.setServiceUri(TV.ip);
        PhoneAndTv.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return controller.getService() != null;
            }
        });

        // Not running yet: connecting starts the party app on the TV.
        assertEquals("false", controller.getWidgetStatus());
        // Both callbacks write to the same slot, so an error object fills it too and then fails
        // the Boolean.TRUE check below.
        final Object[] outcome = new Object[1];
        controller.connectToTVPartyWidget(new PartyModeLaunchRequestCallback() {
            public void onSuccess(Object obj) {
                outcome[0] = obj;
            }

            public void onError(Object obj) {
                outcome[0] = obj;
            }
        });
        PhoneAndTv.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return outcome[0] != null;
            }
        });
        assertEquals(Boolean.TRUE, outcome[0]);
        assertTrue(controller.isConnected());
        assertEquals("true", controller.getWidgetStatus());

        List<ListItem> songs = new ArrayList<ListItem>();
        songs.add(song("Intro", "Band A"));
        // The second song has an empty artist, and it must still be sent in its place in the list.
        songs.add(song("Second", ""));
        songs.add(song("Finale", "Band C"));
        // Waiting for exactly one list also makes sure the first send did not arrive twice.
        controller.sendList(songs);
        PhoneAndTv.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return listsSent() == 1;
            }
        });
        assertEquals("[Intro, Second, Finale]", titlesSent(0).toString());

        // A reorder sends the whole list again in its new order.
        songs.add(0, songs.remove(2));
        // remove(2) takes Finale out and add(0) puts it at the front, so the list becomes [Finale,
        // Intro, Second].
        controller.sendList(songs);
        PhoneAndTv.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return listsSent() == 2;
            }
        });
        assertEquals("[Finale, Intro, Second]", titlesSent(1).toString());

        // The TV's "checkConnect" on joining got this phone's reply with its name.
        boolean replied = false;
        for (String[] event : TvMultiScreen.received(TV, TvMultiScreen.PARTY_CHANNEL)) {
            // The |= keeps the result true once any matching event is found; the reply must be a
            // checkConnect whose payload carries a "devicename" key.
            replied |= event[0].equals("checkConnect") && event[1].contains("\"devicename\"");
        }
        assertTrue(replied);
        // After disconnecting, the resolved service is still held by the controller.
        controller.disconnectApplication();
        assertNotNull(controller.getService());
    }
}
