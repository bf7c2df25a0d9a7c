package com.samsung.multiscreen.channel;

// Stand-in for the TV maker's multiscreen SDK 1.x (not served by any registry).

/** Told, on the SDK's own thread, what happens on a channel. */
public interface IChannelListener {
    void onConnect();

    void onDisconnect();

    void onClientConnected(ChannelClient client);

    void onClientDisconnected(ChannelClient client);

    void onClientMessage(ChannelClient client, String message);
}
