package com.samsung.smartview.service.multiscreen.async.device.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.samsung.multiscreen.application.Application;
import com.samsung.multiscreen.device.Device;
import com.samsung.multiscreen.device.DeviceAsyncResult;
import com.samsung.multiscreen.device.DeviceError;
import com.samsung.smartview.service.multiscreen.async.application.task.LaunchApplicationTask;
import com.samsung.smartview.service.multiscreen.async.device.MultiScreenDeviceTask;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import tv.TvMultiScreen;
import tv.TvStandIn;

/**
 * The TV apps screen's SDK tasks against the TV stand-in: an app the TV has is found and launched
 * with the screen's parameters; one it lacks fails with 404, which the screen turns into its
 * install offer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GetApplicationByRunTitleTaskTest {

    private static final TvStandIn.Tv TV = TvStandIn.TVS[0];

    @BeforeClass
    public static void startTv() throws Exception {
        TvStandIn.start();
    }

    private static Device tvDevice() throws Exception {
        final Device[] found = new Device[1];
        final CountDownLatch done = new CountDownLatch(1);
        Device.getDevice(URI.create("http://" + TV.ip + ":8001/ms/1.0/"), new DeviceAsyncResult<Device>() {
            public void onResult(Device device) {
                found[0] = device;
                done.countDown();
            }

            public void onError(DeviceError error) {
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(TV.name, found[0].getName());
        return found[0];
    }

    private static <T> T run(MultiScreenDeviceTask<T> task) throws Exception {
        CountDownLatch latch = new CountDownLatch(1);
        task.onExecute(latch);
        assertTrue("the SDK answers and releases the latch", latch.await(10, TimeUnit.SECONDS));
        return task.getResult().getResult();
    }

    @Test
    public void appOnTheTvIsFoundAndLaunched() throws Exception {
        Application app = run(new GetApplicationByRunTitleTask(tvDevice(), "PhotoWall"));
        assertNotNull(app);

        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("launcher", "android");
        parameters.put("appId", "app-1");
        LaunchApplicationTask launch = new LaunchApplicationTask(app, parameters);
        CountDownLatch latch = new CountDownLatch(1);
        launch.onExecute(latch);
        assertTrue(latch.await(10, TimeUnit.SECONDS));
        assertEquals(Boolean.TRUE, launch.getResult().getResult());
        assertTrue(TvMultiScreen.launched(TV).contains("PhotoWall"));
    }

    @Test
    public void appMissingOnTheTvGives404() throws Exception {
        GetApplicationByRunTitleTask lookup = new GetApplicationByRunTitleTask(tvDevice(), "QuizNight");
        assertNull(run(lookup));
        assertEquals(404, ((DeviceError) lookup.getResult().getError()).getCode());
    }
}
