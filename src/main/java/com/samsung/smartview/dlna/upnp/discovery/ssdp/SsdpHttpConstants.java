package com.samsung.smartview.dlna.upnp.discovery.ssdp;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.logging.Logger;

/**
 * SSDP constants. The search/notify address is the setting "companion.ssdp.address" (a system
 * property; the first entry of a comma-separated list), by default the UPnP multicast group.
 */
public final class SsdpHttpConstants {

    private static final Logger logger = Logger.getLogger(SsdpHttpConstants.class.getName());

    public static final String SSDP_ADDRESS_PROPERTY = "companion.ssdp.address";
    public static final String UPNP_MULTICAST_ADDRESS = "239.255.255.250";

    public static final InetAddress DEFAULT_UPNP_MULTICAST_ADDRESS;

    public static final String UPNP_DISCOVERY_SERVER_VALUE = "Android/" + android.os.Build.VERSION.RELEASE
            + " UPnP/1.0 DLNADOC/1.50";

    static {
        String address = System.getProperty(SSDP_ADDRESS_PROPERTY, UPNP_MULTICAST_ADDRESS).split(",")[0].trim();
        InetAddress resolved = null;
        try {
            resolved = InetAddress.getByName(address);
        } catch (UnknownHostException e) {
            logger.severe("Bad SSDP address " + address + ": " + e.getMessage());
        }
        DEFAULT_UPNP_MULTICAST_ADDRESS = resolved;
    }

    private SsdpHttpConstants() {
    }
}
