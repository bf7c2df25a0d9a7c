package com.samsung.multiscreen.channel;

// Stand-in for the TV maker's multiscreen SDK 1.x (not served by any registry).

import java.util.ArrayList;
import java.util.List;

/** The clients of a channel as last told by the TV, this phone included. */
public class ChannelClients {

    private final List<ChannelClient> clients = new ArrayList<ChannelClient>();

    synchronized void add(ChannelClient client) {
        remove(client.id);
        clients.add(client);
    }

    synchronized ChannelClient remove(String id) {
        for (int i = 0; i < clients.size(); i++) {
            if (clients.get(i).id.equals(id)) {
                return clients.remove(i);
            }
        }
        return null;
    }

    synchronized ChannelClient get(String id) {
        for (ChannelClient client : clients) {
            if (client.id.equals(id)) {
                return client;
            }
        }
        return null;
    }

    /** The TV application that hosts the channel, or null while it is not there. */
    public synchronized ChannelClient host() {
        for (ChannelClient client : clients) {
            if (client.host) {
                return client;
            }
        }
        return null;
    }

    public synchronized int size() {
        return clients.size();
    }
}
