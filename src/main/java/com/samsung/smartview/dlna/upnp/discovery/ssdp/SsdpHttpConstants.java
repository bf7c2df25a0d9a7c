package com.samsung.smartview.dlna.upnp.discovery.ssdp;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

/**
 * SSDP constants. The search/notify address is the setting "companion.ssdp.address" (a system
 * property; a comma-separated list, its first entry the default), by default the UPnP multicast group.
 */
public final class SsdpHttpConstants {

    private static final Logger logger = Logger.getLogger(SsdpHttpConstants.class.getName());

    public static final String SSDP_ADDRESS_PROPERTY = "companion.ssdp.address";
    public static final String UPNP_MULTICAST_ADDRESS = "239.255.255.250";

    public static final InetAddress DEFAULT_UPNP_MULTICAST_ADDRESS;

    public static final String UPNP_DISCOVERY_SERVER_VALUE = "Android/" + android.os.Build.VERSION.RELEASE
            + " UPnP/1.0 DLNADOC/1.50";

    /** Every address of the setting; a unicast search goes to each of them. */
    public static final InetAddress[] SSDP_ADDRESSES;

    static {
        List<InetAddress> resolved = new ArrayList<InetAddress>();
        for (String address : System.getProperty(SSDP_ADDRESS_PROPERTY, UPNP_MULTICAST_ADDRESS).split(",")) {
            try {
                resolved.add(InetAddress.getByName(address.trim()));
            } catch (UnknownHostException e) {
                logger.severe("Bad SSDP address " + address + ": " + e.getMessage());
            }
        }
        SSDP_ADDRESSES = resolved.toArray(new InetAddress[resolved.size()]);
        DEFAULT_UPNP_MULTICAST_ADDRESS = SSDP_ADDRESSES.length > 0 ? SSDP_ADDRESSES[0] : null;
    }

    private SsdpHttpConstants() {
    }
}
