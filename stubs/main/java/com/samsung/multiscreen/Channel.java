package com.samsung.multiscreen;

// Stand-in for the TV maker's multiscreen SDK 2.x (not served by any registry).

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import com.samsung.multiscreen.net.ChannelSocket;

/**
 * A channel of the TV that clients join and publish events on. connect (after an Application has
 * started its TV application) opens the channel socket;
 * its Result gets this phone's client once the TV has accepted it, and the ready listener is told
 * when the TV application hosting the channel is there. All listeners run on the main thread.
 */
public class Channel {

    public interface OnMessageListener {
        void onMessage(Message message);
    }

    public interface OnConnectListener {
        void onConnect(Client client);
    }

    public interface OnDisconnectListener {
        void onDisconnect(Client client);
    }

    public interface OnClientConnectListener {
        void onClientConnect(Client client);
    }

    public interface OnClientDisconnectListener {
        void onClientDisconnect(Client client);
    }

    public interface OnErrorListener {
        void onError(Error error);
    }

    public interface OnReadyListener {
        void onReady();
    }

    private static final Logger logger = Logger.getLogger(Channel.class.getName());

    final Service service;
    final String id;

    private final Map<String, List<OnMessageListener>> messageListeners = new HashMap<String, List<OnMessageListener>>();
    private OnConnectListener onConnectListener;
    private OnDisconnectListener onDisconnectListener;
    private OnClientConnectListener onClientConnectListener;
    private OnClientDisconnectListener onClientDisconnectListener;
    private OnErrorListener onErrorListener;
    private OnReadyListener onReadyListener;
    private int connectionTimeout = 5000;

    private volatile ChannelSocket socket;
    private volatile Client me;

    Channel(Service service, String id) {
        this.service = service;
        this.id = id;
    }

    public void addOnMessageListener(String event, OnMessageListener listener) {
        synchronized (messageListeners) {
            List<OnMessageListener> list = messageListeners.get(event);
            if (list == null) {
                list = new ArrayList<OnMessageListener>();
                messageListeners.put(event, list);
            }
            list.add(listener);
        }
    }

    public void setOnConnectListener(OnConnectListener listener) {
        onConnectListener = listener;
    }

    public void setOnDisconnectListener(OnDisconnectListener listener) {
        onDisconnectListener = listener;
    }

    public void setOnClientConnectListener(OnClientConnectListener listener) {
        onClientConnectListener = listener;
    }

    public void setOnClientDisconnectListener(OnClientDisconnectListener listener) {
        onClientDisconnectListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnReadyListener(OnReadyListener listener) {
        onReadyListener = listener;
    }

    public void setConnectionTimeout(int millis) {
        connectionTimeout = millis;
    }

    public boolean isConnected() {
        ChannelSocket s = socket;
        return s != null && s.isOpen() && me != null;
    }

    public void connect(final Map<String, String> attributes, final Result<Client> result) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ChannelSocket s = null;
                try {
                    if (!start()) {
                        fail(result, new Error(-1, "Could not start the host of channel " + id));
                        return;
                    }
                    s = new ChannelSocket(service.channelUri, id, attributes, new SocketListener(result));
                    socket = s;
                    if (s.open(connectionTimeout)) {
                        return;
                    }
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                } catch (Exception e) {
                    logger.warning("Channel " + id + ": " + e);
                }
                if (socket == s) {
                    socket = null;
                }
                fail(result, new Error(-1, "Could not connect to channel " + id));
            }
        }, "multiscreen-channel-" + id).start();
    }

    /** Makes sure the channel's host runs before connecting; on the connecting thread. */
    boolean start() throws Exception {
        return true;
    }

    public void disconnect() {
        ChannelSocket s = socket;
        if (s != null) {
            s.close();
        }
    }

    /** Sends an event with its data to the TV application that hosts the channel. */
    public void publish(String event, String data) {
        ChannelSocket s = socket;
        if (s == null || !s.isOpen()) {
            logger.warning("Channel " + id + " not connected, dropping " + event);
            return;
        }
        s.emit(event, data, "host");
    }

    private void fail(final Result<Client> result, final Error error) {
        Service.post(new Runnable() {
            @Override
            public void run() {
                if (result != null) {
                    result.onError(error);
                }
                if (onErrorListener != null) {
                    onErrorListener.onError(error);
                }
            }
        });
    }

    private final class SocketListener implements ChannelSocket.Listener {

        private Result<Client> result;

        SocketListener(Result<Client> result) {
            this.result = result;
        }

        @Override
        public void onFrame(final String event, final Object data, String from) {
            Service.post(new Runnable() {
                @Override
                public void run() {
                    dispatch(event, data);
                }
            });
        }

        private void dispatch(String event, Object data) {
            if (ChannelSocket.EVENT_CONNECT.equals(event)) {
                Object myId = data instanceof Map ? ((Map<?, ?>) data).get("id") : null;
                me = new Client(String.valueOf(myId), false);
                if (onConnectListener != null) {
                    onConnectListener.onConnect(me);
                }
                if (result != null) {
                    result.onSuccess(me);
                    result = null;
                }
            } else if (ChannelSocket.EVENT_READY.equals(event)) {
                if (onReadyListener != null) {
                    onReadyListener.onReady();
                }
            } else if (ChannelSocket.EVENT_CLIENT_CONNECT.equals(event)) {
                if (onClientConnectListener != null) {
                    onClientConnectListener.onClientConnect(Client.fromMap(data));
                }
            } else if (ChannelSocket.EVENT_CLIENT_DISCONNECT.equals(event)) {
                if (onClientDisconnectListener != null) {
                    onClientDisconnectListener.onClientDisconnect(Client.fromMap(data));
                }
            } else {
                List<OnMessageListener> list;
                synchronized (messageListeners) {
                    list = messageListeners.get(event);
                    list = list == null ? null : new ArrayList<OnMessageListener>(list);
                }
                if (list != null) {
                    // In this stub the Message carries only the event name, and the frame's data
                    // and sender are dropped here; the SDK's own Message also gives the payload
                    // and the sending client through getData and getFrom.
                    Message message = new Message(event);
                    for (OnMessageListener listener : list) {
                        listener.onMessage(message);
                    }
                }
            }
        }

        @Override
        public void onClosed(String reason) {
            Service.post(new Runnable() {
                @Override
                public void run() {
                    Client client = me;
                    me = null;
                    socket = null;
                    if (onDisconnectListener != null) {
                        onDisconnectListener.onDisconnect(client);
                    }
                }
            });
        }
    }
}
