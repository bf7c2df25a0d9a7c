package tv;

// TV stand-in part: the TV's "Mediashare" web app, the host of the channel multiscreen_media_share.

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.java_websocket.WebSocket;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

/**
 * The TV's media-sharing app of the older module, behind the channel multiscreen_media_share that
 * {@link TvMultiScreen} hosts (its app state and launch at /ws/app/Mediashare are TvMultiScreen's).
 * It reads what the phones send the channel's host and answers them as the app does: it shows a
 * pushed item (and fetches its URL from the phone's media server), keeps a queue with ids, plays it
 * item by item, and while a song or video plays sends the time every second. Every answer goes to
 * all phones on the channel as a plain message from the host. It closes when its last phone leaves.
 */
public final class TvMediaShare implements TvStandIn.Part {

    public static final String CHANNEL = "multiscreen_media_share";

    /** What one TV's app holds. */
    static final class App {
        final List<JSONObject> queue = new ArrayList<JSONObject>();
        JSONObject current;
        boolean playing;
        double time;
        double duration;
        int lastId;
        int read;
        /** What the app did, in order, for the tests: "show image http://...", "queue 2", ... */
        final List<String> log = new ArrayList<String>();
    }

    private static final java.util.Map<String, App> APPS = new java.util.HashMap<String, App>();
    private final List<Thread> threads = new ArrayList<Thread>();
    private volatile boolean running;

    /** What the Mediashare app of a TV did, in order. */
    public static synchronized List<String> log(TvStandIn.Tv tv) {
        App app = APPS.get(tv.ip);
        return app == null ? new ArrayList<String>() : new ArrayList<String>(app.log);
    }

