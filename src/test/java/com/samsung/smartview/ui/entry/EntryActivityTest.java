/*
 * Follows the app's start against TvStandIn, which is started once for the class and stays up
 * across all tests. One test times the delayed move from EntryActivity to DiscoveryActivity.
 * Another checks that stopping and restarting before the delay starts discovery only once. The
 * last pairs with the shown PIN, closes, relaunches with the remote API shadow reset, and expects
 * the stored pairing to lead to video without a PIN.
 */
package com.samsung.smartview.ui.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.samsung.smartview.ui.discovery.DiscoveryActivity;
import com.samsung.smartview.ui.pincode.PairingActivityPhone;
import com.samsung.smartview.ui.pincode.PinCodeActivity;
import com.samsung.smartview.ui.player.VideoActivityPhone;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;

import shadows.ShadowTvRemoconApi;
import start.Screens;
import tv.TvPairing;
import tv.TvSsdp;
import tv.TvStandIn;

/**
 * The app's start: the launcher opens discovery when no TV was paired, and at the next start after
 * a pairing it finds the TV again and pairs with the stored PIN, without asking for one.
 */
@RunWith(RobolectricTestRunner.class)
public class EntryActivityTest {

    @BeforeClass
    public static void startTv() throws Exception {
        System.setProperty(TvSsdp.ADDRESS_PROPERTY, "127.0.0.2,127.0.0.3");
        TvStandIn.start();
    }

    @AfterClass
    public static void stopTv() {
        TvStandIn.stop();
    }

    @Test
    public void withNoPairedTvDiscoveryOpensAfterASecond() {
        final Screens screens = Screens.launch(false, null);
        assertTrue(screens.top() instanceof EntryActivity);
        // After 300 ms the entry screen is still on top; discovery must open within the next 6 s.
        screens.runFor(300);
        assertTrue(screens.top() instanceof EntryActivity);
        assertTrue(screens.runUntil(() -> screens.top() instanceof DiscoveryActivity, 6000));
    }

    @Test
    public void leavingAndComingBackBeforeTheDelayOpensDiscoveryOnce() {
        ActivityController<EntryActivity> entry = Robolectric.buildActivity(EntryActivity.class).setup();
        // Stop and restart come before the delay ends; idling 2 s then runs any posted starts.
        entry.pause().stop();
        entry.restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        int discoveries = 0;
        Intent started;
        // Drains every started intent and counts only those for DiscoveryActivity, so other starts
        // do not change the count.
        while ((started = shadowOf(entry.get()).getNextStartedActivity()) != null) {
            discoveries += DiscoveryActivity.class.getName().equals(started.getComponent().getClassName()) ? 1 : 0;
        }
        assertEquals(1, discoveries);
    }

    @Test
    public void nextStartFindsThePairedTvAndResumesPairingWithTheStoredPin() {
        final Screens screens = Screens.launch(false, null);
        assertTrue(screens.runUntil(() -> screens.screen().contains("[Continue]"), 6000));
        screens.tap("Continue");
        screens.tap("da_btn_connect");
        assertTrue(screens.runUntil(() -> screens.screen().contains("[TV]Living Room"), 10000));
        screens.tap("[TV]Living Room");
        assertTrue(screens.runUntil(() -> screens.top() instanceof PinCodeActivity, 10000));
        // The PIN shown by the first TV; each of the four inputs gets one character, and done on
        // the fourth submits it.
        String pin = TvPairing.shownPin(TvStandIn.TVS[0]);
        for (int i = 0; i < 4; i++) {
            screens.type("pairing_pin_dialog_p" + (i + 1) + "_input", pin.substring(i, i + 1));
        }
        screens.done("pairing_pin_dialog_p4_input");
        assertTrue(screens.runUntil(() -> screens.started().contains(VideoActivityPhone.class), 10000));

        // The next start: a new discovery library instance, the same stored pairing.
        screens.close();
        // Clears the remote API shadow's state so the next launch begins fresh, while the stored
        // pairing remains.
        ShadowTvRemoconApi.reset();
        final Screens next = Screens.launch(false, null);
        assertTrue(next.runUntil(() -> next.started().contains(VideoActivityPhone.class), 16000));
        // Pairing success passes through discovery to home; no PIN is asked for.
        assertEquals(Arrays.asList(EntryActivity.class, PairingActivityPhone.class, DiscoveryActivity.class,
                VideoActivityPhone.class), next.started());
    }
}
