package com.samsung.multiscreen.channel;

// Stand-in for the TV maker's multiscreen SDK 1.x (not served by any registry).

/** A client of a channel; what is sent to it goes through the channel's socket. */
public class ChannelClient {

    private final Channel channel;
    final String id;
    final boolean host;

    ChannelClient(Channel channel, String id, boolean host) {
        this.channel = channel;
        this.id = id;
        this.host = host;
    }

    public void send(String message) {
        channel.sendTo(id, message);
    }
}
