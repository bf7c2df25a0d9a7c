package com.samsung.multiscreen.views;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;

import com.samsung.multiscreen.controllers.MultiScreenController;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import media.MediaProviderStandIn;
import start.Screens;
import tv.TvMediaShare;
import tv.TvMultiScreen;
import tv.TvSsdp;
import tv.TvStandIn;

/**
 * The older module from the app's start, as a user runs it: Connect's action bar item picks the
 * living-room TV, a song dragged to the queue launches the TV's app, the same song again is
 * refused, and back from Main ends the app on the TV and returns to Connect (the embedding app's
 * part, which the start plays).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Screens.HostDrag.class)
public class ConnectTest {

    @After
    public void tvOffAndNoTvChosen() throws Exception {
        TvStandIn.stop();
        Field instance = MultiScreenController.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void connectQueueAndBackToConnect() throws Exception {
        System.setProperty(TvSsdp.ADDRESS_PROPERTY, "127.0.0.2,127.0.0.3");
        MediaProviderStandIn.registerWithSamples(Environment.getExternalStorageDirectory());
        TvStandIn.start();
        final Screens screens = Screens.launch(false, null);
        assertTrue(screens.runUntil(() -> screens.screen().contains("[Continue]"), 6000));
        screens.tap("Continue");
        screens.top().startActivity(new Intent(screens.top(), Connect.class));
        assertTrue(screens.runUntil(() -> screens.top() instanceof Guide, 5000));
        screens.tap("Close");
        assertTrue(screens.runUntil(() -> screens.top() instanceof Main, 5000));
        // Main with no TV: back goes home at once.
        screens.back();
        assertTrue(screens.runUntil(() -> screens.top() instanceof Connect, 5000));

        screens.tap("Connect");
        assertTrue(screens.runUntil(() -> screens.screen().contains("[TV] Bedroom"), 10000));
        screens.tap("[TV] Living Room");
        assertTrue(screens.runUntil(() -> screens.top() instanceof Guide, 5000));
        screens.tap("Close");
        assertTrue(screens.runUntil(() -> screens.top() instanceof Main, 5000));
        screens.tap("Music");
        assertTrue(screens.runUntil(() -> screens.screen().contains("Morning"), 5000));
        screens.swipe("Morning", 200, 0, 1000, 500);
        assertTrue(screens.runUntil(() -> TvMediaShare.log(TvStandIn.TVS[0]).contains("queue 1"), 15000));
        screens.swipe("Morning", 200, 0, 1000, 500);
        assertTrue(screens.runUntil(() -> screens.log().contains("Toast: This item is already in the queue"), 5000));

        screens.back();
        assertTrue(screens.runUntil(() -> screens.top() instanceof Connect && screens.dialogs().isEmpty(), 15000));
        assertFalse(TvMultiScreen.launched(TvStandIn.TVS[0]).contains("Mediashare"));
    }
}
