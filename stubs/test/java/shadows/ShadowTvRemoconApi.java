/*
 * Keeps the TVs found by the last search in devices, keyed by each description's sec:deviceID, so
 * a TV that answers at several addresses counts once. RefreshDiscovery compares a new search with
 * that map under the class lock and replaces the map. Only then, outside the lock, does it report
 * vanished TVs as deleted, before new or changed ones (not totallyEqual) as added. A search that
 * fails, or finds nothing within its window, empties the map and reports every known TV as
 * deleted. OldCreate and Destroy only empty the map.
 */
package shadows;

// Stand-in for the native discovery library behind TvRemoconApi (a Robolectric shadow).

import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import com.sec.android.app.qwertyremocon.rccore.TVINFO;
import com.sec.android.app.qwertyremocon.rccore.TvRemoconApi;
import com.sec.android.app.qwertyremocon.rccore.TvRemoconEventListener.RCEventID;

/**
 * Answers TvRemoconApi's native calls. RefreshDiscovery sends an SSDP search for TV remote control
 * receivers to the SSDP address (the setting {@value #ADDRESS_PROPERTY}, a comma-separated list,
 * default the multicast group), waits {@value #WINDOW_MILLIS} ms for answers, reads each answering
 * TV's device description into a TVINFO and reports TVs that came or went through
 * OnDeviceDiscoveryCallback, as the native library does. GetServerInfoArray gives the TVs found by
 * the last search.
 */
@Implements(TvRemoconApi.class)
public class ShadowTvRemoconApi {

    public static final String ADDRESS_PROPERTY = "companion.ssdp.address";
    private static final String DEFAULT_ADDRESS = "239.255.255.250";
    private static final int SSDP_PORT = 1900;
    private static final int WINDOW_MILLIS = 1000;
    private static final int DESCRIPTION_TIMEOUT_MILLIS = 5000;
    private static final String SEARCH_TARGET = "urn:samsung.com:device:RemoteControlReceiver:1";
    private static final int FIRST_MODEL_YEAR = 2010;

    private static final Map<String, TVINFO> devices = new LinkedHashMap<String, TVINFO>();
    private static String uuid;

    @Resetter
    public static synchronized void reset() {
        devices.clear();
        uuid = null;
    }

    @Implementation
    protected static float GetCoreLibVersion() {
        return 1.0f;
    }

    /** A new core knows no TV yet. */
    @Implementation
    protected static int OldCreate(String szPhoneName, String szDataSavePath, String szAreaInfo) {
        return Destroy();
    }

    @Implementation
    protected static int Destroy() {
        synchronized (ShadowTvRemoconApi.class) {
            devices.clear();
        }
        return 0;
    }

    @Implementation
    protected static synchronized String getUUID() {
        return uuid;
    }

    @Implementation
    protected static synchronized boolean setUUID(String useridentifer) {
        uuid = useridentifer;
        return true;
    }

    @Implementation
    protected static synchronized TVINFO[] GetServerInfoArray() {
        return devices.values().toArray(new TVINFO[devices.size()]);
    }

    @Implementation
    protected static int RefreshDiscovery() {
        Map<String, TVINFO> found = search();
        List<TVINFO> added = new ArrayList<TVINFO>();
        List<TVINFO> deleted = new ArrayList<TVINFO>();
        synchronized (ShadowTvRemoconApi.class) {
            for (TVINFO device : devices.values()) {
                if (!found.containsKey(device.m_szMAC)) {
                    deleted.add(device);
                }
            }
            for (TVINFO device : found.values()) {
                TVINFO known = devices.get(device.m_szMAC);
                if (known == null || !known.totallyEqual(device)) {
                    added.add(device);
                }
            }
            devices.clear();
            devices.putAll(found);
        }
        for (TVINFO device : deleted) {
            TvRemoconApi.OnDeviceDiscoveryCallback(RCEventID.MSG_UPNP_DEVICE_DELETED.ordinal(), device);
        }
        for (TVINFO device : added) {
            TvRemoconApi.OnDeviceDiscoveryCallback(RCEventID.MSG_UPNP_DEVICE_ADDED.ordinal(), device);
        }
        return 0;
    }

    private static Map<String, TVINFO> search() {
        Map<String, TVINFO> found = new LinkedHashMap<String, TVINFO>();
        byte[] request = ("M-SEARCH * HTTP/1.1\r\n"
                + "HOST: 239.255.255.250:1900\r\n"
                + "MAN: \"ssdp:discover\"\r\n"
                + "MX: 1\r\n"
                + "ST: " + SEARCH_TARGET + "\r\n\r\n").getBytes(StandardCharsets.UTF_8);
        try (DatagramSocket socket = new DatagramSocket()) {
            for (String address : System.getProperty(ADDRESS_PROPERTY, DEFAULT_ADDRESS).split(",")) {
                socket.send(new DatagramPacket(request, request.length, InetAddress.getByName(address.trim()), SSDP_PORT));
            }
            long end = System.currentTimeMillis() + WINDOW_MILLIS;
            byte[] buffer = new byte[2048];
            for (long left; (left = end - System.currentTimeMillis()) > 0;) {
                socket.setSoTimeout((int) left);
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                try {
                    socket.receive(packet);
                } catch (SocketTimeoutException e) {
                    break;
                }
                String answer = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
                String location = header(answer, "LOCATION");
                if (answer.startsWith("HTTP/1.1 200") && location != null) {
                    TVINFO device = describe(location, packet.getAddress().getHostAddress());
                    if (device != null) {
                        found.put(device.m_szMAC, device);
                    }
                }
            }
        } catch (IOException e) {
            System.err.println("SSDP search failed: " + e);
        }
        return found;
    }

    private static TVINFO describe(String location, String ip) {
        try {
            URL url = new URL(location);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(DESCRIPTION_TIMEOUT_MILLIS);
            connection.setReadTimeout(DESCRIPTION_TIMEOUT_MILLIS);
            String xml;
            try (InputStream in = connection.getInputStream()) {
                xml = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            String mac = element(xml, "sec:deviceID");
            String capabilities = element(xml, "sec:ProductCap");
            Matcher year = Pattern.compile("Y(\\d{4})").matcher(capabilities != null ? capabilities : "");
            if (mac == null || !year.find()) {
                return null;
            }
            // The list shows its own "[TV]" before each name, so the name goes without it.
            String name = element(xml, "friendlyName");
            name = name == null ? "" : name.replaceFirst("^\\[TV\\]\\s*", "");
            TVINFO device = new TVINFO(name, element(xml, "modelName"), ip, mac, url.getPort(), 0, false, false,
                    Integer.parseInt(year.group(1)) - FIRST_MODEL_YEAR, 0, 0, element(xml, "UDN"));
            return device;
        } catch (IOException | RuntimeException e) {
            System.err.println("Device description " + location + " not read: " + e);
            return null;
        }
    }

    private static String header(String message, String name) {
        for (String line : message.split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase(name)) {
                return line.substring(colon + 1).trim();
            }
        }
        return null;
    }

    private static String element(String xml, String name) {
        Matcher m = Pattern.compile("<" + Pattern.quote(name) + ">([^<]*)</" + Pattern.quote(name) + ">").matcher(xml);
        return m.find() ? m.group(1).trim() : null;
    }
}
