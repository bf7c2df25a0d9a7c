/*
 * Runs a socket.io 0.9 session with the TV over a single websocket. open() first gets a session id
 * over HTTP, then builds a Transport on the websocket URL and blocks until it opens. From then on
 * the Transport's callbacks feed the SocketIoTransportHandler methods, which answer heartbeats,
 * turn frames into SocketEventType values and pass them to the listeners subscribed to that type.
 * The transport field and the opened flag are shared between the caller's thread and the socket's
 * thread: opened is set when the websocket opens and cleared by the first disconnect, so
 * DISCONNECT fires once per session.
 */
package com.samsung.smartview.service.emp.spi.socket.client;

import com.samsung.smartview.service.emp.spi.socket.WebSocketEventListener;
import com.samsung.smartview.service.emp.spi.socket.message.SocketEventType;
import com.samsung.smartview.websocket.io.spi.SocketIoMessage;
import com.samsung.smartview.websocket.io.spi.SocketIoTransportHandler;
import com.samsung.smartview.websocket.io.spi.SocketIoTransportId;
import com.samsung.smartview.websocket.io.spi.message.DisconnectMessage;
import com.samsung.smartview.websocket.io.spi.message.EventMessageData;
import com.samsung.smartview.websocket.io.spi.message.HeartbeatMessage;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.util.EnumSet;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;

/**
 * The client of the TV's socket: socket.io 0.9 over a websocket. open() makes the handshake (GET
 * on the URL gives "sid:heartbeat:close:transports") and opens ws://host:port/path/websocket/sid;
 * the TV's "1::" then gives CONNECT, its events (5:::) give the listeners their SocketEventType
 * with the event's arguments, and the end of the socket gives DISCONNECT once.
 */
public class WebSocketClient implements SocketIoTransportHandler {

    private static final String CLASS_NAME = WebSocketClient.class.getSimpleName();
    /**
     * Bounds the websocket connect wait and both HTTP handshake timeouts.
     */
    private static final int TIMEOUT_MS = 10000;

    private final Logger logger = Logger.getLogger(WebSocketClient.class.getName());
    private final URL url;
    /**
     * Each listener maps to its own copy of the types it wants; the concurrent map lets subscribe
     * and unsubscribe run while fire() iterates on the socket thread.
     */
    private final Map<WebSocketEventListener, EnumSet<SocketEventType>> listeners =
            new ConcurrentHashMap<WebSocketEventListener, EnumSet<SocketEventType>>();
    /**
     * True from the websocket opening until the first disconnect is seen; onError uses it to tell
     * a failed connect from an error on a live socket.
     */
    private final AtomicBoolean opened = new AtomicBoolean();
    /**
     * Replaced by each open(); methods read it once into a local so a concurrent open() cannot
     * swap it partway through a call.
     */
    private volatile Transport transport;

    /**
     * @param url the socket.io root of the TV, e.g. http://tv:8010/socket.io/1/
     */
    public WebSocketClient(URL url) {
        this.url = url;
    }

    public URL getUrl() {
        return url;
    }

    /**
     * The TV's IP address as the socket sees it; the URL's host before the socket is open.
     */
    public String getRemoteAddress() {
        Transport current = transport;
        if (current != null) {
            InetSocketAddress address = current.getRemoteSocketAddress();
            if (address != null && address.getAddress() != null) {
                return address.getAddress().getHostAddress();
            }
        }
        return url.getHost();
    }

    public void subscribeEventListener(EnumSet<SocketEventType> types, WebSocketEventListener listener) {
        // Because the set is copied, later changes to the caller's set leave the subscription as
        // it was; subscribing the same listener again replaces its types instead of adding to
        // them.
        listeners.put(listener, EnumSet.copyOf(types));
    }

    public void unSubscribeEventListener(WebSocketEventListener listener) {
        listeners.remove(listener);
    }

