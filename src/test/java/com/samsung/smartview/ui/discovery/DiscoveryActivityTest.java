/*
 * Drives the discovery screen from a cold launch through Screens, with SSDP pointed once for the
 * class at two loopback addresses. openTvList waits for the Continue button, taps it and returns
 * the handle. A test starts TvStandIn only when it wants TVs to answer, and stopTv stops it after
 * every test, so the refresh test begins with no TV answering.
 */
package com.samsung.smartview.ui.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import shadows.ShadowConsumerIrManager;
import start.Screens;
import tv.TvSsdp;
import tv.TvStandIn;

/**
 * The discovery screen from the app's start: its TV list, refresh, the Wi-Fi prompt and the TV
 * power button.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryActivityTest {

    @BeforeClass
    public static void pointAtTvs() {
        System.setProperty(TvSsdp.ADDRESS_PROPERTY, "127.0.0.2,127.0.0.3");
    }

    @After
    public void stopTv() {
        TvStandIn.stop();
    }

    /**
     * With wifi false, Wi-Fi is switched off right after launch, before the Continue button is
     * awaited; the button must appear within 6 seconds.
     */
    private static Screens openTvList(boolean wifi) {
        final Screens screens = Screens.launch(false, null);
        if (!wifi) {
            screens.setWifi(false);
        }
        assertTrue(screens.runUntil(() -> screens.screen().contains("[Continue]"), 6000));
        assertTrue(screens.top() instanceof DiscoveryActivity);
        screens.tap("Continue");
        return screens;
    }

    @Test
    public void listsBothTvsAndSendsPowerByIr() throws Exception {
        TvStandIn.start();
        final Screens screens = openTvList(true);
        screens.tap("da_btn_connect");
        assertTrue(screens.runUntil(() -> screens.screen().contains("[TV]Living Room")
                && screens.screen().contains("[TV]Bedroom"), 10000));

        // The count is taken before the tap, so exactly one new transmission is checked; its first
        // element must be 38400.
        int sent = ShadowConsumerIrManager.getTransmissions().size();
        screens.tap("discovery_dialog_list_btn_tv");
        assertEquals(sent + 1, ShadowConsumerIrManager.getTransmissions().size());
        assertEquals(38400, ShadowConsumerIrManager.getTransmissions().get(sent)[0]);
    }

    @Test
    public void refreshSearchesAgainAfterASearchNoTvAnswered() throws Exception {
        final Screens screens = openTvList(true);
        screens.tap("da_btn_connect");
        // TvStandIn is not started yet, so the search ends with "TV not found"; the 16-second
        // limit covers a whole search.
        assertTrue(screens.runUntil(() -> screens.screen().contains("TV not found"), 16000));

        // TVs start answering only now, so finding both proves that refresh searched again.
        TvStandIn.start();
        screens.tap("discovery_dialog_refresh_btn");
        assertTrue(screens.runUntil(() -> screens.screen().contains("[TV]Living Room")
                && screens.screen().contains("[TV]Bedroom"), 10000));
    }

    @Test
    public void withWifiOffAsksToTurnItOn() {
        final Screens screens = openTvList(false);
        assertTrue(screens.runUntil(() -> screens.screen().contains("No Wi-Fi connection")
                && screens.screen().contains("Turn on Wi-Fi now?"), 6000));
    }
}
