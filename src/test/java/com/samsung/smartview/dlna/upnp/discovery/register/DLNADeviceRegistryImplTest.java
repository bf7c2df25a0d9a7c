package com.samsung.smartview.dlna.upnp.discovery.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.samsung.smartview.dlna.upnp.description.device.UPnPDevice;
import com.samsung.smartview.dlna.upnp.description.service.committee.avtransport.AVTransportService;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import tv.DlnaRenderer;
import tv.TvStandIn;

@RunWith(RobolectricTestRunner.class)
public class DLNADeviceRegistryImplTest {

    @BeforeClass
    public static void startTv() throws Exception {
        TvStandIn.start();
    }

    @AfterClass
    public static void stopTv() {
        TvStandIn.stop();
    }

    /** Discovery's second half: a found renderer's description and SCPDs are read, then it is controlled. */
    @Test
    public void foundRendererBecomesReadyWithItsServicesAndAnswersAVTransport() throws Throwable {
        TvStandIn.Tv tv = TvStandIn.TVS[0];
        DLNADeviceRegistryImpl registry = new DLNADeviceRegistryImpl();
        final CountDownLatch ready = new CountDownLatch(1);
        registry.addListener(new DLNADeviceRegistryListener() {
            @Override
            public void onDeviceReady(UPnPDevice device) {
                ready.countDown();
            }

            @Override
            public void onDeviceRemoved(UPnPDevice device) {
            }
        });
        UPnPDevice found = new UPnPDevice(InetAddress.getByName("127.0.0.1"));
        found.getUPnPInfo().setUsn(tv.udn + "::" + DlnaRenderer.DEVICE_TYPE);
        found.getUPnPInfo().setLocation("http://" + tv.ip + ":" + DlnaRenderer.PORT + DlnaRenderer.DESCRIPTION_PATH);
        registry.addDevice(found);
        registry.updateDevice(found.getUPnPInfo().getUuid());

        assertTrue(ready.await(20, TimeUnit.SECONDS));
        UPnPDevice device = registry.getTVDevices().iterator().next();
        // Media URLs carry the year as 4 digits; "H" models are 2014.
        assertEquals("2014", device.getVendorInfo().getYear().toString());
        AVTransportService avt = (AVTransportService) device.getService("urn:upnp-org:serviceId:AVTransport");
        assertNotNull(avt.getAction("Play"));
        assertEquals("NO_MEDIA_PRESENT", avt.getTransportInfo(0).getCurrentTransportState());
    }
}