    /**
     * Makes the handshake and opens the websocket; returns once it is open. CONNECT follows when
     * the TV accepts the session.
     */
    public void open() throws IOException {
        logger.entering(CLASS_NAME, "open", url);
        String sessionId = handshake();
        String path = url.getPath().endsWith("/") ? url.getPath() : url.getPath() + "/";
        URI socketUri = URI.create("ws://" + url.getHost() + ":" + (url.getPort() < 0 ? 80 : url.getPort()) + path
                + SocketIoTransportId.WEBSOCKET + "/" + sessionId);
        Transport newTransport = new Transport(socketUri);
        // Stored before connecting so that callbacks arriving during the connect, and send(), see
        // this transport.
        transport = newTransport;
        boolean connected;
        try {
            // Waits up to TIMEOUT_MS; false means the websocket did not open in that time.
            connected = newTransport.connectBlocking(TIMEOUT_MS, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so callers further up still see the interruption.
            Thread.currentThread().interrupt();
            throw new IOException("Interrupted while opening " + socketUri, e);
        }
        if (!connected) {
            throw new IOException("Cannot open " + socketUri);
        }
    }

    /**
     * Emits a socket.io event: 5:::{"name":..., "args":[...]}.
     */
    public void emit(SocketEventType type, Object... args) {
        try {
            // A JSON failure while building the payload is logged and nothing is sent; send() also
            // drops the message with a warning when the socket is not open, so emit never throws.
            send(new SocketIoMessage(SocketIoMessage.TYPE_EVENT, "", new EventMessageData(type.getName(), args).toString()));
        } catch (JSONException e) {
            logger.log(Level.WARNING, e.getMessage(), e);
        }
    }

    public void close() throws IOException {
        logger.entering(CLASS_NAME, "close");
        Transport current = transport;
        if (current != null) {
            // The socket.io disconnect goes out before the websocket closes; the listeners'
            // DISCONNECT then arrives through onClose and onTransportDisconnected.
            send(new DisconnectMessage(""));
            current.close();
        }
    }

    private String handshake() throws IOException {
        // The timestamp query makes every handshake URL distinct.
        HttpURLConnection connection = (HttpURLConnection) new URL(url.toString() + "?t=" + System.currentTimeMillis()).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("Handshake refused: " + connection.getResponseCode());
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            String reply = reader.readLine();
            reader.close();
            // Only the first line of the reply is used. For a reply of the form
            // abc:60:60:<transports> the split gives four fields, and "abc" is returned when the
            // fourth contains the websocket transport id. A null reply, or one with fewer than
            // four fields, fails.
            String[] fields = reply == null ? new String[0] : reply.split(":");
            if (fields.length < 4 || !fields[3].contains(SocketIoTransportId.WEBSOCKET)) {
                throw new IOException("No websocket session in handshake: " + reply);
            }
            return fields[0];
        } finally {
            // Runs on every path, including the refused and malformed cases, so the HTTP
            // connection is released each time.
            connection.disconnect();
        }
    }

    private void send(SocketIoMessage message) {
        Transport current = transport;
        // Messages are not queued: anything sent before open() completes or after the socket
        // closes is logged and lost.
        if (current == null || !current.isOpen()) {
            logger.warning("Socket not open, dropped: " + message);
            return;
        }
        current.send(message.toString());
    }

    private void fire(SocketEventType type, Object... args) {
        // Listeners run synchronously on the calling thread, which is the socket's thread for
        // received events, in no fixed order; a slow listener delays the handling of the next
        // frame.
        for (Map.Entry<WebSocketEventListener, EnumSet<SocketEventType>> entry : listeners.entrySet()) {
            if (entry.getValue().contains(type)) {
                entry.getKey().onEvent(type, args);
            }
        }
    }

    @Override
    public void onTransportConnected() {
        opened.set(true);
    }

    @Override
    public void onTransportDisconnected() {
        // getAndSet lets only the first of a socket.io disconnect message and the websocket close
        // fire DISCONNECT; the later one finds the flag already false.
        if (opened.getAndSet(false)) {
            fire(SocketEventType.DISCONNECT);
        }
    }

    @Override
    public void onTransportConnectFail() {
        logger.warning("Socket failed: " + url);
    }

    @Override
    public void onReceiveMessage(SocketIoMessage message) {
        switch (message.getType()) {
            case SocketIoMessage.TYPE_CONNECT:
                fire(SocketEventType.CONNECT);
                break;
            case SocketIoMessage.TYPE_HEARTBEAT:
                // Each heartbeat from the TV is answered at once with a heartbeat.
                send(new HeartbeatMessage());
                break;
            case SocketIoMessage.TYPE_DISCONNECT:
                onTransportDisconnected();
                break;
            case SocketIoMessage.TYPE_EVENT:
                try {
                    EventMessageData data = new EventMessageData(message.getData());
                    // An event whose name matches no SocketEventType is logged at FINE and
                    // dropped; a known one reaches its listeners with the event's arguments.
                    SocketEventType type = SocketEventType.fromName(data.getEventName());
                    if (type == null) {
                        logger.fine("Unknown event: " + data.getEventName());
                    } else {
                        fire(type, data.getArgs());
                    }
                } catch (JSONException e) {
                    logger.log(Level.WARNING, "Bad event: " + message, e);
                }
                break;
            // Any other socket.io message type is logged at FINE and otherwise ignored.
            default:
                logger.fine("Ignored: " + message);
        }
    }

    /**
     * The websocket under the socket.io session.
     */
    private class Transport extends org.java_websocket.client.WebSocketClient {

        Transport(URI uri) {
            super(uri);
            // Zero turns off the library's lost-connection ping check, which leaves liveness to
            // the socket.io heartbeats answered above.
            setConnectionLostTimeout(0);
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
            onTransportConnected();
        }

        @Override
        public void onMessage(String frame) {
            logger.finest(frame);
            try {
                // A frame that fails to parse, or a RuntimeException thrown by a listener, is
                // logged here and does not reach the websocket library.
                onReceiveMessage(SocketIoMessage.parse(frame));
            } catch (RuntimeException e) {
                logger.log(Level.WARNING, "Bad frame: " + frame, e);
            }
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            onTransportDisconnected();
        }

        @Override
        public void onError(Exception e) {
            logger.log(Level.WARNING, e.getMessage(), e);
            // Errors after the socket has opened are only logged; an error before onOpen also
            // reports onTransportConnectFail.
            if (!opened.get()) {
                onTransportConnectFail();
            }
        }
    }
}
