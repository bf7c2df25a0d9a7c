package com.samsung.multiscreen.net;

// Stand-in for the TV maker's multiscreen SDK (not served by any registry): the channel half of its own transport, a websocket to the TV.

import java.net.URI;
import java.net.URLEncoder;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.simple.JSONObject;

import com.samsung.multiscreen.net.json.JSONUtil;

/**
 * A channel connection. The TV sends JSON frames {"event", "data", "from"}: first
 * "ms.channel.connect" with {"id", "clients"}, then "ms.channel.ready" once the TV application
 * hosts the channel, "ms.channel.clientConnect" / "ms.channel.clientDisconnect" with a client,
 * and the messages of other clients. A client sends {"method": "ms.channel.emit", "params":
 * {"event", "data", "to"}}, where "to" is "host", "all" or a client id. A client is
 * {"id", "isHost", "attributes"}.
 */
public class ChannelSocket {

    public static final String EVENT_CONNECT = "ms.channel.connect";
    public static final String EVENT_READY = "ms.channel.ready";
    public static final String EVENT_CLIENT_CONNECT = "ms.channel.clientConnect";
    public static final String EVENT_CLIENT_DISCONNECT = "ms.channel.clientDisconnect";

    /** What the socket reports, on its own thread. */
    public interface Listener {
        void onFrame(String event, Object data, String from);

        void onClosed(String reason);
    }

    private static final Logger logger = Logger.getLogger(ChannelSocket.class.getName());

    private final WebSocketClient client;

    private volatile boolean open;

    /** channelUri is the TV's channel base URI; the attributes travel as query parameters. */
    public ChannelSocket(String channelUri, String channelId, Map<String, String> attributes, final Listener listener)
            throws Exception {
        StringBuilder uri = new StringBuilder(channelUri).append(URLEncoder.encode(channelId, "UTF-8"));
        char separator = '?';
        if (attributes != null) {
            for (Map.Entry<String, String> entry : attributes.entrySet()) {
                if (entry.getValue() != null) {
                    uri.append(separator).append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                    separator = '&';
                }
            }
        }
        client = new WebSocketClient(new URI(uri.toString())) {
            @Override
            public void onOpen(ServerHandshake handshake) {
                open = true;
            }

            @Override
            public void onMessage(String message) {
                Map<String, Object> frame = JSONUtil.parse(message);
                if (frame == null || !(frame.get("event") instanceof String)) {
                    logger.warning("Ignoring frame: " + message);
                    return;
                }
                Object from = frame.get("from");
                listener.onFrame((String) frame.get("event"), frame.get("data"), from == null ? null : from.toString());
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                boolean wasOpen = open;
                open = false;
                if (wasOpen) {
                    listener.onClosed(reason);
                }
            }

            @Override
            public void onError(Exception e) {
                // A socket that fails to open is reported by open(); an open one closes after this.
                logger.log(Level.FINE, "Channel socket error", e);
            }
        };
    }

    /** Opens the socket, waiting at most timeoutMillis; false when it did not open. */
    public boolean open(int timeoutMillis) throws InterruptedException {
        return client.connectBlocking(timeoutMillis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    public boolean isOpen() {
        return open && client.isOpen();
    }

    @SuppressWarnings("unchecked")
    public void emit(String event, Object data, String to) {
        JSONObject params = new JSONObject();
        params.put("event", event);
        params.put("data", data);
        params.put("to", to);
        JSONObject frame = new JSONObject();
        frame.put("method", "ms.channel.emit");
        frame.put("params", params);
        client.send(frame.toJSONString());
    }

    public void close() {
        client.close();
    }
}
