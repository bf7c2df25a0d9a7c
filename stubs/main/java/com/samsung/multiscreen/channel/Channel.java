package com.samsung.multiscreen.channel;

// Stand-in for the TV maker's multiscreen SDK 1.x (not served by any registry).

import java.util.List;
import java.util.Map;

import com.samsung.multiscreen.net.ChannelSocket;

/**
 * A channel of the TV joined over the SDK's channel socket (see ChannelSocket). Plain messages
 * travel as the event "message"; the listener is told on the socket's thread.
 */
public class Channel {

    static final String EVENT_MESSAGE = "message";

    private final ChannelClients clients = new ChannelClients();
    private volatile ChannelSocket socket;
    private volatile IChannelListener listener;
    private volatile ChannelAsyncResult<Boolean> pendingDisconnect;

    private Channel() {
    }

    /**
     * Opens the channel and hands it over once the TV has sent the list of clients. Used by
     * Device.connectToChannel.
     */
    public static void connect(String channelUri, String channelId, Map<String, String> attributes, int timeoutMillis,
            final ChannelAsyncResult<Channel> result) {
        final Channel channel = new Channel();
        final boolean[] answered = new boolean[1];
        try {
            ChannelSocket s = new ChannelSocket(channelUri, channelId, attributes, new ChannelSocket.Listener() {
                @Override
                public void onFrame(String event, Object data, String from) {
                    boolean first = channel.onFrame(event, data, from);
                    synchronized (answered) {
                        if (first && !answered[0]) {
                            answered[0] = true;
                            result.onResult(channel);
                        }
                    }
                }

                @Override
                public void onClosed(String reason) {
                    channel.onClosed();
                }
            });
            channel.socket = s;
            if (s.open(timeoutMillis)) {
                return;
            }
        } catch (Exception e) {
            // Reported below.
        }
        synchronized (answered) {
            if (!answered[0]) {
                answered[0] = true;
                result.onError(new ChannelError(-1, "Could not connect to channel " + channelId));
            }
        }
    }

    /** Returns true for the TV's first frame, which lists the clients. */
    private boolean onFrame(String event, Object data, String from) {
        IChannelListener l = listener;
        if (ChannelSocket.EVENT_CONNECT.equals(event)) {
            Object list = data instanceof Map ? ((Map<?, ?>) data).get("clients") : null;
            if (list instanceof List) {
                for (Object client : (List<?>) list) {
                    add(client);
                }
            }
            if (l != null) {
                l.onConnect();
            }
            return true;
        } else if (ChannelSocket.EVENT_CLIENT_CONNECT.equals(event)) {
            ChannelClient client = add(data);
            if (l != null && client != null) {
                l.onClientConnected(client);
            }
        } else if (ChannelSocket.EVENT_CLIENT_DISCONNECT.equals(event)) {
            ChannelClient client = data instanceof Map ? clients.remove(String.valueOf(((Map<?, ?>) data).get("id"))) : null;
            if (l != null && client != null) {
                l.onClientDisconnected(client);
            }
        } else if (EVENT_MESSAGE.equals(event)) {
            ChannelClient client = from == null ? null : clients.get(from);
            if (l != null) {
                l.onClientMessage(client, data == null ? null : data.toString());
            }
        }
        return false;
    }

    private ChannelClient add(Object value) {
        if (!(value instanceof Map)) {
            return null;
        }
        Map<?, ?> map = (Map<?, ?>) value;
        ChannelClient client = new ChannelClient(this, String.valueOf(map.get("id")), Boolean.TRUE.equals(map.get("isHost")));
        clients.add(client);
        return client;
    }

    private void onClosed() {
        socket = null;
        IChannelListener l = listener;
        if (l != null) {
            l.onDisconnect();
        }
        ChannelAsyncResult<Boolean> done = pendingDisconnect;
        pendingDisconnect = null;
        if (done != null) {
            done.onResult(Boolean.TRUE);
        }
    }

    void sendTo(String clientId, String message) {
        ChannelSocket s = socket;
        if (s != null && s.isOpen()) {
            s.emit(EVENT_MESSAGE, message, clientId);
        }
    }

    public boolean isConnected() {
        ChannelSocket s = socket;
        return s != null && s.isOpen();
    }

    public ChannelClients getClients() {
        return clients;
    }

    public void setListener(IChannelListener listener) {
        this.listener = listener;
    }

    public void disconnect(ChannelAsyncResult<Boolean> result) {
        ChannelSocket s = socket;
        if (s == null) {
            if (result != null) {
                result.onError(new ChannelError(-1, "Channel not connected"));
            }
            return;
        }
        pendingDisconnect = result;
        s.close();
    }
}
