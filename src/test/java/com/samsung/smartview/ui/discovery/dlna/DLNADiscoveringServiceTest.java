/*
 * Starts the discovery service the way Android does, by intent through Robolectric, and checks
 * that it fills the DLNA service's device manager with both TVs. EntryActivity is created first so
 * that the application registers its services; the DLNA service is then fetched from
 * getSystemService by its name. The after step shuts down the registry and stops TvStandIn.
 */
package com.samsung.smartview.ui.discovery.dlna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.samsung.smartview.dlna.DLNAService;
import com.samsung.smartview.dlna.upnp.description.device.UPnPDevice;
import com.samsung.smartview.dlna.upnp.description.service.committee.avtransport.AVTransportService;
import com.samsung.smartview.ui.entry.EntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import tv.TvStandIn;

/** DLNA discovery as Android starts it: the service by intent, over the app's registered DLNA service. */
@RunWith(RobolectricTestRunner.class)
public class DLNADiscoveringServiceTest {

    private DLNAService dlna;

    @Before
    public void startTheApp() throws Exception {
        System.setProperty("companion.ssdp.address", "127.0.0.2,127.0.0.3");
        TvStandIn.start();
        // The first screen registers the app's services.
        Robolectric.buildActivity(EntryActivity.class).create();
        // The cast requires the object registered under this name to be a DLNAService.
        dlna = (DLNAService) RuntimeEnvironment.getApplication().getSystemService("com.samsung.companion.DLNA_SERVICE");
    }

    @After
    public void stop() {
        dlna.shutdownRegistryItem();
        TvStandIn.stop();
    }

    @Test
    public void findsBothTvRenderersWithTheirServices() throws Throwable {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<DLNADiscoveringService> service = Robolectric
                .buildService(DLNADiscoveringService.class, new Intent(app, DLNADiscoveringService.class)).create()
                .startCommand(0, 1);
        Collection<UPnPDevice> found = dlna.getDeviceManager().getTVDevices();
        // Polls every 200 ms for up to 20 s until two TV devices appear; if time runs out, the
        // location assertion below fails and shows what was found.
        for (long end = System.currentTimeMillis() + 20000; found.size() < 2 && System.currentTimeMillis() < end;) {
            Thread.sleep(200);
            found = dlna.getDeviceManager().getTVDevices();
        }
        List<String> locations = new ArrayList<String>();
        for (UPnPDevice device : found) {
            locations.add(device.getUPnPInfo().getLocation());
            // The model's year letter H: media URLs carry "2014".
            assertEquals("2014", device.getVendorInfo().getYear().toString());
            AVTransportService avt = (AVTransportService) device.getService("urn:upnp-org:serviceId:AVTransport");
            // Instance 0 of each renderer's AVTransport is queried; nothing has been sent, so
            // neither has media.
            assertEquals("NO_MEDIA_PRESENT", avt.getTransportInfo(0).getCurrentTransportState());
        }
        // Both description URLs on port 9197 must be present; the message lists the locations
        // found.
        assertTrue(locations.toString(), locations.contains("http://127.0.0.2:9197/dmr/description.xml")
                && locations.contains("http://127.0.0.3:9197/dmr/description.xml"));
        service.destroy();
    }
}
