package tv;

// TV stand-in part: the multiscreen service of each TV (device info, applications, channels, party mode) and the app-list service.

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
 * Each TV's multiscreen service, in the SDK stand-in's own transport (stubs/main com.samsung.multiscreen):
 * <ul>
 * <li>port 8001: GET /api/v2/ (service info, with the channel socket's URI), GET|POST
 * /api/v2/applications/org.volt.mycontents (the party app's state {"running", "partymode_enable"};
 * POST starts it or brings it to the front, 404 for other apps), GET /ms/1.0/ (the device's
 * attributes);</li>
 * <li>port 8080: /ws/app/&lt;runTitle&gt;: GET gives &lt;state&gt;running|stopped&lt;/state&gt; for an
 * installed app and 404 otherwise, POST launches an installed app (404 when missing), PUT installs
 * one the TV's store has;</li>
 * <li>port 8002: the channel socket, ws://ip:8002/&lt;api&gt;/channels/&lt;channel&gt;?attributes. The TV
 * application that hosts a channel is a client with isHost; for "PartyMode" it is there while the
 * party app runs, asks each phone that joins "checkConnect" and keeps what the phones send it.</li>
 * </ul>
 * The first TV also serves the app-list service at /appservice/v1/public/applists/&lt;id&gt; with
 * icons, and points the app's app-list settings at it when they are not set.
 */
public final class TvMultiScreen implements TvStandIn.Part {

    public static final int SERVICE_PORT = 8001;
    public static final int APP_PORT = 8080;
    public static final int CHANNEL_PORT = 8002;
    public static final String PARTY_APP = "org.volt.mycontents";
    public static final String PARTY_CHANNEL = "PartyMode";
    static final String APP_LIST_PATH = "/appservice/v1/public/applists/";

    /** One app of the app-list service: name, TV run title, phone package. */
    private static final String[][] APPS = { { "Photo Wall", "PhotoWall", "com.example.photowall" },
            { "Quiz Night", "QuizNight", "com.example.quiznight" } };
    private static final String[][] GAMES = { { "Space Race", "SpaceRace", "com.example.spacerace" },
            { "Word Duel", "WordDuel", "com.example.wordduel" } };

    /** What one TV's multiscreen side knows. */
    static final class State {
        final Set<String> installed = new HashSet<String>();
        final Set<String> store = new HashSet<String>();
        final List<String> launched = new CopyOnWriteArrayList<String>();
        volatile boolean partyRunning;
        /** Events the TV applications received: "channel event data". */
        final List<String[]> received = new CopyOnWriteArrayList<String[]>();
        final Map<WebSocket, String[]> clients = new LinkedHashMap<WebSocket, String[]>();
        int lastClientId;
    }

    private static final Map<String, State> STATES = new HashMap<String, State>();
    private final List<WebSocketServer> servers = new ArrayList<WebSocketServer>();

    static synchronized State state(TvStandIn.Tv tv) {
        return STATES.get(tv.ip);
    }

    /** What the TV's applications were sent on a channel, in order: {event, data}. */
    public static List<String[]> received(TvStandIn.Tv tv, String channel) {
        List<String[]> out = new ArrayList<String[]>();
        for (String[] r : state(tv).received) {
            if (r[0].equals(channel)) {
                out.add(new String[] { r[1], r[2] });
            }
        }
        return out;
    }

    /** The run titles launched on the TV, in order. */
    public static List<String> launched(TvStandIn.Tv tv) {
        return new ArrayList<String>(state(tv).launched);
    }

    public static boolean isInstalled(TvStandIn.Tv tv, String runTitle) {
        synchronized (state(tv)) {
            return state(tv).installed.contains(runTitle);
        }
    }

    public static boolean isPartyRunning(TvStandIn.Tv tv) {
        return state(tv).partyRunning;
    }

    @Override
    public void start(TvStandIn.Tv[] tvs) throws IOException {
        for (final TvStandIn.Tv tv : tvs) {
            State state = new State();
            // Installed on the TV: the first app and game and, on the first TV only, the older
            // module's media app; the store has the others.
            state.installed.add(APPS[0][1]);
            state.installed.add(GAMES[0][1]);
            if (tv == tvs[0]) {
                state.installed.add("Mediashare");
            }
            state.store.add(APPS[1][1]);
            state.store.add(GAMES[1][1]);
            synchronized (TvMultiScreen.class) {
                STATES.put(tv.ip, state);
            }
            TvStandIn.http(tv, SERVICE_PORT).createContext("/api/v2/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    apiV2(tv, exchange);
                }
            });
            TvStandIn.http(tv, SERVICE_PORT).createContext("/ms/1.0/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    reply(exchange, 200, "application/json", deviceInfo(tv).toJSONString());
                }
            });
            TvStandIn.http(tv, APP_PORT).createContext("/ws/app/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    app(tv, exchange);
                }
            });
            WebSocketServer server = new ChannelServer(tv);
            server.setReuseAddr(true);
            server.start();
            servers.add(server);
        }
        TvStandIn.http(tvs[0], SERVICE_PORT).createContext("/appservice/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                appList(exchange);
            }
        });
        String base = "http://" + tvs[0].ip + ":" + SERVICE_PORT + APP_LIST_PATH;
        if (System.getProperty("companion.apps.url") == null) {
            System.setProperty("companion.apps.url", base + "smartview_us");
        }
        if (System.getProperty("companion.games.url") == null) {
            System.setProperty("companion.games.url", base + "games");
        }
    }

    @Override
    public void stop() {
        for (WebSocketServer server : servers) {
            try {
                server.stop(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        servers.clear();
        synchronized (TvMultiScreen.class) {
            STATES.clear();
        }
    }

    @SuppressWarnings("unchecked")
    static JSONObject deviceInfo(TvStandIn.Tv tv) {
        JSONObject info = new JSONObject();
        info.put("id", tv.udn);
        info.put("name", tv.name);
        info.put("ip", tv.ip);
        info.put("networkType", "wireless");
        // networkType and ssid are fixed values here, the same for every TV, where a real TV
        // reports the network it is actually on.
        info.put("ssid", "standin");
        info.put("UDN", tv.udn);
        info.put("DUID", tv.udn.substring(5));
        info.put("serviceURI", "http://" + tv.ip + ":" + SERVICE_PORT + "/ms/1.0/");
        info.put("dialURI", "http://" + tv.ip + ":" + APP_PORT + "/ws/app/");
        info.put("channelURI", "ws://" + tv.ip + ":" + CHANNEL_PORT + "/ms/1.0/channels/");
        return info;
    }

    @SuppressWarnings("unchecked")
    private static void apiV2(TvStandIn.Tv tv, HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        State state = state(tv);
        if (path.equals("/api/v2/")) {
            JSONObject info = new JSONObject();
            info.put("id", tv.udn);
            info.put("name", tv.name);
            info.put("channelURI", "ws://" + tv.ip + ":" + CHANNEL_PORT + "/api/v2/channels/");
            reply(exchange, 200, "application/json", info.toJSONString());
        } else if (path.equals("/api/v2/applications/" + PARTY_APP)) {
            if ("POST".equals(method)) {
                System.out.println("TV stand-in " + tv.ip + ": party app to the front");
                if (!state.partyRunning) {
                    state.partyRunning = true;
                    state.launched.add(PARTY_APP);
                    hostJoined(state, PARTY_CHANNEL);
                }
                reply(exchange, 200, "application/json", "{\"ok\":true}");
            } else {
                JSONObject info = new JSONObject();
                info.put("running", String.valueOf(state.partyRunning));
                info.put("partymode_enable", "true");
                reply(exchange, 200, "application/json", info.toJSONString());
            }
        } else {
            reply(exchange, 404, "text/plain", "Not found");
        }
    }

    private static void app(TvStandIn.Tv tv, HttpExchange exchange) throws IOException {
        String runTitle = exchange.getRequestURI().getPath().substring("/ws/app/".length());
        String method = exchange.getRequestMethod();
        String body = read(exchange.getRequestBody());
        State state = state(tv);
        synchronized (state) {
            boolean installed = state.installed.contains(runTitle);
            if ("GET".equals(method) && installed) {
                boolean running = state.launched.contains(runTitle);
                reply(exchange, 200, "application/xml", "<service><name>" + runTitle + "</name><state>"
                        + (running ? "running" : "stopped") + "</state></service>");
            } else if ("POST".equals(method) && installed) {
                System.out.println("TV stand-in " + tv.ip + ": launch " + runTitle + " " + body);
                state.launched.add(runTitle);
                reply(exchange, 201, "text/plain", "Created");
            } else if ("PUT".equals(method) && (installed || state.store.contains(runTitle))) {
                System.out.println("TV stand-in " + tv.ip + ": install " + runTitle);
                state.installed.add(runTitle);
                reply(exchange, 200, "text/plain", "OK");
            } else {
                reply(exchange, 404, "text/plain", "Not found");
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static void appList(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String ip = exchange.getLocalAddress().getAddress().getHostAddress();
        if (path.startsWith("/appservice/icons/")) {
            String name = path.substring("/appservice/icons/".length());
            // Every icon is a generated 96 by 96 square of one colour, chosen from the hash of the
            // requested name, rather than the app's real icon.
            BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = image.createGraphics();
            g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.6f, 0.9f));
            g.fillRect(0, 0, 96, 96);
            g.dispose();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
            return;
        }
        if (!path.startsWith(APP_LIST_PATH)) {
            reply(exchange, 404, "text/plain", "Not found");
            return;
        }
        String[][] list = path.endsWith("/games") ? GAMES : APPS;
        JSONArray apps = new JSONArray();
        int n = 0;
        for (String[] a : list) {
            JSONObject smartTv = new JSONObject();
            smartTv.put("type", "web");
            smartTv.put("appId", a[1]);
            JSONObject android = new JSONObject();
            android.put("appId", a[2]);
            android.put("installUrl", "market://details?id=" + a[2]);
            JSONObject components = new JSONObject();
            components.put("smartTV", smartTv);
            components.put("android", android);
            JSONObject app = new JSONObject();
            app.put("id", "app-" + (++n));
            app.put("appId", a[1]);
            app.put("name", a[0]);
            app.put("description", a[0] + " on the TV and the phone");
            app.put("status", "published");
            app.put("company", "Example Apps");
            app.put("icon", "http://" + ip + ":" + SERVICE_PORT + "/appservice/icons/" + a[1] + ".png");
            app.put("rating", Long.valueOf(4));
            app.put("components", components);
            apps.add(app);
        }
        JSONObject body = new JSONObject();
        body.put("apps", apps);
        reply(exchange, 200, "application/json", body.toJSONString());
    }

    /** The host of a channel arrived: the phones there are told, and the channel is ready. */
    @SuppressWarnings("unchecked")
    private static void hostJoined(State state, String channel) {
        synchronized (state) {
            for (Map.Entry<WebSocket, String[]> e : state.clients.entrySet()) {
                if (e.getValue()[0].equals(channel)) {
                    e.getKey().send(frame("ms.channel.clientConnect", client("host", true), null));
                    e.getKey().send(frame("ms.channel.ready", null, null));
                    e.getKey().send(frame("checkConnect", "{}", "host"));
                }
            }
        }
    }

    private static boolean hosted(State state, String channel) {
        return !PARTY_CHANNEL.equals(channel) || state.partyRunning;
    }

    @SuppressWarnings("unchecked")
    static JSONObject client(String id, boolean host) {
        JSONObject c = new JSONObject();
        c.put("id", id);
        c.put("isHost", host);
        c.put("attributes", new JSONObject());
        return c;
    }

    @SuppressWarnings("unchecked")
    static String frame(String event, Object data, String from) {
        JSONObject f = new JSONObject();
        f.put("event", event);
        f.put("data", data);
        if (from != null) {
            f.put("from", from);
        }
        return f.toJSONString();
    }

    /** The channel socket of one TV. */
    private static final class ChannelServer extends WebSocketServer {
        private final TvStandIn.Tv tv;

        ChannelServer(TvStandIn.Tv tv) {
            super(new InetSocketAddress(tv.ip, CHANNEL_PORT));
            this.tv = tv;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
            String resource = handshake.getResourceDescriptor();
            int q = resource.indexOf('?');
            String path = q < 0 ? resource : resource.substring(0, q);
            String channel;
            try {
                channel = URLDecoder.decode(path.substring(path.lastIndexOf('/') + 1), "UTF-8");
            } catch (IOException e) {
                channel = path;
            }
            State state = state(tv);
            synchronized (state) {
                String id = String.valueOf(++state.lastClientId);
                JSONArray clients = new JSONArray();
                for (Map.Entry<WebSocket, String[]> e : state.clients.entrySet()) {
                    if (e.getValue()[0].equals(channel)) {
                        clients.add(client(e.getValue()[1], false));
                        e.getKey().send(frame("ms.channel.clientConnect", client(id, false), null));
                    }
                }
                boolean hosted = hosted(state, channel);
                if (hosted) {
                    clients.add(client("host", true));
                }
                clients.add(client(id, false));
                state.clients.put(conn, new String[] { channel, id });
                JSONObject data = new JSONObject();
                data.put("id", id);
                data.put("clients", clients);
                System.out.println("TV stand-in " + tv.ip + ": client " + id + " joins " + channel + " " + resource);
                conn.send(frame("ms.channel.connect", data, null));
                if (hosted) {
                    conn.send(frame("ms.channel.ready", null, null));
                    if (PARTY_CHANNEL.equals(channel)) {
                        conn.send(frame("checkConnect", "{}", "host"));
                    }
                }
            }
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            State state = state(tv);
            if (state == null) {
                return;
            }
            boolean lastMediaSharePhone = false;
            synchronized (state) {
                String[] gone = state.clients.remove(conn);
                if (gone != null) {
                    lastMediaSharePhone = TvMediaShare.CHANNEL.equals(gone[0]);
                    for (Map.Entry<WebSocket, String[]> e : state.clients.entrySet()) {
                        if (e.getValue()[0].equals(gone[0])) {
                            lastMediaSharePhone = false;
                            e.getKey().send(frame("ms.channel.clientDisconnect", client(gone[1], false), null));
                        }
                    }
                }
            }
            if (lastMediaSharePhone) {
                TvMediaShare.close(tv);
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onMessage(WebSocket conn, String message) {
            Object parsed = JSONValue.parse(message);
            if (!(parsed instanceof Map)) {
                return;
            }
            Map<String, Object> params = (Map<String, Object>) ((Map<String, Object>) parsed).get("params");
            if (params == null) {
                return;
            }
            String event = String.valueOf(params.get("event"));
            Object data = params.get("data");
            String to = String.valueOf(params.get("to"));
            State state = state(tv);
            synchronized (state) {
                String[] from = state.clients.get(conn);
                if (from == null) {
                    return;
                }
                if ("host".equals(to) || "all".equals(to)) {
                    if (hosted(state, from[0])) {
                        System.out.println("TV stand-in " + tv.ip + ": " + from[0] + " " + event + " " + data);
                        state.received.add(new String[] { from[0], event, String.valueOf(data) });
                    }
                }
                for (Map.Entry<WebSocket, String[]> e : state.clients.entrySet()) {
                    if (e.getKey() != conn && e.getValue()[0].equals(from[0])
                            && ("all".equals(to) || e.getValue()[1].equals(to))) {
                        e.getKey().send(frame(event, data, from[1]));
                    }
                }
            }
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
            System.out.println("TV stand-in " + tv.ip + ": channel socket " + ex);
        }

        @Override
        public void onStart() {
        }
    }

    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void reply(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
