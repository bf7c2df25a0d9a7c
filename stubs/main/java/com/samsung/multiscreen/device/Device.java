/*
 * Each lookup starts its own named thread and reports on it, so callbacks never run on the
 * caller's thread. search and getDevice both go through fetch, which counts a reply as a TV only
 * when it has status 200 and a JSON object with an "id". search skips hosts that fail or do not
 * qualify and always reports a list, possibly empty, while getDevice turns the same cases into
 * error -1 or 404. getApplication appends the run title to the "dialURI" attribute and uses any
 * non-200 HTTP status as the error code.
 */
package com.samsung.multiscreen.device;

// Stand-in for the TV maker's multiscreen SDK 1.x (not served by any registry).

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.samsung.multiscreen.application.Application;
import com.samsung.multiscreen.channel.Channel;
import com.samsung.multiscreen.channel.ChannelAsyncResult;
import com.samsung.multiscreen.channel.ChannelError;
import com.samsung.multiscreen.device.impl.DeviceFactory;
import com.samsung.multiscreen.net.Http;
import com.samsung.multiscreen.net.json.JSONUtil;

/**
 * A TV as its multiscreen service describes itself: GET on the service URI answers a JSON object
 * of string attributes, among them "id", "name", "ip", "networkType", "ssid", "serviceURI",
 * "dialURI" (where its applications are) and "channelURI" (where its channels are). Results come
 * on the SDK's own thread.
 */
public class Device {

    /** The TVs that search asks, comma separated; the TV stand-in's addresses by default. */
    public static final String SEARCH_HOSTS_PROPERTY = "multiscreen.search.hosts";

    private static final String SERVICE_URI = "http://%s:8001/ms/1.0/";

    private final Map<String, String> attributes;

    /** Used by DeviceFactory. */
    public Device(Map<String, String> attributes) {
        this.attributes = attributes;
    }

    public static void search(final DeviceAsyncResult<List<Device>> result) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<Device> found = new ArrayList<Device>();
                for (String host : System.getProperty(SEARCH_HOSTS_PROPERTY, "127.0.0.2,127.0.0.3").split(",")) {
                    if (host.trim().isEmpty()) {
                        continue;
                    }
                    try {
                        Device device = fetch(URI.create(String.format(SERVICE_URI, host.trim())));
                        if (device != null) {
                            found.add(device);
                        }
                    } catch (Exception e) {
                        // No TV there.
                    }
                }
                result.onResult(found);
            }
        }, "multiscreen-search").start();
    }

    public static void getDevice(final URI uri, final DeviceAsyncResult<Device> result) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Device device;
                try {
                    device = fetch(uri);
                } catch (Exception e) {
                    result.onError(new DeviceError(-1, "TV not reachable: " + e.getMessage()));
                    return;
                }
                if (device == null) {
                    result.onError(new DeviceError(404, "No multiscreen service at " + uri));
                } else {
                    result.onResult(device);
                }
            }
        }, "multiscreen-device").start();
    }

    private static Device fetch(URI uri) throws Exception {
        Http reply = Http.request("GET", uri.toString(), null);
        Map<String, Object> map = reply.status == 200 ? JSONUtil.parse(reply.body) : null;
        return map == null || map.get("id") == null ? null : DeviceFactory.createWithMap(map);
    }

    public String getId() {
        return attributes.get("id");
    }

    public String getName() {
        return attributes.get("name");
    }

    public String getIPAddress() {
        return attributes.get("ip");
    }

    public String getNetworkType() {
        return attributes.get("networkType");
    }

    public String getSSID() {
        return attributes.get("ssid");
    }

    public URI getServiceURI() {
        String uri = attributes.get("serviceURI");
        return uri == null ? null : URI.create(uri);
    }

    public String getAttribute(String name) {
        return attributes.get(name);
    }

    public Map<String, String> getAttributes() {
        return Collections.unmodifiableMap(new HashMap<String, String>(attributes));
    }

    public void connectToChannel(final String channelId, final Map<String, String> parameters,
            final DeviceAsyncResult<Channel> result) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Channel.connect(attributes.get("channelURI"), channelId, parameters, 5000, new ChannelAsyncResult<Channel>() {
                    @Override
                    public void onResult(Channel channel) {
                        result.onResult(channel);
                    }

                    @Override
                    public void onError(ChannelError error) {
                        result.onError(new DeviceError(error.getCode(), error.getMessage()));
                    }
                });
            }
        }, "multiscreen-channel").start();
    }

    /** Finds an application on the TV; error 404 when the TV does not have it. */
    public void getApplication(final String runTitle, final DeviceAsyncResult<Application> result) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = attributes.get("dialURI") + runTitle;
                Http reply;
                try {
                    reply = Http.request("GET", url, null);
                } catch (Exception e) {
                    result.onError(new DeviceError(-1, "TV not reachable: " + e.getMessage()));
                    return;
                }
                if (reply.status == 200) {
                    result.onResult(new Application(url));
                } else {
                    result.onError(new DeviceError(reply.status, "No application " + runTitle));
                }
            }
        }, "multiscreen-app").start();
    }

    @Override
    public String toString() {
        return "Device" + attributes;
    }
}
