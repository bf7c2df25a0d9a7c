package tv;

// Stand-in for the push service the TVs use to reach phones (register/unregister, payloads), served beside the first TV.

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
 * The push service of the older module's notifications, at http://127.0.0.2:{@value #PORT} (the
 * setting multiscreen.push.endpoint points there when it is not set):
 * <ul>
 * <li>POST /push/v1/group/&lt;tvId&gt; with {pushId, deviceId, deviceType} and the header PushKey
 * registers a phone for pushes of that TV; with the header X-HTTP-Method-Override: DELETE and
 * {deviceId} it removes the phone again (404 when it was not registered);</li>
 * <li>GET /push/v1/payload/&lt;n&gt; gives a message that a TV sent.</li>
 * </ul>
 * {@link #launch} is a TV sending "launch this app" to its phones: the service keeps the message
 * as a payload and sends each registered phone's push id, by the GCM stand-in, the data that the
 * app reads: {payloadURL} under {@value #DATA_KEY}.
 */
public final class TvPushService implements TvStandIn.Part {

    public static final int PORT = 8090;
    public static final String ENDPOINT_PROPERTY = "multiscreen.push.endpoint";
    static final String DATA_KEY = "com.samsung.multiscreen.notification";

    /** TV id to device id to {pushId, pushKey}. */
    private static final Map<String, Map<String, String[]>> GROUPS = new LinkedHashMap<String, Map<String, String[]>>();
    private static final List<String> PAYLOADS = new ArrayList<String>();
    private static String base;

    /** The phones registered for a TV: device id to {pushId, pushKey}. */
    public static synchronized Map<String, String[]> registered(TvStandIn.Tv tv) {
        Map<String, String[]> group = GROUPS.get(tv.udn);
        return group == null ? new LinkedHashMap<String, String[]>() : new LinkedHashMap<String, String[]>(group);
    }

    /**
     * The TV asks its phones to open an app: the dialog's title and text, and the app by its web
     * URL or its Android package.
     */
    @SuppressWarnings("unchecked")
    public static synchronized void launch(TvStandIn.Tv tv, String title, String message, String url, String packageName) {
        JSONObject device = new JSONObject();
        device.put("id", tv.udn);
        device.put("serviceURI", "http://" + tv.ip + ":" + TvMultiScreen.SERVICE_PORT + "/ms/1.0/");
        JSONObject dialog = new JSONObject();
        dialog.put("title", title);
        dialog.put("message", message);
        JSONObject android = new JSONObject();
        android.put("packageName", packageName);
        android.put("install", "market://details?id=" + packageName);
        JSONObject application = new JSONObject();
        application.put("url", url);
        application.put("android", android);
        application.put("params", new JSONObject());
        JSONObject params = new JSONObject();
        params.put("device", device);
        params.put("dialog", dialog);
        params.put("application", application);
        JSONObject payload = new JSONObject();
        payload.put("id", String.valueOf(PAYLOADS.size() + 1));
        payload.put("method", "ms.application.launch");
        payload.put("version", "1.0");
        payload.put("params", params);
        PAYLOADS.add(payload.toJSONString());
        JSONObject data = new JSONObject();
        data.put("payloadURL", base + "/push/v1/payload/" + PAYLOADS.size());
        int sent = 0;
        for (String[] phone : registered(tv).values()) {
            sent += GoogleCloudMessaging.send(phone[0], Collections.singletonMap(DATA_KEY, data.toJSONString())) ? 1 : 0;
        }
        System.out.println("TV stand-in " + tv.ip + ": push \"" + message + "\" to " + sent + " phones");
    }

    @Override
    public void start(TvStandIn.Tv[] tvs) throws IOException {
        base = "http://" + tvs[0].ip + ":" + PORT;
        if (System.getProperty(ENDPOINT_PROPERTY) == null) {
            System.setProperty(ENDPOINT_PROPERTY, base);
        }
        TvStandIn.http(tvs[0], PORT).createContext("/push/v1/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                push(exchange);
            }
        });
    }

    @Override
    public void stop() {
        synchronized (TvPushService.class) {
            GROUPS.clear();
            PAYLOADS.clear();
        }
    }

    @SuppressWarnings("unchecked")
    private static void push(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        String override = exchange.getRequestHeaders().getFirst("X-HTTP-Method-Override");
        String pushKey = exchange.getRequestHeaders().getFirst("PushKey");
        Object body = JSONValue.parse(TvMultiScreen.read(exchange.getRequestBody()));
        Map<String, Object> json = body instanceof Map ? (Map<String, Object>) body : new JSONObject();
        synchronized (TvPushService.class) {
            if (path.startsWith("/push/v1/payload/") && "GET".equals(method)) {
                int n = Integer.parseInt(path.substring("/push/v1/payload/".length()));
                if (n >= 1 && n <= PAYLOADS.size()) {
                    reply(exchange, 200, PAYLOADS.get(n - 1));
                    return;
                }
            } else if (path.startsWith("/push/v1/group/") && "POST".equals(method) && pushKey != null) {
                String tvId = path.substring("/push/v1/group/".length());
                String deviceId = String.valueOf(json.get("deviceId"));
                Map<String, String[]> group = GROUPS.get(tvId);
                if ("DELETE".equals(override)) {
                    if (group != null && group.remove(deviceId) != null) {
                        System.out.println("TV stand-in push service: " + deviceId + " leaves " + tvId);
                        reply(exchange, 200, "{}");
                        return;
                    }
                } else if (json.get("pushId") != null) {
                    if (group == null) {
                        group = new LinkedHashMap<String, String[]>();
                        GROUPS.put(tvId, group);
                    }
                    group.put(deviceId, new String[] { String.valueOf(json.get("pushId")), pushKey });
                    System.out.println("TV stand-in push service: " + deviceId + " (" + pushKey + ") joins " + tvId);
                    reply(exchange, 200, "{\"ok\":true}");
                    return;
                }
            }
        }
        reply(exchange, 404, "{\"error\":\"not found\"}");
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
