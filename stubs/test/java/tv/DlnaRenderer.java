package tv;

// TV stand-in part: the TV's DLNA media renderer (device description, AVTransport, ConnectionManager and RenderingControl over SOAP, GENA events).

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
 * Each TV's media renderer serves its description on port {@value #PORT} and answers UPnP control
 * (SOAP) and event subscriptions (GENA). On Play it fetches the current URI from the phone: a
 * photo, song or video it recognises plays (a photo until stopped, a song or video for a time
 * from its size, {@value #BYTES_PER_SECOND} bytes a second, then STOPPED); content it does not
 * recognise is refused with UPnP error 704, an unreachable URI with 716. Every state change is
 * sent to the subscribers as a LastChange event.
 */
public class DlnaRenderer implements TvStandIn.Part {

    public static final int PORT = 9197;
    public static final String DEVICE_TYPE = "urn:schemas-upnp-org:device:MediaRenderer:1";
    public static final String DESCRIPTION_PATH = "/dmr/description.xml";
    static final long BYTES_PER_SECOND = 16000;
    static final String AVT = "urn:schemas-upnp-org:service:AVTransport:1";
    static final String CM = "urn:schemas-upnp-org:service:ConnectionManager:1";
    static final String RC = "urn:schemas-upnp-org:service:RenderingControl:1";
    static final String SINK = "http-get:*:image/jpeg:*,http-get:*:image/png:*,http-get:*:audio/mpeg:*,"
            + "http-get:*:audio/mp4:*,http-get:*:video/mp4:*";

    /** The renderer of each TV, by its address. */
    protected final Map<String, Renderer> renderers = new HashMap<String, Renderer>();

    /** The answer to an SSDP search for this renderer (or ssdp:all), null for other targets. */
    public static String ssdpAnswer(TvStandIn.Tv tv, String st) {
        if (!DEVICE_TYPE.equals(st) && !"ssdp:all".equals(st) && !udn(tv).equals(st)) {
            return null;
        }
        // ST is always the device type, unlike UPnP discovery, where ST repeats the search target;
        // an ssdp:all or UDN search gets this one answer carrying the device type.
        return "HTTP/1.1 200 OK\r\n"
                + "CACHE-CONTROL: max-age=1800\r\n"
                + "EXT:\r\n"
                + "LOCATION: http://" + tv.ip + ":" + PORT + DESCRIPTION_PATH + "\r\n"
                + "SERVER: TV stand-in UPnP/1.0\r\n"
                + "ST: " + DEVICE_TYPE + "\r\n"
                + "USN: " + udn(tv) + "::" + DEVICE_TYPE + "\r\n\r\n";
    }

    static String udn(TvStandIn.Tv tv) {
        return tv.udn.substring(0, tv.udn.length() - 4) + "dd" + tv.udn.substring(tv.udn.length() - 2);
    }

    @Override
    public void start(TvStandIn.Tv[] tvs) throws IOException {
        for (final TvStandIn.Tv tv : tvs) {
            final Renderer renderer = new Renderer(tv);
            renderers.put(tv.ip, renderer);
            TvStandIn.http(tv, PORT).createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    renderer.handle(exchange);
                }
            });
        }
    }

    @Override
    public void stop() {
        for (Renderer renderer : renderers.values()) {
            renderer.stopPlayback();
        }
        renderers.clear();
    }

    /** The renderer of one TV: its transport state and subscribers. */
    protected static class Renderer {
        final TvStandIn.Tv tv;
        String state = "NO_MEDIA_PRESENT";
        String uri = "";
        String metadata = "";
        long durationMillis;
        /** Position when last set, and when (ms clock) it was set while playing. */
        long positionMillis;
        long playingSince;
        int volume = 20;
        Thread ender;
        final Map<String, String> subscribers = new HashMap<String, String>();

        Renderer(TvStandIn.Tv tv) {
            this.tv = tv;
        }

        void handle(HttpExchange exchange) throws IOException {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            if ("GET".equals(method) && path.equals(DESCRIPTION_PATH)) {
                reply(exchange, 200, description());
            } else if ("GET".equals(method) && path.startsWith("/dmr/") && path.endsWith(".xml")) {
                String scpd = scpd(path.substring(5, path.length() - 4));
                reply(exchange, scpd == null ? 404 : 200, scpd == null ? "" : scpd);
            } else if ("POST".equals(method) && path.startsWith("/upnp/control/")) {
                control(exchange);
            } else if ("SUBSCRIBE".equals(method) && path.equals("/upnp/event/AVTransport1")) {
                subscribe(exchange);
            } else if ("UNSUBSCRIBE".equals(method)) {
                // An unknown or missing SID still gets 200 here, where UPnP answers 412
                // Precondition Failed.
                synchronized (this) {
                    subscribers.remove(exchange.getRequestHeaders().getFirst("SID"));
                }
                reply(exchange, 200, "");
            } else {
                reply(exchange, 404, "");
            }
        }

        String description() {
            StringBuilder services = new StringBuilder();
            for (String name : new String[] { "AVTransport", "ConnectionManager", "RenderingControl" }) {
                services.append("   <service><serviceType>urn:schemas-upnp-org:service:").append(name)
                        .append(":1</serviceType><serviceId>urn:upnp-org:serviceId:").append(name)
                        .append("</serviceId><SCPDURL>/dmr/").append(name).append(".xml</SCPDURL><controlURL>/upnp/control/")
                        .append(name).append("1</controlURL><eventSubURL>/upnp/event/").append(name)
                        .append("1</eventSubURL></service>\n");
            }
            return "<?xml version=\"1.0\"?>\n<root xmlns=\"urn:schemas-upnp-org:device-1-0\">\n"
                    + " <specVersion><major>1</major><minor>0</minor></specVersion>\n"
                    + " <URLBase>http://" + tv.ip + ":" + PORT + "/</URLBase>\n"
                    + " <device>\n  <deviceType>" + DEVICE_TYPE + "</deviceType>\n"
                    + "  <friendlyName>" + tv.name + "</friendlyName>\n"
                    + "  <manufacturer>TV stand-in</manufacturer>\n  <modelName>" + tv.model + "</modelName>\n"
                    + "  <UDN>" + udn(tv) + "</UDN>\n  <serviceList>\n" + services + "  </serviceList>\n </device>\n</root>\n";
        }

        static String scpd(String service) {
            String[][] actions;
            String[][] variables;
            if (service.equals("AVTransport")) {
                actions = new String[][] {
                        { "SetAVTransportURI", "InstanceID", "CurrentURI", "CurrentURIMetaData" },
                        { "Play", "InstanceID", "Speed" }, { "Pause", "InstanceID" }, { "Stop", "InstanceID" },
                        { "Seek", "InstanceID", "Unit", "Target" },
                        { "GetTransportInfo", "InstanceID", "-CurrentTransportState", "-CurrentTransportStatus", "-CurrentSpeed" },
                        { "GetPositionInfo", "InstanceID", "-Track", "-TrackDuration", "-TrackMetaData", "-TrackURI",
                                "-RelTime", "-AbsTime", "-RelCount", "-AbsCount" },
                        { "GetMediaInfo", "InstanceID", "-NrTracks", "-MediaDuration", "-CurrentURI", "-CurrentURIMetaData",
                                "-NextURI", "-NextURIMetaData", "-PlayMedium", "-RecordMedium", "-WriteStatus" } };
            } else if (service.equals("ConnectionManager")) {
                actions = new String[][] { { "GetProtocolInfo", "-Source", "-Sink" } };
            } else if (service.equals("RenderingControl")) {
                actions = new String[][] { { "GetVolume", "InstanceID", "Channel", "-CurrentVolume" },
                        { "SetVolume", "InstanceID", "Channel", "DesiredVolume" },
                        { "ListPresets", "InstanceID", "-CurrentPresetNameList" } };
            } else {
                return null;
            }
            StringBuilder xml = new StringBuilder("<?xml version=\"1.0\"?>\n<scpd xmlns=\"urn:schemas-upnp-org:service-1-0\">"
                    + "<specVersion><major>1</major><minor>0</minor></specVersion><actionList>");
            List<String> vars = new ArrayList<String>();
            for (String[] action : actions) {
                xml.append("<action><name>").append(action[0]).append("</name><argumentList>");
                for (int i = 1; i < action.length; i++) {
                    boolean out = action[i].startsWith("-");
                    String name = out ? action[i].substring(1) : action[i];
                    String var = relatedVariable(name);
                    xml.append("<argument><name>").append(name).append("</name><direction>").append(out ? "out" : "in")
                            .append("</direction><relatedStateVariable>").append(var).append("</relatedStateVariable></argument>");
                    if (!vars.contains(var)) {
                        vars.add(var);
                    }
                }
                xml.append("</argumentList></action>");
            }
            xml.append("</actionList><serviceStateTable>");
            vars.add("LastChange");
            for (String var : vars) {
                xml.append("<stateVariable sendEvents=\"").append(var.equals("LastChange") ? "yes" : "no")
                        .append("\"><name>").append(var).append("</name><dataType>")
                        .append(var.equals("A_ARG_TYPE_InstanceID") || var.startsWith("Number") || var.equals("CurrentTrack")
                                ? "ui4" : "string").append("</dataType></stateVariable>");
            }
            return xml.append("</serviceStateTable></scpd>\n").toString();
        }

        static String relatedVariable(String argument) {
            if (argument.equals("InstanceID")) {
                return "A_ARG_TYPE_InstanceID";
            } else if (argument.equals("CurrentURI")) {
                return "AVTransportURI";
            } else if (argument.equals("CurrentURIMetaData")) {
                return "AVTransportURIMetaData";
            } else if (argument.equals("Speed") || argument.equals("CurrentSpeed")) {
                return "TransportPlaySpeed";
            } else if (argument.equals("Unit")) {
                return "A_ARG_TYPE_SeekMode";
            } else if (argument.equals("Target")) {
                return "A_ARG_TYPE_SeekTarget";
            } else if (argument.equals("Track")) {
                return "CurrentTrack";
            } else if (argument.equals("RelTime")) {
                return "RelativeTimePosition";
            } else if (argument.equals("AbsTime")) {
                return "AbsoluteTimePosition";
            } else if (argument.equals("Source")) {
                return "SourceProtocolInfo";
            } else if (argument.equals("Sink")) {
                return "SinkProtocolInfo";
            } else if (argument.equals("Channel")) {
                return "A_ARG_TYPE_Channel";
            } else if (argument.equals("CurrentVolume") || argument.equals("DesiredVolume")) {
                return "Volume";
            } else if (argument.equals("NrTracks")) {
                return "NumberOfTracks";
            }
            return argument;
        }

        void control(HttpExchange exchange) throws IOException {
            String soapAction = exchange.getRequestHeaders().getFirst("SOAPACTION");
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            String action = soapAction == null ? "" : soapAction.replace("\"", "").replaceFirst("^.*#", "");
            String service = soapAction == null ? "" : soapAction.replace("\"", "").replaceFirst("#.*$", "");
            Map<String, String> out = new java.util.LinkedHashMap<String, String>();
            int error;
            try {
                error = act(action, body, out);
            } catch (RuntimeException e) {
                error = 402;
            }
            if (error != 0) {
                reply(exchange, 500, envelope("<s:Fault><faultcode>s:Client</faultcode><faultstring>UPnPError</faultstring>"
                        + "<detail><UPnPError xmlns=\"urn:schemas-upnp-org:control-1-0\"><errorCode>" + error
                        + "</errorCode><errorDescription>" + errorText(error) + "</errorDescription></UPnPError></detail></s:Fault>"));
                return;
            }
            StringBuilder args = new StringBuilder();
            for (Map.Entry<String, String> entry : out.entrySet()) {
                args.append('<').append(entry.getKey()).append('>').append(escape(entry.getValue())).append("</")
                        .append(entry.getKey()).append('>');
            }
            reply(exchange, 200, envelope("<u:" + action + "Response xmlns:u=\"" + service + "\">" + args + "</u:" + action
                    + "Response>"));
        }

        static String errorText(int code) {
            switch (code) {
            case 701:
                return "Transition not available";
            case 704:
                return "Format not supported for playback";
            case 716:
                return "Resource not found";
            default:
                return "Invalid Args";
            }
        }

        /** Does the action; 0 or its UPnP error code. */
        int act(String action, String body, Map<String, String> out) {
            // InstanceID is never read, so any instance acts on the one transport, where UPnP
            // answers 718 for an instance that does not exist; Play's Speed and Seek's Unit are
            // ignored as well.
            if (action.equals("SetAVTransportURI")) {
                synchronized (this) {
                    stopPlayback();
                    uri = unescape(arg(body, "CurrentURI"));
                    metadata = unescape(arg(body, "CurrentURIMetaData"));
                    positionMillis = 0;
                    durationMillis = 0;
                    state = "STOPPED";
                }
                event();
            } else if (action.equals("Play")) {
                return play();
            } else if (action.equals("Pause")) {
                synchronized (this) {
                    if (!state.equals("PLAYING")) {
                        return 701;
                    }
                    positionMillis = position();
                    stopEnder();
                    state = "PAUSED_PLAYBACK";
                }
                event();
            } else if (action.equals("Stop")) {
                synchronized (this) {
                    stopPlayback();
                    positionMillis = 0;
                    state = "STOPPED";
                }
                event();
            } else if (action.equals("Seek")) {
                synchronized (this) {
                    // Target is read as a time whatever Unit says, so a TRACK_NR target of 1
                    // becomes millis("1") = 1000 ms, capped at durationMillis (0 for a photo, so
                    // 0).
                    positionMillis = Math.min(millis(arg(body, "Target")), durationMillis);
                    if (state.equals("PLAYING")) {
                        playingSince = System.currentTimeMillis();
                        scheduleEnd();
                    }
                }
            } else if (action.equals("GetTransportInfo")) {
                synchronized (this) {
                    out.put("CurrentTransportState", state);
                    out.put("CurrentTransportStatus", "OK");
                    out.put("CurrentSpeed", "1");
                }
            } else if (action.equals("GetPositionInfo")) {
                synchronized (this) {
                    out.put("Track", uri.isEmpty() ? "0" : "1");
                    out.put("TrackDuration", time(durationMillis));
                    out.put("TrackMetaData", metadata);
                    out.put("TrackURI", uri);
                    out.put("RelTime", time(position()));
                    out.put("AbsTime", time(position()));
                    out.put("RelCount", "2147483647");
                    out.put("AbsCount", "2147483647");
                }
            } else if (action.equals("GetMediaInfo")) {
                synchronized (this) {
                    out.put("NrTracks", uri.isEmpty() ? "0" : "1");
                    out.put("MediaDuration", time(durationMillis));
                    out.put("CurrentURI", uri);
                    out.put("CurrentURIMetaData", metadata);
                    out.put("NextURI", "");
                    out.put("NextURIMetaData", "");
                    out.put("PlayMedium", "NETWORK");
                    out.put("RecordMedium", "NOT_IMPLEMENTED");
                    out.put("WriteStatus", "NOT_IMPLEMENTED");
                }
            } else if (action.equals("GetProtocolInfo")) {
                out.put("Source", "");
                out.put("Sink", SINK);
            } else if (action.equals("GetVolume")) {
                out.put("CurrentVolume", Integer.toString(volume));
            } else if (action.equals("SetVolume")) {
                volume = Integer.parseInt(arg(body, "DesiredVolume").trim());
            } else if (action.equals("ListPresets")) {
                out.put("CurrentPresetNameList", "FactoryDefaults,InstallationDefaults");
            } else {
                return 401;
            }
            return 0;
        }

        /** Fetches the current URI and plays what it holds. */
        int play() {
            String current;
            synchronized (this) {
                if (state.equals("PAUSED_PLAYBACK")) {
                    playingSince = System.currentTimeMillis();
                    state = "PLAYING";
                    scheduleEnd();
                    current = null;
                } else if (uri.isEmpty()) {
                    return 701;
                } else {
                    current = uri;
                }
            }
            if (current != null) {
                byte[] content;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(current).openConnection();
                    connection.setConnectTimeout(3000);
                    connection.setReadTimeout(5000);
                    if (connection.getResponseCode() != 200) {
                        return 716;
                    }
                    content = readAll(connection.getInputStream());
                } catch (IOException e) {
                    return 716;
                }
                String kind = kind(content);
                if (kind == null) {
                    return 704;
                }
                synchronized (this) {
                    if (!current.equals(uri)) {
                        return 701;
                    }
                    // The length comes from the byte count, not from the media: 480000 bytes give
                    // 480000 * 1000 / 16000 = 30000 ms, and anything under 16000 bytes gives the
                    // 1000 ms floor.
                    durationMillis = kind.equals("image") ? 0 : Math.max(1000, content.length * 1000 / BYTES_PER_SECOND);
                    playingSince = System.currentTimeMillis();
                    state = "PLAYING";
                    scheduleEnd();
                }
            }
            event();
            return 0;
        }

        /** "image", "audio" or "video" from the content's first bytes; null when not recognised. */
        static String kind(byte[] b) {
            if (b.length > 3 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) {
                return "image";
            }
            if (b.length > 8 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
                return "image";
            }
            if (b.length > 3 && ((b[0] == 'I' && b[1] == 'D' && b[2] == '3') || ((b[0] & 0xff) == 0xff && (b[1] & 0xe0) == 0xe0))) {
                return "audio";
            }
            if (b.length > 12 && b[0] == 'R' && b[1] == 'I' && b[2] == 'F' && b[3] == 'F') {
                String form = new String(b, 8, 4, StandardCharsets.US_ASCII);
                return form.equals("WAVE") ? "audio" : form.equals("AVI ") ? "video" : null;
            }
            if (b.length > 12 && b[4] == 'f' && b[5] == 't' && b[6] == 'y' && b[7] == 'p') {
                return new String(b, 8, 3, StandardCharsets.US_ASCII).startsWith("M4A") ? "audio" : "video";
            }
            return null;
        }

        synchronized long position() {
            long position = positionMillis;
            if (state.equals("PLAYING")) {
                position += System.currentTimeMillis() - playingSince;
            }
            return durationMillis > 0 ? Math.min(position, durationMillis) : position;
        }

        /** A song or video stops at its end. */
        synchronized void scheduleEnd() {
            stopEnder();
            if (durationMillis <= 0) {
                return;
            }
            final long wait = Math.max(0, durationMillis - positionMillis);
            ender = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(wait);
                    } catch (InterruptedException e) {
                        return;
                    }
                    synchronized (Renderer.this) {
                        if (ender != Thread.currentThread()) {
                            return;
                        }
                        ender = null;
                        positionMillis = 0;
                        state = "STOPPED";
                    }
                    event();
                }
            }, "TV renderer " + tv.ip);
            ender.setDaemon(true);
            ender.start();
        }

        synchronized void stopEnder() {
            if (ender != null) {
                ender.interrupt();
                ender = null;
            }
        }

        synchronized void stopPlayback() {
            stopEnder();
        }

        void subscribe(HttpExchange exchange) throws IOException {
            String callback = exchange.getRequestHeaders().getFirst("CALLBACK");
            String sid = exchange.getRequestHeaders().getFirst("SID");
            synchronized (this) {
                if (sid == null) {
                    if (callback == null) {
                        reply(exchange, 412, "");
                        return;
                    }
                    sid = "uuid:" + UUID.randomUUID();
                    subscribers.put(sid, callback.replaceAll("^<|>.*$", ""));
                } else if (!subscribers.containsKey(sid)) {
                    reply(exchange, 412, "");
                    return;
                }
            }
            exchange.getResponseHeaders().set("SID", sid);
            // Subscribers stay in the map until UNSUBSCRIBE, whatever TIMEOUT is returned, unlike
            // UPnP, where a subscription that is not renewed in time lapses.
            exchange.getResponseHeaders().set("TIMEOUT", "Second-1800");
            reply(exchange, 200, "");
            event();
        }

        /** Sends the transport state to every subscriber. */
        void event() {
            Map<String, String> targets;
            String lastChange;
            synchronized (this) {
                targets = new HashMap<String, String>(subscribers);
                lastChange = "<Event xmlns=\"urn:schemas-upnp-org:metadata-1-0/AVT/\"><InstanceID val=\"0\">"
                        + "<TransportState val=\"" + state + "\"/><AVTransportURI val=\"" + escape(uri) + "\"/>"
                        + "<CurrentTrackDuration val=\"" + time(durationMillis) + "\"/></InstanceID></Event>";
                System.out.println("TV stand-in: " + tv.name + " renderer " + state + " " + uri);
            }
            String body = "<?xml version=\"1.0\"?><e:propertyset xmlns:e=\"urn:schemas-upnp-org:event-1-0\"><e:property>"
                    + "<LastChange>" + escape(lastChange) + "</LastChange></e:property></e:propertyset>";
            for (Map.Entry<String, String> target : targets.entrySet()) {
                notify(target.getValue(), target.getKey(), body);
            }
        }

        private static void notify(String callback, String sid, String body) {
            try {
                URL url = new URL(callback);
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                Socket socket = new Socket(url.getHost(), url.getPort() < 0 ? 80 : url.getPort());
                try {
                    socket.setSoTimeout(3000);
                    OutputStream out = socket.getOutputStream();
                    // SEQ is always 0, unlike UPnP eventing, where it counts up from 0 with each
                    // event sent on a subscription.
                    out.write(("NOTIFY " + (url.getFile().isEmpty() ? "/" : url.getFile()) + " HTTP/1.1\r\nHOST: "
                            + url.getHost() + ":" + url.getPort() + "\r\nCONTENT-TYPE: text/xml; charset=\"utf-8\"\r\n"
                            + "NT: upnp:event\r\nNTS: upnp:propchange\r\nSID: " + sid + "\r\nSEQ: 0\r\nCONTENT-LENGTH: "
                            + bytes.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                    out.write(bytes);
                    out.flush();
                    // Half-closed: a receiver that reads the event to its end gets it at once.
                    socket.shutdownOutput();
                    socket.getInputStream().read(new byte[256]);
                } finally {
                    socket.close();
                }
            } catch (IOException e) {
                System.out.println("TV stand-in: event to " + callback + ": " + e);
            }
        }
    }

    static String arg(String body, String name) {
        Matcher m = Pattern.compile("<(?:\\w+:)?" + name + "(?:\\s[^>]*)?>(.*?)</(?:\\w+:)?" + name + ">", Pattern.DOTALL).matcher(body);
        if (m.find()) {
            return m.group(1);
        }
        return "";
    }

    static String envelope(String content) {
        return "<?xml version=\"1.0\"?>\n<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\" "
                + "s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body>" + content + "</s:Body></s:Envelope>";
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String unescape(String text) {
        return text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
    }

    /** "H:MM:SS" */
    static String time(long millis) {
        long s = millis / 1000;
        return String.format("%d:%02d:%02d", s / 3600, (s / 60) % 60, s % 60);
    }

    /** Milliseconds of "H:MM:SS[.mmm]". */
    static long millis(String time) {
        double seconds = 0;
        for (String part : time.trim().split(":")) {
            seconds = seconds * 60 + Double.parseDouble(part);
        }
        return Math.round(seconds * 1000);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    static void reply(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        if (!body.isEmpty()) {
            exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=\"utf-8\"");
        }
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
