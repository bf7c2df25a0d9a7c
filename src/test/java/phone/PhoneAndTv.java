package phone;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.samsung.multiscreen.device.Device;
import com.samsung.multiscreen.device.DeviceAsyncResult;
import com.samsung.multiscreen.device.DeviceError;
import com.samsung.smartview.service.discovery.DeviceDiscoveryService;
import com.samsung.smartview.service.pairing.PairingInfo;
import com.samsung.smartview.util.preferences.CompanionSharedPreferences;
import com.sec.android.app.qwertyremocon.rccore.TVINFO;

import java.net.URI;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import tv.TvStandIn;

/** The phone's side in the tests that run against the TV stand-in. */
public final class PhoneAndTv {

    private PhoneAndTv() {
    }

    /** The phone as pairing leaves it: the TV found by discovery and its pairing kept. */
    public static void pair(Context context, TvStandIn.Tv tv) {
        TVINFO found = new TVINFO();
        found.m_szName = tv.name;
        found.m_szMAC = "aa:aa";
        found.m_szIP = tv.ip;
        found.m_nModelYear = 4;
        ((DeviceDiscoveryService) context.getSystemService("com.samsung.companion.DISCOVERY_SERVICE"))
                .getDeviceRegistry().addDevice(found);
        new CompanionSharedPreferences(context).setLastPairingInfo(new PairingInfo("aa:aa", "1234", null));
    }

    /** The TV as the multiscreen SDK 1.x finds it at its address. */
    public static Device multiScreenDevice(TvStandIn.Tv tv) throws InterruptedException {
        final Device[] found = new Device[1];
        final CountDownLatch done = new CountDownLatch(1);
        Device.getDevice(URI.create("http://" + tv.ip + ":8001/ms/1.0/"), new DeviceAsyncResult<Device>() {
            @Override
            public void onResult(Device device) {
                found[0] = device;
                done.countDown();
            }

            @Override
            public void onError(DeviceError error) {
                done.countDown();
            }
        });
        done.await(10, TimeUnit.SECONDS);
        assertNotNull(found[0]);
        return found[0];
    }

    /** Runs the main looper in real time until the condition holds; fails after 15 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(15);
        while (!condition.call()) {
            assertTrue("timed out", System.nanoTime() < end);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }
}
