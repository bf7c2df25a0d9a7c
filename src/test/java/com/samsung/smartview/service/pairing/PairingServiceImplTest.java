package com.samsung.smartview.service.pairing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.samsung.smartview.service.pairing.api.SecurePairingApi;
import com.samsung.smartview.service.pairing.pin.PinCallback;
import com.samsung.smartview.service.pairing.pin.ShowPinTask;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.http.impl.client.DefaultHttpClient;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import tv.TvPairing;
import tv.TvStandIn;

/**
 * The pairing layer against the TV stand-in: the TV accepts the PIN it shows, and then the same
 * PIN without showing it again; any other PIN is refused as not paired.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PairingServiceImplTest {

    private static final TvStandIn.Tv TV = TvStandIn.TVS[1];

    @BeforeClass
    public static void startTv() throws Exception {
        TvStandIn.start();
    }

    @AfterClass
    public static void stopTv() {
        TvStandIn.stop();
    }

    @Test
    public void pairsWithTheShownPinOnlyAndKeepsIt() throws Exception {
        DefaultHttpClient httpClient = new DefaultHttpClient();
        SecurePairingApi api = new SecurePairingApi();
        api.load();
        PairingServiceImpl service = new PairingServiceImpl("phone-1", "12345", api, httpClient);
        final BlockingQueue<Object> results = new ArrayBlockingQueue<Object>(1);

        new ShowPinTask(TV.ip, httpClient, new PinCallback() {
            @Override
            public void onSuccess() {
                results.add("shown");
            }

            @Override
            public void onFail(PairingError error) {
                results.add(error);
            }
        }).run();
        assertEquals("shown", results.poll());
        String pin = TvPairing.shownPin(TV);
        assertNotNull(pin);

        service.startPairing(TV.ip, PairingHostType.GOLF_P, callback(results));
        assertEquals("session null", results.poll(5, TimeUnit.SECONDS));

        String wrong = pin.equals("1111") ? "2222" : "1111";
        service.startSession(TV.ip, PairingHostType.GOLF_P, wrong, callback(results));
        assertEquals(PairingError.NOT_PAIRED, results.poll(5, TimeUnit.SECONDS));

        service.startSession(TV.ip, PairingHostType.GOLF_P, pin, callback(results));
        assertEquals("session set", results.poll(5, TimeUnit.SECONDS));

        // With the PIN page closed the TV still knows this phone's PIN.
        new com.samsung.smartview.service.pairing.pin.HidePinTask(TV.ip, httpClient).run();
        assertNull(TvPairing.shownPin(TV));
        service.startSession(TV.ip, PairingHostType.GOLF_P, pin, callback(results));
        assertEquals("session set", results.poll(5, TimeUnit.SECONDS));
        service.shutdown();
    }

    private static SecurePairingCallback callback(final BlockingQueue<Object> results) {
        return new SecurePairingCallback() {
            @Override
            public void onSuccess(SecurePairingSessionInfo sessionInfo) {
                results.add(sessionInfo == null ? "session null" : "session set");
            }

            @Override
            public void onFail(PairingError error) {
                results.add(error);
            }
        };
    }
}
