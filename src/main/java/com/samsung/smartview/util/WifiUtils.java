/*
 * Helpers for Wi-Fi and network addressing: opening the system Wi-Fi settings screen, reading the
 * Wi-Fi Direct connectivity type by reflection, turning a WifiInfo integer into a dotted IPv4
 * string, and choosing a local address by scanning NetworkInterface entries. getMobileIPAddress
 * prefers the active Wi-Fi address from the app's custom Wi-Fi service and falls back to
 * getIPAddress(true). getWifiP2pInterface builds on getAllDeviceInterfaces. Most lookups swallow
 * failures and return an empty string, null or an empty map instead of throwing.
 */
package com.samsung.smartview.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.provider.Settings;

import com.samsung.smartview.service.network.wifi.CustomWifiManager;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.http.conn.util.InetAddressUtils;

/**
 * Common utilities for Wi-Fi operations.
 */
public final class WifiUtils {

    public static final String NAME_WIFI_P2P = "p2p-wlan";

    private static final Logger LOGGER = Logger.getLogger(WifiUtils.class.getName());

    private WifiUtils() {
        throw new AssertionError("You can't create instance of this class.");
    }

    public static void startAndroidWifiSettings(final Context context) {
        final Intent wifiAndroidSettings = new Intent(Settings.ACTION_WIFI_SETTINGS);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, so the
        // flag is added only in that case.
        if (!(context instanceof Activity)) {
            wifiAndroidSettings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(wifiAndroidSettings);
    }

    /**
     * Get Wi-Fi Direct ConnectivityManager value.
     * 
     * @return TYPE_WIFI_P2P.
     */
    public static int getWiFiDirectTypeValue() {
        try {
            // Reads the value from a public static field by reflection. If the field is missing or
            // inaccessible on this platform version, the failure is rethrown as
            // IllegalStateException.
            return ConnectivityManager.class.getField("TYPE_WIFI_P2P").getInt(null);
        } catch (final Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static InetAddress getWifiInterface(final WifiInfo wifiInfo) {
        InetAddress wifiInetAddress = null;
        try {
            // Converts the integer address to text first; a name that cannot be resolved leaves
            // the result null.
            wifiInetAddress = InetAddress.getByName(getWifiIpAddress(wifiInfo));
        } catch (final UnknownHostException e) {
            // it is not critical.
        }

        return wifiInetAddress;
    }

    public static String getMobileIPAddress(final Context context) {
        String address;
        CustomWifiManager wifiController = (CustomWifiManager) context
                .getSystemService("com.samsung.companion.WIFI_SERVICE");
        NetworkInfo wifiNetworkInfo = wifiController.getWifiNetworkInfo();
        if (wifiNetworkInfo.isConnected()) {
            address = wifiController.getActiveWifiAddress().getHostAddress();
        } else {
            address = WifiUtils.getIPAddress(true);
        }

        return address;
    }

    public static String getIPAddress(final boolean useIPv4) {
        try {
            // Returns the first non-loopback address of the requested family in interface
            // enumeration order, upper-cased. For IPv6 everything from '%' onward is cut, so a
            // suffix such as %WLAN0 is dropped. If nothing is found, or any exception occurs, the
            // result is an empty string.
            final List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (final NetworkInterface intf : interfaces) {
                final List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                for (final InetAddress addr : addrs) {
                    if (!addr.isLoopbackAddress()) {
                        String sAddr = addr.getHostAddress().toUpperCase();
                        final boolean isIPv4 = InetAddressUtils.isIPv4Address(sAddr);
                        if (useIPv4) {
                            if (isIPv4) {
                                return sAddr;
                            }
                        } else {
                            if (!isIPv4) {
                                final int delim = sAddr.indexOf('%'); // drop IPv6 zone index suffix
                                return delim < 0 ? sAddr : sAddr.substring(0, delim);
                            }
                        }
                    }
                }
            }
        } catch (final Exception e) { // exceptions are ignored
        }
        return "";
    }

    public static String getWifiIpAddress(final WifiInfo wifiInfo) {
        final String wifiIpAddress;

        if (wifiInfo == null) {
            wifiIpAddress = "";
        } else {
            int ipAddress = wifiInfo.getIpAddress();
            // The lowest byte becomes the first octet and the bytes are read from low to high.
            // Masking with 0xff keeps each octet in 0–255 even when >> carries the sign bit. For
            // example, 0x04030201 gives 1.2.3.4.
            wifiIpAddress = String.format("%d.%d.%d.%d", ipAddress & 0xff, ipAddress >> 8 & 0xff, ipAddress >> 16
                    & 0xff, ipAddress >> 24 & 0xff);
        }

        return wifiIpAddress;
    }

    public static InetAddress getWifiP2pInterface() {
        InetAddress p2pAddress = null;
        // HashMap iteration order is unspecified, so when several IPv4 addresses sit on interfaces
        // whose display name contains p2p-wlan, the one returned is not fixed. The result is null
        // when none match.
        Map<InetAddress, NetworkInterface> deviceInterfaces = getAllDeviceInterfaces();
        for (Map.Entry<InetAddress, NetworkInterface> entry : deviceInterfaces.entrySet()) {
            if (entry.getValue().getDisplayName().toLowerCase().contains(NAME_WIFI_P2P)) {
                if (entry.getKey() instanceof Inet4Address) {
                    p2pAddress = entry.getKey();
                    break;
                }
            }
        }
        return p2pAddress;
    }

    /**
     * Get all available IPv4 and IPv6 addresses.
     * 
     * @return Map<InetAddress, NetworkInterface>
     */
    public static Map<InetAddress, NetworkInterface> getAllDeviceInterfaces() {
        final Map<InetAddress, NetworkInterface> interfacesMap = new HashMap<InetAddress, NetworkInterface>();
        try {
            final Enumeration<NetworkInterface> interfacesList = NetworkInterface.getNetworkInterfaces();
            while (interfacesList.hasMoreElements()) {
                final NetworkInterface networkInterface = interfacesList.nextElement();

                // Loopback and down interfaces are skipped, and each remaining IPv4 or IPv6
                // address maps to its interface. An exception mid-scan leaves the entries gathered
                // so far.
                if (networkInterface.isLoopback() || !networkInterface.isUp()) {
                    continue;
                }

                final Enumeration<InetAddress> ipList = networkInterface.getInetAddresses();
                while (ipList.hasMoreElements()) {
                    final InetAddress inetAddress = ipList.nextElement();
                    if (inetAddress instanceof Inet4Address || inetAddress instanceof Inet6Address) {
                        interfacesMap.put(inetAddress, networkInterface);
                    }
                }
            }
        } catch (final Exception e) {
            // It is not important.
        }
        return interfacesMap;
    }

    public static void printNetworkInterfacesInfo() {
        try {
            // The null check covers getNetworkInterfaces returning null when no interfaces are
            // found.
            for (final Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en != null
                    && en.hasMoreElements();) {
                final NetworkInterface networkInterface = en.nextElement();

                LOGGER.info("========= NetworkInterface =========");

                LOGGER.info("DisplayName: " + networkInterface.getDisplayName());
                LOGGER.info("Name: " + networkInterface.getName());

                LOGGER.info("isUp: " + networkInterface.isUp());
                LOGGER.info("isPointToPoint: " + networkInterface.isPointToPoint());

                final Enumeration<InetAddress> inetAddresses = networkInterface.getInetAddresses();
                while (inetAddresses.hasMoreElements()) {
                    final InetAddress inetAddress = inetAddresses.nextElement();

                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        // put(byte[]) copies the four bytes unchanged, so the native byte order
                        // does not reorder them and the logged text matches the address's own host
                        // address.
                        final ByteBuffer byteBuffer = ByteBuffer.allocate(4);
                        byteBuffer.order(ByteOrder.nativeOrder());
                        byteBuffer.put(inetAddress.getAddress());

                        final byte[] ipBytes = byteBuffer.array();

                        LOGGER.info("HostAddress = " + InetAddress.getByAddress(ipBytes).getHostAddress());
                    }
                }
            }
        } catch (final Exception e) {
            // Any failure stops the listing and is logged as a warning.
            LOGGER.log(Level.WARNING, "Can't print networks", e);
        }
    }
}
