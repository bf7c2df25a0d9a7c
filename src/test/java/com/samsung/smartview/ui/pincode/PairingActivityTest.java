/*
 * Runs the app's screens through the Screens harness, from first launch to the PIN screen and on,
 * against TVs that TvStandIn starts once for the whole class. pinScreen reaches the PIN screen for
 * the TV named Bedroom, enter types a PIN one digit per field and submits it, and TvPairing reads
 * back the PIN the TV last showed. One test calls PairingLib directly, without any screens.
 */
package com.samsung.smartview.ui.pincode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.meltebex.pairingclientapp.PairingLib;
import com.meltebex.pairingclientapp.PairingLibEnums;
import com.samsung.smartview.ui.discovery.DiscoveryActivity;
import com.samsung.smartview.ui.player.VideoActivityPhone;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.Screens;
import tv.EmpPart;
import tv.TvPairing;
import tv.TvSsdp;
import tv.TvStandIn;

/**
 * Pairing from the TV list: the TV shows a PIN, the PIN screen takes it and home opens, whose
 * session with the TV gets the TV's DUID and location; a wrong PIN is refused and asked for again;
 * the library's launch without a PIN asks for a new pairing when the TV takes it; cancel goes back
 * to discovery.
 */
@RunWith(RobolectricTestRunner.class)
public class PairingActivityTest {

    private static final TvStandIn.Tv TV = TvStandIn.TVS[1];

    @BeforeClass
    public static void startTv() throws Exception {
        System.setProperty(TvSsdp.ADDRESS_PROPERTY, "127.0.0.2,127.0.0.3");
        TvStandIn.start();
    }

    @AfterClass
    public static void stopTv() {
        TvStandIn.stop();
    }

    /**
     * Each step waits with a timeout (6 s for the first screen, 10 s for the rest) and asserts, so
     * a screen that never shows fails the test at that step rather than later.
     */
    private static Screens pinScreen() {
        final Screens screens = Screens.launch(false, null);
        assertTrue(screens.runUntil(() -> screens.screen().contains("[Continue]"), 6000));
        screens.tap("Continue");
        screens.tap("da_btn_connect");
        assertTrue(screens.runUntil(() -> screens.screen().contains("[TV]Bedroom"), 10000));
        screens.tap("[TV]Bedroom");
        assertTrue(screens.runUntil(() -> screens.top() instanceof PinCodeActivity, 10000));
        return screens;
    }

    /**
     * Types digit i of the PIN into field p(i+1), then signals done on the fourth field to submit;
     * the PIN must have at least four characters.
     */
    private static void enter(Screens screens, String pin) {
        for (int i = 0; i < 4; i++) {
            screens.type("pairing_pin_dialog_p" + (i + 1) + "_input", pin.substring(i, i + 1));
        }
        screens.done("pairing_pin_dialog_p4_input");
    }

    @Test
    public void wrongPinIsAskedAgainAndTheShownPinOpensHome() {
        final Screens screens = pinScreen();
        String shown = TvPairing.shownPin(TV);
        // A PIN sure to differ from the shown one: 2222 if the TV shows 1111, otherwise 1111.
        enter(screens, shown.equals("1111") ? "2222" : "1111");
        assertTrue(screens.runUntil(() -> screens.top() instanceof PinCodeActivity
                && screens.screen().contains("You entered an incorrect PIN (1)"), 10000));

        // The PIN is read from the TV again rather than reusing the first one, and must be
        // present.
        String again = TvPairing.shownPin(TV);
        assertNotEquals(null, again);
        enter(screens, again);
        assertTrue(screens.runUntil(() -> screens.started().contains(VideoActivityPhone.class), 10000));
        // Home's session is checked through the calls reaching the TV's address: both GetDUID and
        // GetTargetLocation must arrive within 10 s.
        assertTrue(screens.runUntil(() -> EmpPart.awaitCall(0, TV.ip, "\"api\":\"GetDUID\"") != null
                && EmpPart.awaitCall(0, TV.ip, "\"api\":\"GetTargetLocation\"") != null, 10000));
        screens.close();
    }

    @Test
    public void pairingWithoutChallengeDataAsksForANewPairingOnlyWhenTheTvTakesTheLaunch() throws Exception {
        PairingLib lib = new PairingLib();
        // Empty challenge data sent to the TV's pairing port must yield a new-pairing request; the
        // same call to a port with no listener must fail.
        assertEquals(PairingLibEnums.PAIRING_LIB_NEW_PAIRING_REQUESTED,
                lib.Pairing("", "app", "phone", TV.ip, String.valueOf(TvPairing.PORT)).return_code);
        // Nothing listens on this port of the TV.
        assertEquals(PairingLibEnums.PAIRING_LIB_FAIL, lib.Pairing("", "app", "phone", TV.ip, "8081").return_code);
    }

    @Test
    public void cancelReturnsToDiscovery() {
        final Screens screens = pinScreen();
        screens.tap("pairing_pin_dialog_title_prev_btn");
        assertTrue(screens.runUntil(() -> screens.top() instanceof DiscoveryActivity, 10000));
    }
}
