package shadows;

// Stand-in for the media stack's native library (twonky-jni): a plain Java media server and renderer control point behind the com.pv.nmc shadows.

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import com.pv.nmc.tm_dmr_cp_j;
import com.pv.nmc.tm_dmrcp_listenerInterface;
import com.pv.nmc.tm_dms_cp_j;
import com.pv.nmc.tm_dms_server_j;
import com.pv.nmc.tm_dms_serverStatusInterface;
import com.pv.nmc.tm_dmscp_serverListenerInterface;
import com.pv.nmc.tm_nmc_asyncResultInterface;
import com.pv.nmc.tm_nmc_stateListenerInterface;
import com.pv.nmc.tm_nmc_twonkyLibStatusListenerInterface;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * What the native media stack does, in plain Java: nativeInit starts a media server on the phone
 * (127.0.0.1, a free port) that scans the shared folders named on its command line, hands out the
 * bookmarks, metadata and URLs of their files and serves them over HTTP; renderer contexts find
 * the media renderers by SSDP search at the SSDP address setting ({@value #SSDP_PROPERTY}, a
 * comma-separated list, default the UPnP multicast address), drive the selected one by AVTransport
 * SOAP and follow its transport state by GENA events. Callbacks come on the stack's own thread.
 */
final class MediaStackStandIn {

    static final String SSDP_PROPERTY = "companion.ssdp.address";
    static final String RENDERER_TYPE = "urn:schemas-upnp-org:device:MediaRenderer:1";
    static final String AVT = "urn:schemas-upnp-org:service:AVTransport:1";
    private static final int OK = 0;
    private static final int FAILED = 1;
    private static final int INVALID_PARAM = 2;

    private static MediaStackStandIn sInstance;

    static synchronized MediaStackStandIn get() {
        if (sInstance == null) {
            sInstance = new MediaStackStandIn();
        }
        return sInstance;
    }

    final ExecutorService events = Executors.newSingleThreadExecutor();
    private final ExecutorService work = Executors.newCachedThreadPool();
    private final Map<String, String> options = new HashMap<String, String>();
    private final List<tm_nmc_stateListenerInterface> stateListeners = new CopyOnWriteArrayList<tm_nmc_stateListenerInterface>();
    private final List<tm_nmc_twonkyLibStatusListenerInterface> libListeners = new CopyOnWriteArrayList<tm_nmc_twonkyLibStatusListenerInterface>();
    private final List<tm_dms_serverStatusInterface> serverListeners = new CopyOnWriteArrayList<tm_dms_serverStatusInterface>();
    private final Map<Integer, tm_dmscp_serverListenerInterface> serverContextListeners = new HashMap<Integer, tm_dmscp_serverListenerInterface>();
    private volatile boolean stateCallbacks;
    private volatile boolean running;
    private volatile boolean serverRunning;
    private HttpServer http;
    private final String udn = "uuid:" + UUID.randomUUID();
    private final Map<Integer, Item> items = new LinkedHashMap<Integer, Item>();
    private final Map<String, Item> itemsByPath = new HashMap<String, Item>();
    private final Map<Integer, ServerCursor> serverCursors = new HashMap<Integer, ServerCursor>();
    private final Map<Integer, RendererCursor> rendererCursors = new HashMap<Integer, RendererCursor>();
    private final List<Renderer> renderers = new ArrayList<Renderer>();
    private HttpServer eventServer;
    private int nextHandle = 1;

    // ---- the stack

    synchronized int init(String commandLine, boolean noServer) {
        if (running) {
            return OK;
        }
        Matcher m = Pattern.compile(" -(\\w+) (.*?)(?= -\\w+ |$)").matcher(commandLine);
        while (m.find()) {
            options.put(m.group(1), m.group(2));
        }
        running = true;
        if (!noServer) {
            try {
                http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 16);
            } catch (IOException e) {
                running = false;
                return FAILED;
            }
            http.createContext("/media/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    serve(exchange);
                }
            });
            http.setExecutor(Executors.newCachedThreadPool());
            http.start();
        }
        // The stack comes up after init returns, as the native one does.
        events.execute(new Runnable() {
            @Override
            public void run() {
                pause(100);
                state("NMCRunState", "RUNNING");
                for (tm_nmc_twonkyLibStatusListenerInterface l : libListeners) {
                    l.libStatusCallback(65536);
                }
                if (http != null) {
                    serverRunning = true;
                    serverEvent(tm_dms_server_j.SERVER_STARTED, 0, 0, 0);
                    scan();
                    Map<Integer, tm_dmscp_serverListenerInterface> listeners;
                    synchronized (MediaStackStandIn.this) {
                        listeners = new HashMap<Integer, tm_dmscp_serverListenerInterface>(serverContextListeners);
                    }
                    for (tm_dmscp_serverListenerInterface l : listeners.values()) {
                        l.serverCallback(tm_dms_cp_j.SERVER_DETECTED, serverBookmark());
                    }
                }
            }
        });
        return OK;
    }

    synchronized void exit() {
        if (!running) {
            return;
        }
        running = false;
        serverRunning = false;
        if (http != null) {
            http.stop(0);
            http = null;
        }
        if (eventServer != null) {
            eventServer.stop(0);
            eventServer = null;
        }
        events.execute(new Runnable() {
            @Override
            public void run() {
                state("NMCRunState", "STOPPED");
                for (tm_nmc_twonkyLibStatusListenerInterface l : libListeners) {
                    l.libStatusCallback(65537);
                }
            }
        });
    }

    private void state(String key, String value) {
        if (stateCallbacks) {
            for (tm_nmc_stateListenerInterface l : stateListeners) {
                l.stateCallback(key, value);
            }
        }
    }

    void setStateCallbacks(boolean on) {
        stateCallbacks = on;
    }

    void addStateListener(tm_nmc_stateListenerInterface l) {
        stateListeners.add(l);
    }

    void removeStateListener(tm_nmc_stateListenerInterface l) {
        stateListeners.remove(l);
    }

    void addLibListener(tm_nmc_twonkyLibStatusListenerInterface l) {
        libListeners.add(l);
    }

    void removeLibListener(tm_nmc_twonkyLibStatusListenerInterface l) {
        libListeners.remove(l);
    }

    /** An ioctl command's answer; null for an unknown command. */
    synchronized String ioctl(String command) {
        String[] parts = command.trim().split(" ", 2);
        String name = parts[0];
        if (name.equals("GetNMCRunState")) {
            return running ? "RUNNING" : "STOPPED";
        } else if (name.equals("GetNMCVersion")) {
            return "stand-in";
        } else if (name.equals("GetIniProperty")) {
            String value = parts.length > 1 ? options.get(parts[1].trim()) : null;
            return value == null ? "" : value;
        } else if (name.equals("SetNMCUserAgent")) {
            options.put("useragent", parts.length > 1 ? parts[1] : "");
            return "";
        } else if (name.equals("CheckNetworkInterfaces")) {
            return "";
        } else if (name.equals("NotifyNetworkChange")) {
            events.execute(new Runnable() {
                @Override
                public void run() {
                    state("NMCNetworkChange", "");
                }
            });
            return "";
        } else if (name.equals("GetServerAddresses")) {
            return serverRunning ? "127.0.0.1:" + http.getAddress().getPort() : "";
        }
        return null;
    }

    void ioctlAsync(final String command, final tm_nmc_asyncResultInterface handler) {
        events.execute(new Runnable() {
            @Override
            public void run() {
                String answer = ioctl(command);
                handler.asyncResult(answer == null ? FAILED : OK, answer);
            }
        });
    }

    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    // ---- the local server

    boolean isServerRunning() {
        return serverRunning;
    }

    synchronized int setOption(String key, String value) {
        options.put(key, value);
        return OK;
    }

    /** Answers set_option RPCs; null for others. */
    String rpc(String query) {
        if (query.startsWith("set_option?") && query.contains("=")) {
            String pair = query.substring("set_option?".length());
            setOption(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            return "";
        }
        return null;
    }

    void addServerListener(tm_dms_serverStatusInterface l) {
        serverListeners.add(l);
    }

    void removeServerListener(tm_dms_serverStatusInterface l) {
        serverListeners.remove(l);
    }

    private void serverEvent(int event, int music, int videos, int pictures) {
        for (tm_dms_serverStatusInterface l : serverListeners) {
            l.serverStatusCallback(event, music, videos, pictures);
        }
    }

    void rescan() {
        events.execute(new Runnable() {
            @Override
            public void run() {
                if (serverRunning) {
                    scan();
                }
            }
        });
    }

    /** The shared folders: "contentdir" is "+MPV|/path,+P|/other". */
    private synchronized List<File> shares() {
        List<File> shares = new ArrayList<File>();
        String dirs = options.get("contentdir");
        if (dirs != null) {
            for (String share : dirs.split(",")) {
                if (share.contains("|")) {
                    shares.add(new File(share.substring(share.indexOf('|') + 1)));
                }
            }
        }
        return shares;
    }

    private void scan() {
        serverEvent(tm_dms_server_j.SCAN_STARTED, 0, 0, 0);
        for (File share : shares()) {
            scan(share);
        }
        int[] counts = new int[3];
        synchronized (this) {
            for (Item item : items.values()) {
                counts[item.kind.equals("Audio") ? 0 : item.kind.equals("Video") ? 1 : 2]++;
            }
        }
        serverEvent(tm_dms_server_j.SCAN_PROGRESS, counts[0], counts[1], counts[2]);
        serverEvent(tm_dms_server_j.SCAN_COMPLETED, 0, 0, 0);
    }

    private void scan(File dir) {
        File[] files = dir.listFiles();
        if (files == null || new File(dir, ".nomedia").exists()) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                scan(file);
            } else {
                index(file);
            }
        }
    }

    /** The item of a shared media file, indexed when first seen; null otherwise. */
    private synchronized Item index(File file) {
        Item item = itemsByPath.get(file.getAbsolutePath());
        if (item == null && file.isFile()) {
            String mime = mime(file.getName());
            if (mime != null) {
                item = new Item(items.size() + 1, file, mime);
                items.put(item.id, item);
                itemsByPath.put(file.getAbsolutePath(), item);
            }
        }
        return item;
    }

    static String mime(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US);
        if (ext.equals("jpg") || ext.equals("jpeg")) {
            return "image/jpeg";
        } else if (ext.equals("png")) {
            return "image/png";
        } else if (ext.equals("mp3")) {
            return "audio/mpeg";
        } else if (ext.equals("m4a")) {
            return "audio/mp4";
        } else if (ext.equals("wav")) {
            return "audio/x-wav";
        } else if (ext.equals("avi")) {
            return "video/x-msvideo";
        } else if (ext.equals("mp4")) {
            return "video/mp4";
        } else if (ext.equals("3gp")) {
            return "video/3gpp";
        }
        return null;
    }

    /** The bookmark of a file in a shared folder; null for other paths. */
    synchronized String fileBookmark(String path) {
        if (!serverRunning || path == null) {
            return null;
        }
        File file = new File(path).getAbsoluteFile();
        for (File share : shares()) {
            if (file.getPath().startsWith(share.getAbsolutePath() + File.separator)) {
                Item item = index(file);
                return item == null ? null : itemBookmark(item);
            }
        }
        return null;
    }

    String serverBookmark() {
        return "dms:" + udn;
    }

    private String itemBookmark(Item item) {
        return serverBookmark() + "/item/" + item.id;
    }

    private synchronized Item item(String bookmark) {
        String prefix = serverBookmark() + "/item/";
        if (bookmark != null && bookmark.startsWith(prefix)) {
            try {
                return items.get(Integer.valueOf(bookmark.substring(prefix.length())));
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    private String url(Item item) {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/media/" + item.id + item.extension();
    }

    /** A shared item: a photo, song or video file. */
    static final class Item {
        final int id;
        final File file;
        final String mime;
        final String kind;
        int width;
        int height;

        Item(int id, File file, String mime) {
            this.id = id;
            this.file = file;
            this.mime = mime;
            this.kind = mime.startsWith("image") ? "Image" : mime.startsWith("audio") ? "Audio" : "Video";
            if (kind.equals("Image")) {
                try {
                    BufferedImage image = ImageIO.read(file);
                    if (image != null) {
                        width = image.getWidth();
                        height = image.getHeight();
                    }
                } catch (IOException e) {
                    // no resolution then
                }
            }
        }

        String extension() {
            return file.getName().substring(file.getName().lastIndexOf('.'));
        }

        String upnpClass() {
            return kind.equals("Image") ? "object.item.imageItem.photo"
                    : kind.equals("Audio") ? "object.item.audioItem.musicTrack" : "object.item.videoItem";
        }

        String title() {
            String name = file.getName();
            return name.substring(0, name.lastIndexOf('.'));
        }
    }

    private String[] itemMetadata(Item item) {
        List<String> pairs = new ArrayList<String>();
        String url = url(item);
        add(pairs, "@id", Integer.toString(item.id));
        add(pairs, "dc:title", item.title());
        add(pairs, "upnp:class", item.upnpClass());
        add(pairs, "dc:date", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(new Date(item.file.lastModified())));
        add(pairs, "pv:extension", item.extension().substring(1));
        add(pairs, "Resource", url);
        add(pairs, "Resource@mimeType", item.mime);
        add(pairs, "Resource@mediaType", item.kind);
        add(pairs, "Resource@size", Long.toString(item.file.length()));
        if (item.width > 0) {
            add(pairs, "Resource@resolution", item.width + "x" + item.height);
            // The thumbnail, scaled by the server to fit 160x160.
            int[] thumb = fit(item.width, item.height, 160, 160);
            add(pairs, "Resource", url + "?scale=" + thumb[0] + "x" + thumb[1]);
            add(pairs, "Resource@mimeType", item.mime);
            add(pairs, "Resource@mediaType", item.kind);
            add(pairs, "Resource@resolution", thumb[0] + "x" + thumb[1]);
        }
        return pairs.toArray(new String[pairs.size()]);
    }

    private static void add(List<String> pairs, String key, String value) {
        pairs.add(key);
        pairs.add(value);
    }

    static int[] fit(int width, int height, int maxWidth, int maxHeight) {
        double scale = Math.min(1.0, Math.min((double) maxWidth / width, (double) maxHeight / height));
        return new int[] { Math.max(1, (int) Math.round(width * scale)), Math.max(1, (int) Math.round(height * scale)) };
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Item item;
        try {
            String name = path.substring("/media/".length());
            item = items.get(Integer.valueOf(name.replaceFirst("\\..*$", "")));
        } catch (NumberFormatException e) {
            item = null;
        }
        if (item == null || !item.file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = read(item.file);
        String query = exchange.getRequestURI().getQuery();
        if (query != null && query.startsWith("scale=") && item.width > 0) {
            String[] size = query.substring(6).split("x");
            body = scaled(item, Integer.parseInt(size[0]), Integer.parseInt(size[1]));
        }
        exchange.getResponseHeaders().set("Content-Type", item.mime);
        boolean head = exchange.getRequestMethod().equals("HEAD");
        exchange.sendResponseHeaders(200, head ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        if (!head) {
            out.write(body);
        }
        out.close();
    }

    private static byte[] scaled(Item item, int width, int height) throws IOException {
        BufferedImage source = ImageIO.read(item.file);
        int[] size = fit(source.getWidth(), source.getHeight(), width, height);
        BufferedImage target = new BufferedImage(size[0], size[1], BufferedImage.TYPE_INT_RGB);
        target.getGraphics().drawImage(source.getScaledInstance(size[0], size[1], java.awt.Image.SCALE_SMOOTH), 0, 0, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(target, item.mime.equals("image/png") ? "png" : "jpg", out);
        return out.toByteArray();
    }

    static byte[] read(File file) throws IOException {
        return readAll(new FileInputStream(file));
    }

    static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    // ---- server contexts

    /** Where a server context stands and the list it went into. */
    static final class ServerCursor {
        String bookmark;
        List<String> list;
    }

    /** A new context stands on the local server while it runs. */
    synchronized int createServerContext() {
        int handle = nextHandle++;
        ServerCursor cursor = new ServerCursor();
        cursor.bookmark = serverRunning ? serverBookmark() : null;
        serverCursors.put(handle, cursor);
        return handle;
    }

    synchronized void destroyServerContext(int handle) {
        serverCursors.remove(handle);
        serverContextListeners.remove(handle);
    }

    synchronized int goBookmark(int handle, String bookmark) {
        ServerCursor cursor = serverCursors.get(handle);
        if (cursor == null || !(serverBookmark().equals(bookmark) && serverRunning || item(bookmark) != null)) {
            return INVALID_PARAM;
        }
        cursor.bookmark = bookmark;
        cursor.list = null;
        return OK;
    }

    synchronized int goDirectory(int handle) {
        ServerCursor cursor = serverCursors.get(handle);
        if (cursor == null || !serverBookmark().equals(cursor.bookmark)) {
            return INVALID_PARAM;
        }
        cursor.list = new ArrayList<String>();
        for (Item item : items.values()) {
            cursor.list.add(itemBookmark(item));
        }
        return OK;
    }

    synchronized int goIndex(int handle, int index) {
        ServerCursor cursor = serverCursors.get(handle);
        if (cursor == null || cursor.list == null || index < 0 || index >= cursor.list.size()) {
            return INVALID_PARAM;
        }
        cursor.bookmark = cursor.list.get(index);
        cursor.list = null;
        return OK;
    }

    synchronized int count(int handle) {
        ServerCursor cursor = serverCursors.get(handle);
        return cursor == null || cursor.list == null ? 0 : cursor.list.size();
    }

    synchronized String bookmark(int handle) {
        ServerCursor cursor = serverCursors.get(handle);
        return cursor == null ? null : cursor.bookmark;
    }

    synchronized String[] metadata(int handle) {
        ServerCursor cursor = serverCursors.get(handle);
        if (cursor == null || cursor.bookmark == null) {
            return null;
        }
        if (cursor.bookmark.equals(serverBookmark())) {
            return new String[] { "UDN", udn, "friendlyName", String.valueOf(options.get("friendlyname")),
                    "isLocalDevice", "true", "URLBase", "http://127.0.0.1:" + http.getAddress().getPort() + "/" };
        }
        Item item = item(cursor.bookmark);
        return item == null ? null : itemMetadata(item);
    }

    /** The URL of the item's thumbnail (photos only); null otherwise. */
    synchronized String thumbnail(int handle) {
        Item item = item(bookmark(handle));
        if (item == null || item.width == 0) {
            return null;
        }
        int[] thumb = fit(item.width, item.height, 160, 160);
        return url(item) + "?scale=" + thumb[0] + "x" + thumb[1];
    }

    synchronized void addServerContextListener(int handle, final tm_dmscp_serverListenerInterface listener) {
        serverContextListeners.put(handle, listener);
        if (serverRunning) {
            events.execute(new Runnable() {
                @Override
                public void run() {
                    listener.serverCallback(tm_dms_cp_j.SERVER_DETECTED, serverBookmark());
                }
            });
        }
    }

    // ---- renderers

    /** A media renderer found on the network. */
    static final class Renderer {
        String name;
        String udn;
        String baseUrl;
        String deviceType;
        String avtControl;
        String avtEvents;
    }

    /** A renderer context: the renderer it stands on, its queue and its event subscription. */
    final class RendererCursor {
        final int handle;
        int index;
        final List<String> queue = new ArrayList<String>();
        tm_dmrcp_listenerInterface listener;
        String sid;
        Renderer subscribed;
        String lastState;

        RendererCursor(int handle) {
            this.handle = handle;
        }

        Renderer renderer() {
            synchronized (MediaStackStandIn.this) {
                return index >= 0 && index < renderers.size() ? renderers.get(index) : null;
            }
        }
    }

    /** Finds the renderers that answer an SSDP search within a second. */
    private void discover() {
        List<String> locations = new ArrayList<String>();
        DatagramSocket socket = null;
        try {
            socket = new DatagramSocket(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0));
            socket.setSoTimeout(200);
            for (String address : System.getProperty(SSDP_PROPERTY, "239.255.255.250").split(",")) {
                byte[] search = ("M-SEARCH * HTTP/1.1\r\nHOST: 239.255.255.250:1900\r\nMAN: \"ssdp:discover\"\r\nMX: 1\r\n"
                        + "ST: " + RENDERER_TYPE + "\r\n\r\n").getBytes(StandardCharsets.UTF_8);
                socket.send(new DatagramPacket(search, search.length, InetAddress.getByName(address.trim()), 1900));
            }
            long end = System.currentTimeMillis() + 1000;
            byte[] buffer = new byte[2048];
            while (System.currentTimeMillis() < end) {
                try {
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    socket.receive(packet);
                    String answer = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
                    String location = header(answer, "LOCATION");
                    if (RENDERER_TYPE.equals(header(answer, "ST")) && location != null && !locations.contains(location)) {
                        locations.add(location);
                    }
                } catch (SocketTimeoutException e) {
                    // keep listening until the end
                }
            }
        } catch (IOException e) {
            // no renderers then
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
        List<Renderer> found = new ArrayList<Renderer>();
        for (String location : locations) {
            try {
                String xml = new String(readAll(new URL(location).openStream()), StandardCharsets.UTF_8);
                Renderer renderer = new Renderer();
                renderer.name = tag(xml, "friendlyName");
                renderer.udn = tag(xml, "UDN");
                renderer.deviceType = tag(xml, "deviceType");
                String base = tag(xml, "URLBase");
                renderer.baseUrl = base != null ? base : location.replaceFirst("^(http://[^/]+/).*$", "$1");
                Matcher service = Pattern.compile("<service>(.*?)</service>", Pattern.DOTALL).matcher(xml);
                while (service.find()) {
                    if (AVT.equals(tag(service.group(1), "serviceType"))) {
                        renderer.avtControl = new URL(new URL(renderer.baseUrl), tag(service.group(1), "controlURL")).toString();
                        renderer.avtEvents = new URL(new URL(renderer.baseUrl), tag(service.group(1), "eventSubURL")).toString();
                    }
                }
                if (renderer.avtControl != null) {
                    found.add(renderer);
                }
            } catch (IOException e) {
                // not a renderer we can drive
            }
        }
        synchronized (this) {
            renderers.clear();
            renderers.addAll(found);
        }
    }

    static String header(String message, String name) {
        for (String line : message.split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase(name)) {
                return line.substring(colon + 1).trim();
            }
        }
        return null;
    }

    static String tag(String xml, String name) {
        Matcher m = Pattern.compile("<(?:\\w+:)?" + name + "(?:\\s[^>]*)?>(.*?)</(?:\\w+:)?" + name + ">", Pattern.DOTALL).matcher(xml);
        return m.find() ? m.group(1).trim() : null;
    }

    int createRendererContext() {
        if (!running) {
            return 0;
        }
        discover();
        synchronized (this) {
            int handle = nextHandle++;
            rendererCursors.put(handle, new RendererCursor(handle));
            return handle;
        }
    }

    void destroyRendererContext(int handle) {
        RendererCursor cursor;
        synchronized (this) {
            cursor = rendererCursors.remove(handle);
        }
        if (cursor != null) {
            unsubscribe(cursor);
        }
    }

    private synchronized RendererCursor cursor(int handle) {
        return rendererCursors.get(handle);
    }

    synchronized int rendererCount(int handle) {
        return rendererCursors.containsKey(handle) ? renderers.size() : 0;
    }

    int goRenderer(int handle, int index) {
        RendererCursor cursor = cursor(handle);
        if (cursor == null || index < 0 || index >= rendererCount(handle)) {
            return INVALID_PARAM;
        }
        if (cursor.index != index) {
            unsubscribe(cursor);
        }
        cursor.index = index;
        return OK;
    }

    String[] deviceMetadata(int handle) {
        RendererCursor cursor = cursor(handle);
        Renderer renderer = cursor == null ? null : cursor.renderer();
        if (renderer == null) {
            return null;
        }
        return new String[] { "friendlyName", renderer.name, "UDN", renderer.udn, "URLBase", renderer.baseUrl,
                "deviceType", renderer.deviceType };
    }

    String[] trackMetadata(int handle) {
        RendererCursor cursor = cursor(handle);
        Renderer renderer = cursor == null ? null : cursor.renderer();
        if (renderer == null) {
            return null;
        }
        Map<String, String> out = new HashMap<String, String>();
        if (soap(renderer, "GetPositionInfo", "<InstanceID>0</InstanceID>", out) != OK) {
            return null;
        }
        List<String> pairs = new ArrayList<String>();
        add(pairs, "TrackURI", unescape(out.get("TrackURI")));
        String didl = unescape(out.get("TrackMetaData"));
        if (tag(didl, "title") != null) {
            add(pairs, "dc:title", unescape(tag(didl, "title")));
        }
        if (tag(didl, "class") != null) {
            add(pairs, "upnp:class", tag(didl, "class"));
        }
        return pairs.toArray(new String[pairs.size()]);
    }

    int addToQueue(int handle, String bookmark) {
        RendererCursor cursor = cursor(handle);
        if (cursor == null || item(bookmark) == null) {
            return INVALID_PARAM;
        }
        synchronized (this) {
            cursor.queue.add(bookmark);
        }
        return OK;
    }

    int clearQueue(int handle) {
        RendererCursor cursor = cursor(handle);
        if (cursor == null) {
            return INVALID_PARAM;
        }
        synchronized (this) {
            cursor.queue.clear();
        }
        return OK;
    }

    /** Sends the last queued item to the renderer and plays it; the handler gets the renderer's answer. */
    int playAsync(int handle, final int positionMillis, final tm_nmc_asyncResultInterface handler) {
        final RendererCursor cursor = cursor(handle);
        final Renderer renderer = cursor == null ? null : cursor.renderer();
        final Item item;
        synchronized (this) {
            item = renderer == null || cursor.queue.isEmpty() ? null : item(cursor.queue.get(cursor.queue.size() - 1));
        }
        if (item == null) {
            return INVALID_PARAM;
        }
        work.execute(new Runnable() {
            @Override
            public void run() {
                subscribe(cursor, renderer);
                String didl = "<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\" "
                        + "xmlns:dc=\"http://purl.org/dc/elements/1.1/\" xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\">"
                        + "<item id=\"" + item.id + "\" parentID=\"0\" restricted=\"1\"><dc:title>" + escape(item.title())
                        + "</dc:title><upnp:class>" + item.upnpClass() + "</upnp:class><res protocolInfo=\"http-get:*:"
                        + item.mime + ":*\" size=\"" + item.file.length() + "\">" + escape(url(item)) + "</res></item></DIDL-Lite>";
                int result = soap(renderer, "SetAVTransportURI", "<InstanceID>0</InstanceID><CurrentURI>" + escape(url(item))
                        + "</CurrentURI><CurrentURIMetaData>" + escape(didl) + "</CurrentURIMetaData>", null);
                if (result == OK) {
                    result = soap(renderer, "Play", "<InstanceID>0</InstanceID><Speed>1</Speed>", null);
                }
                if (result == OK && positionMillis > 0) {
                    result = seek(renderer, positionMillis);
                }
                handler.asyncResult(result, null);
            }
        });
        return OK;
    }

    int transport(int handle, String action) {
        RendererCursor cursor = cursor(handle);
        Renderer renderer = cursor == null ? null : cursor.renderer();
        if (renderer == null) {
            return INVALID_PARAM;
        }
        String args = "<InstanceID>0</InstanceID>" + (action.equals("Play") ? "<Speed>1</Speed>" : "");
        return soap(renderer, action, args, null);
    }

    int seek(int handle, long millis) {
        RendererCursor cursor = cursor(handle);
        Renderer renderer = cursor == null ? null : cursor.renderer();
        return renderer == null ? INVALID_PARAM : seek(renderer, millis);
    }

    private int seek(Renderer renderer, long millis) {
        long s = millis / 1000;
        String target = String.format(Locale.US, "%d:%02d:%02d", s / 3600, (s / 60) % 60, s % 60);
        return soap(renderer, "Seek", "<InstanceID>0</InstanceID><Unit>REL_TIME</Unit><Target>" + target + "</Target>", null);
    }

    /** The renderer's transport state and position in ms, in out[0] and out[1]. */
    int state(int handle, String[] out) {
        RendererCursor cursor = cursor(handle);
        Renderer renderer = cursor == null ? null : cursor.renderer();
        if (renderer == null) {
            return INVALID_PARAM;
        }
        Map<String, String> info = new HashMap<String, String>();
        int result = soap(renderer, "GetTransportInfo", "<InstanceID>0</InstanceID>", info);
        Map<String, String> position = new HashMap<String, String>();
        if (result == OK) {
            result = soap(renderer, "GetPositionInfo", "<InstanceID>0</InstanceID>", position);
        }
        if (result == OK) {
            String state = info.get("CurrentTransportState");
            out[0] = "NO_MEDIA_PRESENT".equals(state) ? "STOPPED" : state;
            out[1] = Long.toString(millis(position.get("RelTime")));
        }
        return result;
    }

    void setRendererListener(int handle, tm_dmrcp_listenerInterface listener) {
        RendererCursor cursor = cursor(handle);
        if (cursor != null) {
            cursor.listener = listener;
        }
    }

    static long millis(String time) {
        if (time == null || !time.matches("\\d+:\\d+:\\d+(\\.\\d+)?")) {
            return 0;
        }
        double seconds = 0;
        for (String part : time.split(":")) {
            seconds = seconds * 60 + Double.parseDouble(part);
        }
        return Math.round(seconds * 1000);
    }

    /** Calls an AVTransport action; OK, the renderer's UPnP error code, or FAILED when unreachable. */
    private int soap(Renderer renderer, String action, String args, Map<String, String> out) {
        String body = "<?xml version=\"1.0\" encoding=\"utf-8\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\" "
                + "s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body><u:" + action + " xmlns:u=\"" + AVT
                + "\">" + args + "</u:" + action + "></s:Body></s:Envelope>";
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(renderer.avtControl).openConnection();
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "text/xml; charset=\"utf-8\"");
            connection.setRequestProperty("SOAPACTION", "\"" + AVT + "#" + action + "\"");
            OutputStream os = connection.getOutputStream();
            os.write(body.getBytes(StandardCharsets.UTF_8));
            os.close();
            int code = connection.getResponseCode();
            InputStream in = code == 200 ? connection.getInputStream() : connection.getErrorStream();
            String answer = in == null ? "" : new String(readAll(in), StandardCharsets.UTF_8);
            if (code != 200) {
                String error = tag(answer, "errorCode");
                return error != null && error.matches("\\d+") ? Integer.parseInt(error) : FAILED;
            }
            if (out != null) {
                Matcher m = Pattern.compile("<(\\w+)>(.*?)</\\1>", Pattern.DOTALL).matcher(
                        answer.replaceFirst("(?s)^.*?<\\w+:" + action + "Response[^>]*>", "").replaceFirst("(?s)</\\w+:" + action + "Response>.*$", ""));
                while (m.find()) {
                    out.put(m.group(1), m.group(2));
                }
            }
            return OK;
        } catch (IOException e) {
            return FAILED;
        }
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String unescape(String text) {
        return text == null ? "" : text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&apos;", "'").replace("&amp;", "&");
    }

    // ---- GENA

    private synchronized String eventCallback() throws IOException {
        if (eventServer == null) {
            eventServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 16);
            eventServer.createContext("/events/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    byte[] body = readAll(exchange.getRequestBody());
                    exchange.sendResponseHeaders(200, -1);
                    exchange.close();
                    onEvent(exchange.getRequestURI().getPath(), new String(body, StandardCharsets.UTF_8));
                }
            });
            eventServer.setExecutor(Executors.newSingleThreadExecutor());
            eventServer.start();
        }
        return "http://127.0.0.1:" + eventServer.getAddress().getPort() + "/events/";
    }

    private void subscribe(RendererCursor cursor, Renderer renderer) {
        if (cursor.sid != null && cursor.subscribed == renderer) {
            return;
        }
        try {
            String answer = raw(renderer.avtEvents, "SUBSCRIBE", "CALLBACK: <" + eventCallback() + cursor.handle
                    + ">\r\nNT: upnp:event\r\nTIMEOUT: Second-1800\r\n");
            cursor.sid = header(answer, "SID");
            cursor.subscribed = renderer;
        } catch (IOException e) {
            cursor.sid = null;
        }
    }

    private void unsubscribe(RendererCursor cursor) {
        if (cursor.sid != null) {
            try {
                raw(cursor.subscribed.avtEvents, "UNSUBSCRIBE", "SID: " + cursor.sid + "\r\n");
            } catch (IOException e) {
                // gone already
            }
            cursor.sid = null;
            cursor.subscribed = null;
        }
    }

    /** A request with a method HttpURLConnection does not send; the answer's head. */
    private static String raw(String url, String method, String headers) throws IOException {
        URL u = new URL(url);
        java.net.Socket socket = new java.net.Socket(u.getHost(), u.getPort());
        try {
            socket.setSoTimeout(3000);
            OutputStream out = socket.getOutputStream();
            out.write((method + " " + u.getFile() + " HTTP/1.1\r\nHOST: " + u.getHost() + ":" + u.getPort() + "\r\n" + headers
                    + "Content-Length: 0\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
            return new String(readAll(socket.getInputStream()), StandardCharsets.UTF_8);
        } finally {
            socket.close();
        }
    }

    /** A GENA event for a renderer context: its transport state, told to the context's listener on change. */
    private void onEvent(String path, String body) {
        RendererCursor cursor;
        try {
            cursor = cursor(Integer.parseInt(path.substring("/events/".length())));
        } catch (NumberFormatException e) {
            return;
        }
        String lastChange = unescape(tag(body, "LastChange"));
        Matcher m = Pattern.compile("<TransportState val=\"(\\w+)\"").matcher(lastChange);
        if (cursor == null || !m.find() || cursor.listener == null) {
            return;
        }
        String state = m.group(1);
        if (state.equals(cursor.lastState)) {
            return;
        }
        cursor.lastState = state;
        int event = state.equals("PLAYING") ? tm_dmr_cp_j.RENDERER_PLAYING
                : state.equals("PAUSED_PLAYBACK") ? tm_dmr_cp_j.RENDERER_PAUSED
                : state.equals("STOPPED") ? tm_dmr_cp_j.RENDERER_STOPPED : 0;
        if (event != 0) {
            cursor.listener.rendererCallback(event, cursor.renderer() == null ? null : "dmr:" + cursor.renderer().udn);
        }
    }
}