    @Override
    public void start(TvStandIn.Tv[] tvs) {
        running = true;
        for (final TvStandIn.Tv tv : tvs) {
            final App app = new App();
            synchronized (TvMediaShare.class) {
                APPS.put(tv.ip, app);
            }
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    long lastTick = System.currentTimeMillis();
                    while (running) {
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                            return;
                        }
                        List<String[]> received = TvMultiScreen.received(tv, CHANNEL);
                        while (app.read < received.size()) {
                            String[] r = received.get(app.read++);
                            Object msg = JSONValue.parse(r[1]);
                            if (msg instanceof JSONObject) {
                                handle(tv, app, (JSONObject) msg);
                            }
                        }
                        long now = System.currentTimeMillis();
                        if (now - lastTick >= 1000) {
                            lastTick = now;
                            tick(tv, app);
                        }
                    }
                }
            }, "tv-mediashare-" + tv.ip);
            t.setDaemon(true);
            t.start();
            threads.add(t);
        }
    }

    @Override
    public void stop() {
        running = false;
        for (Thread t : threads) {
            t.interrupt();
        }
        threads.clear();
    }

    /** The app closes when the last phone leaves its channel: it stops, and its queue and item are gone. */
    static void close(TvStandIn.Tv tv) {
        TvMultiScreen.state(tv).launched.removeAll(Collections.singleton("Mediashare"));
        synchronized (TvMediaShare.class) {
            App app = APPS.get(tv.ip);
            app.queue.clear();
            app.current = null;
            app.playing = false;
            app.log.add("close");
        }
        System.out.println("TV stand-in " + tv.ip + ": Mediashare closes, its last phone has left");
    }

    @SuppressWarnings("unchecked")
    private static void handle(TvStandIn.Tv tv, App app, JSONObject msg) {
        String type = String.valueOf(msg.get("type"));
        synchronized (TvMediaShare.class) {
            if ("media.new".equals(type)) {
                JSONObject media = withId(app, (JSONObject) msg.get("media"));
                show(tv, app, media, "show");
                send(tv, message("mediaPanel.setMedia", "media", media));
                if (app.playing) {
                    send(tv, message("mediaPanelPlayer.play", null, null));
                }
            } else if ("mediaQueuePlayer.addItems".equals(type)) {
                JSONArray added = new JSONArray();
                for (Object o : (List<Object>) msg.get("queueItems")) {
                    JSONObject media = withId(app, (JSONObject) ((Map<String, Object>) o).get("media"));
                    app.queue.add(media);
                    JSONObject item = new JSONObject();
                    item.put("media", media);
                    added.add(item);
                }
                app.log.add("queue " + app.queue.size());
                System.out.println("TV stand-in " + tv.ip + ": Mediashare queue has " + app.queue.size() + " items");
                send(tv, message("mediaQueuePlayer.addItems", "queueItems", added));
            } else if ("mediaQueuePlayer.removeItems".equals(type)) {
                for (Object o : (List<Object>) msg.get("queueItems")) {
                    remove(app, String.valueOf(((Map<String, Object>) o).get("id")));
                }
                app.log.add("queue " + app.queue.size());
                System.out.println("TV stand-in " + tv.ip + ": Mediashare queue has " + app.queue.size() + " items");
                send(tv, message("mediaQueuePlayer.removeItems", null, null));
            } else if ("mediaQueuePlayer.moveItem".equals(type)) {
                JSONObject moved = remove(app, String.valueOf(((Map<String, Object>) msg.get("queueItem")).get("id")));
                if (moved != null) {
                    int index = Math.max(0, Math.min(app.queue.size(), Integer.parseInt(String.valueOf(msg.get("index")))));
                    app.queue.add(index, moved);
                    app.log.add("move " + moved.get("id") + " to " + index);
                    System.out.println("TV stand-in " + tv.ip + ": Mediashare moves \"" + moved.get("name") + "\" to place " + index);
                }
                send(tv, message("mediaQueuePlayer.moveItem", null, null));
            } else if ("mediaQueuePlayer".equals(type)) {
                JSONArray items = new JSONArray();
                for (JSONObject media : app.queue) {
                    JSONObject item = new JSONObject();
                    item.put("media", media);
                    items.add(item);
                }
                JSONObject queue = new JSONObject();
                queue.put("mediaQueue", items);
                send(tv, message("mediaQueuePlayer", "mediaqueue", queue));
            } else if ("mediaQueuePlayer.play".equals(type)) {
                if (!app.queue.isEmpty()) {
                    playItem(tv, app, app.queue.get(0));
                    send(tv, message("mediaQueuePlayer.play", null, null));
                }
            } else if ("mediaQueuePlayer.next".equals(type)) {
                int at = app.current == null ? -1 : app.queue.indexOf(app.current);
                if (at + 1 < app.queue.size()) {
                    playItem(tv, app, app.queue.get(at + 1));
                } else {
                    stopQueue(tv, app);
                }
            } else if ("mediaPanelPlayer.play".equals(type) || "mediaPanelPlayer.pause".equals(type)) {
                app.playing = type.endsWith("play");
                app.log.add(app.playing ? "play" : "pause");
                System.out.println("TV stand-in " + tv.ip + ": Mediashare " + (app.playing ? "plays" : "pauses"));
                send(tv, message(type, null, null));
            } else if ("mediaPanelPlayer.setCurrentTime".equals(type)) {
                app.time = Double.parseDouble(String.valueOf(msg.get("currentTime")));
                app.log.add("time " + (int) app.time);
                System.out.println("TV stand-in " + tv.ip + ": Mediashare goes to " + (int) app.time + " s");
                sendTime(tv, app);
            } else if ("mediaPanel.currentMedia".equals(type)) {
                if (app.current != null) {
                    send(tv, message("mediaPanel.currentMedia", "media", app.current));
                }
            } else if ("mediaQueuePlayer.setConfig".equals(type)) {
                app.log.add("config " + msg.get("config"));
                System.out.println("TV stand-in " + tv.ip + ": Mediashare queue settings " + msg.get("config"));
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static JSONObject withId(App app, JSONObject media) {
        JSONObject copy = new JSONObject();
        copy.putAll(media);
        copy.put("id", String.valueOf(++app.lastId));
        return copy;
    }

    private static JSONObject remove(App app, String id) {
        for (JSONObject media : app.queue) {
            if (id.equals(String.valueOf(media.get("id")))) {
                app.queue.remove(media);
                return media;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static void playItem(TvStandIn.Tv tv, App app, JSONObject media) {
        show(tv, app, media, "play");
        app.playing = true;
        JSONObject item = new JSONObject();
        item.put("media", media);
        send(tv, message("mediaQueuePlayer.changeCurrentItem", "queueItem", item));
    }

    private static void stopQueue(TvStandIn.Tv tv, App app) {
        app.current = null;
        app.playing = false;
        app.log.add("stop");
        System.out.println("TV stand-in " + tv.ip + ": Mediashare queue ends");
        send(tv, message("mediaQueuePlayer.stop", null, null));
    }

    /** Shows an item: fetches its URL from the phone, as the TV's player would. */
    private static void show(TvStandIn.Tv tv, App app, JSONObject media, String what) {
        app.current = media;
        app.time = 0;
        app.playing = !"image".equals(media.get("type"));
        String source = String.valueOf(media.get("source"));
        long bytes = -1;
        try {
            // The fetched bytes are only counted and then dropped, so nothing is decoded or shown,
            // unlike the TV's player, which renders the item.
            HttpURLConnection c = (HttpURLConnection) new URL(source).openConnection();
            c.setConnectTimeout(3000);
            c.setReadTimeout(3000);
            if (c.getResponseCode() == 200) {
                InputStream in = c.getInputStream();
                bytes = 0;
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    bytes += n;
                }
                in.close();
            }
        } catch (Exception e) {
            // The item is shown as not loadable.
        }
        // The duration is always 30 seconds, whatever the item, so the time sent each second stops
        // rising at 30; a real player would report the item's own length.
        app.duration = 30;
        app.log.add(what + " " + media.get("type") + " " + source + (bytes < 0 ? " (not loadable)" : " (" + bytes + " bytes)"));
        System.out.println("TV stand-in " + tv.ip + ": Mediashare " + what + "s " + media.get("type") + " \""
                + media.get("name") + "\" from " + source + (bytes < 0 ? ", not loadable" : ", " + bytes + " bytes"));
    }

    private static void tick(TvStandIn.Tv tv, App app) {
        synchronized (TvMediaShare.class) {
            if (app.playing && app.current != null && !"image".equals(app.current.get("type"))) {
                app.time = Math.min(app.duration, app.time + 1);
                sendTime(tv, app);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static void sendTime(TvStandIn.Tv tv, App app) {
        JSONObject msg = new JSONObject();
        msg.put("type", "mediaPanelPlayer.timeupdate");
        msg.put("currentTime", String.valueOf(app.time));
        msg.put("duration", String.valueOf(app.duration));
        send(tv, msg);
    }

    @SuppressWarnings("unchecked")
    private static JSONObject message(String type, String key, Object value) {
        JSONObject msg = new JSONObject();
        msg.put("type", type);
        if (key != null) {
            msg.put(key, value);
        }
        return msg;
    }

    /** To every phone on the channel, from the host. */
    private static void send(TvStandIn.Tv tv, JSONObject msg) {
        TvMultiScreen.State state = TvMultiScreen.state(tv);
        synchronized (state) {
            for (Map.Entry<WebSocket, String[]> e : state.clients.entrySet()) {
                if (CHANNEL.equals(e.getValue()[0])) {
                    e.getKey().send(TvMultiScreen.frame("message", msg.toJSONString(), "host"));
                }
            }
        }
    }
}
