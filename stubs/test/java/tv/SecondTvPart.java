package tv;

// Stand-in for the TV's second-TV service: its EMP "SecondTV" calls and the view streams it serves.

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.simple.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
 * The TV stand-in's second-TV part. It answers the EMP plugin "SecondTV" (param1 = operation,
 * param3 = request XML) with the XML replies the app's parsers read: AKE, the view starts and stop,
 * the banner, the antenna / channel type / channel list chain, sources, the main TV channel,
 * recording and MBR keys. Each TV has three channels and two sources (TV, HDMI1 with nothing on
 * it); a test, or the property tv.secondtv at the start (words othermode, recording,
 * audiodescription, onetuner), can put a TV in another mode, recording, audio description, or with
 * one tuner (the phone may view only the TV's channel unless it forces the TV to follow).
 *
 * Every view plays at one URL, http://tv:VIEW_PORT/view/live, and the stream follows what the
 * phone views as the TV does: a short stream of text lines, "VIDEO wxh", then a "PICTURE n" line
 * every 200 ms for STREAM_MS, an "EVENT 4" (audio and video) at the start, an "EVENT 1" (stream
 * version changed) when another view starts, and on a channel two captions in "CC" lines (hex
 * bytes of caption rows, analog then digital) in the first second after the view starts, then
 * quiet until the end.
 */
public final class SecondTvPart implements TvStandIn.Part {

    public static final int VIEW_PORT = 7676;
    public static final long STREAM_MS = 7000;

    static final String[][] CHANNELS = { { "11", "News", "Evening News" }, { "12", "Sport", "Match of the Day" },
            { "13", "Movies", "The Long Film" } };

    /** What a TV is doing now. */
    static final class State {
        int channel;
        int view = -1;
        String source = "TV";
        boolean otherMode;
        boolean recording;
        boolean audioDescription;
        boolean oneTuner;
        /** The view the phone has: its mode (banner CurMode), channel or source, and a count of views started. */
        String mode = "CloneView";
        String viewSource;
        int version;
        final StringBuilder calls = new StringBuilder();
    }

    private static final Map<String, State> STATES = new HashMap<String, State>();
    private static final Pattern TAG = Pattern.compile("<(\\w+)>([^<]*)</\\1>");

    static synchronized State state(TvStandIn.Tv tv) {
        State state = STATES.get(tv.ip);
        if (state == null) {
            state = new State();
            STATES.put(tv.ip, state);
        }
        return state;
    }

    /** Puts the TV in a mode in which it cannot show its picture on a phone. */
    public static synchronized void setOtherMode(TvStandIn.Tv tv, boolean on) {
        state(tv).otherMode = on;
    }

    public static synchronized void setRecording(TvStandIn.Tv tv, boolean on) {
        state(tv).recording = on;
    }

    public static synchronized void setAudioDescription(TvStandIn.Tv tv, boolean on) {
        state(tv).audioDescription = on;
    }

    public static synchronized void setOneTuner(TvStandIn.Tv tv, boolean on) {
        state(tv).oneTuner = on;
    }

    /** The channel number the TV shows now. */
    public static synchronized String channel(TvStandIn.Tv tv) {
        return CHANNELS[state(tv).channel][0];
    }

    public static synchronized String source(TvStandIn.Tv tv) {
        return state(tv).source;
    }

    /** The SecondTV operations received, one a line as "Operation request-xml". */
    public static synchronized String calls(TvStandIn.Tv tv) {
        return state(tv).calls.toString();
    }

    public static synchronized void reset() {
        STATES.clear();
    }

    @Override
    public void start(TvStandIn.Tv[] tvs) throws IOException {
        EmpPart.answer("SecondTV", new EmpPart.Answer() {
            public String result(TvStandIn.Tv tv, JSONObject body) {
                return answer(tv, String.valueOf(body.get("param1")), String.valueOf(body.get("param3")));
            }
        });
        for (final TvStandIn.Tv tv : tvs) {
            TvStandIn.http(tv, VIEW_PORT).createContext("/view/", new HttpHandler() {
                public void handle(HttpExchange exchange) throws IOException {
                    stream(tv, exchange);
                }
            });
            String set = "," + System.getProperty("tv.secondtv", "").toLowerCase() + ",";
            setOtherMode(tv, set.contains(",othermode,"));
            setRecording(tv, set.contains(",recording,"));
            setAudioDescription(tv, set.contains(",audiodescription,"));
            setOneTuner(tv, set.contains(",onetuner,"));
        }
    }

    @Override
    public void stop() {
        reset();
    }

    static synchronized String answer(TvStandIn.Tv tv, String op, String request) {
        State state = state(tv);
        String xml = unescape(request);
        state.calls.append(op).append(' ').append(xml).append('\n');
        String url = "http://" + tv.ip + ":" + VIEW_PORT + "/view/live";
        String forced = value(xml, "ForcedFlag");
        if ("EnforceAKE".equals(op) || "StopView".equals(op) || "SendMBRIRKey".equals(op)
                || "SetMainTVChannel".equals(op) || "SetMainTVSource".equals(op)) {
            return reply(op, "OK", "");
        } else if ("StartCloneView".equals(op)) {
            if (state.otherMode) {
                return reply(op, "NOTOK_OtherMode", "");
            }
            if (state.audioDescription && !"ADOff".equals(forced)) {
                return reply(op, "NOTOK_UseADOff", "");
            }
            view(state, "CloneView", state.channel, null);
            return reply(op, "OK", tag("CloneViewURL", url));
        } else if ("StartSecondTVView".equals(op)) {
            if (state.otherMode) {
                return reply(op, "NOTOK_OtherMode", "");
            }
            if (state.recording) {
                return reply(op, "NOTOK_Recording", "");
            }
            String major = value(xml, "MajorCh");
            int index = state.channel;
            for (int i = 0; i < CHANNELS.length; i++) {
                if (CHANNELS[i][0].equals(major)) {
                    index = i;
                }
            }
            // With one tuner the phone views another channel only by forcing the TV to follow it.
            if (state.oneTuner && !"Forced".equals(forced) && (index != state.channel || !"TV".equals(state.source))) {
                return reply(op, "NOTOK_UseForced", "");
            }
            // The TV follows the phone's channel when asked with the forced flag.
            if ("Forced".equals(forced)) {
                state.channel = index;
                state.source = "TV";
            }
            view(state, "SecondTVView", index, null);
            return reply("StartSecondTVView", "OK", tag("SecondTVURL", url));
        } else if ("StartExtSourceView".equals(op)) {
            String source = value(xml, "Source");
            if (!"HDMI1".equals(source)) {
                return reply(op, "NOTOK_NotConnected", "");
            }
            view(state, "ExtSourceView", state.channel, source);
            return reply(op, "OK", tag("ExtSourceViewURL", url));
        } else if ("GetBannerInformation".equals(op)) {
            return reply(op, "OK", tag("BannerInformation", escape(banner(state))));
        } else if ("GetCurrentAntennaMode".equals(op)) {
            return reply(op, "OK", tag("AntennaMode", "1"));
        } else if ("GetChannelTypeWithAntennaMode".equals(op)) {
            return reply(op, "OK", tag("ChannelType", "0x02"));
        } else if ("GetCurrentChListType".equals(op)) {
            return reply(op, "OK", tag("ChListType", "0x1") + tag("SatelliteID", "0"));
        } else if ("GetChannelList".equals(op)) {
            StringBuilder list = new StringBuilder(tag("ChannelCount", String.valueOf(CHANNELS.length)));
            for (int i = 0; i < CHANNELS.length; i++) {
                list.append(channel(i, true));
            }
            return reply(op, "OK", tag("ChannelListType", "0x1") + tag("SatelliteId", "0") + tag("ChannelList", list.toString()));
        } else if ("GetCurrentMainTVChannel".equals(op)) {
            return reply(op, "OK", tag("CurrentChannel", escape(channel(state.channel, false))));
        } else if ("GetCurrentExternalSource".equals(op)) {
            return reply(op, "OK", tag("CurrentExternalSource", state.source) + tag("ID", "TV".equals(state.source) ? "0" : "1")
                    + tag("CurrentMBRActivityIndex", "0"));
        } else if ("GetSourceList".equals(op)) {
            String sources = tag("CurrentSourceType", state.source) + tag("ID", "TV".equals(state.source) ? "0" : "1")
                    + source("TV", 0) + source("HDMI1", 1);
            return reply(op, "OK", tag("SourceList", escape(tag("SourceList", sources))));
        } else if ("GetMBRDeviceList".equals(op)) {
            return reply(op, "OK", tag("MBRDeviceList", escape("<MBRDeviceList></MBRDeviceList>")));
        } else if ("GetRecordChannel".equals(op)) {
            return reply(op, "OK", tag("RecordChannel", state.recording ? escape(channel(state.channel, false)) : ""));
        } else if ("StopRecord".equals(op)) {
            boolean was = state.recording;
            state.recording = false;
            return reply(op, was ? "OK" : "NOTOK_NotRecording", "");
        }
        return reply(op, "NOTOK_NotSupport", "");
    }

    /** A view starts: the stream turns to it. */
    private static void view(State state, String mode, int channel, String source) {
        state.mode = mode;
        state.view = channel;
        state.viewSource = source;
        state.version++;
    }

    /** What the phone's view shows: "channel/N" or "source/NAME". */
    private static synchronized String content(TvStandIn.Tv tv) {
        State state = state(tv);
        String source = viewedSource(state);
        int viewed = state.view >= 0 ? state.view : state.channel;
        return source != null ? "source/" + source : "channel/" + CHANNELS[viewed][0];
    }

    private static synchronized int version(TvStandIn.Tv tv) {
        return state(tv).version;
    }

    /** The source the phone views, or null when it views a channel. */
    private static String viewedSource(State state) {
        return "ExtSourceView".equals(state.mode) ? state.viewSource
                : "CloneView".equals(state.mode) && !"TV".equals(state.source) ? state.source : null;
    }

    private static String banner(State state) {
        String source = viewedSource(state);
        if (source != null) {
            return tag("BannerInformation", tag("CurMode", state.mode) + tag("ExtSource", source) + tag("ID", "1"));
        }
        // The banner tells of the channel the phone views.
        int viewed = state.view >= 0 ? state.view : state.channel;
        String[] ch = CHANNELS[viewed];
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        long now = System.currentTimeMillis();
        return tag("BannerInformation", tag("CurMode", state.mode) + channel(viewed, false) + tag("ProgTitle", ch[2])
                + tag("StartTime", format.format(new Date(now - 600000L)))
                + tag("EndTime", format.format(new Date(now + 1800000L))));
    }

    private static String channel(int index, boolean withInfo) {
        // withInfo: the list's channels carry their information bits (digital TV, added).
        String[] ch = CHANNELS[index];
        return tag("Channel", tag("ChType", "0x02") + tag("MajorCh", ch[0]) + tag("MinorCh", "0") + tag("PTC", ch[0])
                + tag("ProgNum", ch[0]) + tag("DispChNum", ch[0]) + tag("DispChName", ch[1])
                + (withInfo ? tag("ChInfo", "0xC000") : ""));
    }

    private static String source(String type, int id) {
        return tag("Source", tag("SourceType", type) + tag("ID", String.valueOf(id)) + tag("Editable", "No")
                + tag("Connected", "Yes") + tag("SupportView", "Yes") + tag("DeviceName", type));
    }

    private static String reply(String op, String result, String payload) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><" + op + "Response>" + tag("Result", result) + payload + "</"
                + op + "Response>";
    }

    private static String tag(String name, String text) {
        return "<" + name + ">" + text + "</" + name + ">";
    }

    private static String value(String xml, String name) {
        Matcher matcher = TAG.matcher(xml);
        while (matcher.find()) {
            if (matcher.group(1).equals(name)) {
                return matcher.group(2);
            }
        }
        return null;
    }

    private static String escape(String xml) {
        return xml.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String unescape(String xml) {
        return xml.replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
    }

    /** Serves the view: the picture lines, the media event and, on a channel, its captions. */
    static void stream(TvStandIn.Tv tv, HttpExchange exchange) throws IOException {
        if (!"/view/live".equals(exchange.getRequestURI().getPath())) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "text/plain");
        exchange.sendResponseHeaders(200, 0);
        OutputStream out = exchange.getResponseBody();
        try {
            line(out, "VIDEO 1280x720");
            line(out, "EVENT 4");
            int version = version(tv);
            String[] captions = captions(content(tv));
            int first = 0;
            long end = System.currentTimeMillis() + STREAM_MS;
            for (int picture = 0; System.currentTimeMillis() < end; picture++) {
                if (version != version(tv)) {
                    // Another view started: the stream's version changes and its captions follow.
                    version = version(tv);
                    captions = captions(content(tv));
                    first = picture;
                    line(out, "EVENT 1");
                }
                line(out, "PICTURE " + picture);
                if (picture - first == 2 && captions.length > 0) {
                    line(out, "CC " + analog(captions[0]));
                } else if (picture - first == 5 && captions.length > 1) {
                    line(out, "CC " + digital(captions[1]));
                }
                Thread.sleep(200);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (IOException e) {
            // The player went away.
        } finally {
            exchange.close();
        }
    }

    /** The two captions of a view of a channel: its name in the first, its programme in the second. */
    static String[] captions(String content) {
        for (String[] ch : CHANNELS) {
            if (("channel/" + ch[0]).equals(content)) {
                return new String[] { "This is " + ch[1], ch[2] + " now" };
            }
        }
        return new String[0];
    }

    /** Analog rows: two standard characters a row, then end of caption. */
    static String analog(String text) {
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < text.length(); i += 2) {
            int second = i + 1 < text.length() ? text.charAt(i + 1) : 0;
            hex.append(String.format("0102%02x00%02x00", (int) text.charAt(i), second));
        }
        return hex.append("01092f000000").toString();
    }

    /** Digital rows: one G0 character a row, then end of text. */
    static String digital(String text) {
        StringBuilder hex = new StringBuilder();
        for (char c : text.toCharArray()) {
            hex.append(String.format("0200%02x00", (int) c));
        }
        return hex.append("02050300").toString();
    }

    private static void line(OutputStream out, String line) throws IOException {
        out.write((line + "\n").getBytes(StandardCharsets.US_ASCII));
        out.flush();
    }
}
