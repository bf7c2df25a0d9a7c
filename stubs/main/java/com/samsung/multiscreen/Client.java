package com.samsung.multiscreen;

// Stand-in for the TV maker's multiscreen SDK 2.x (not served by any registry).

import java.util.Map;

/** A client of a channel: this phone, another phone, or the TV application that hosts it. */
public class Client {

    final String id;
    private final boolean host;

    Client(String id, boolean host) {
        this.id = id;
        this.host = host;
    }

    /** Reads a client as the TV sends it: {"id", "isHost", "attributes"}. */
    static Client fromMap(Object value) {
        if (!(value instanceof Map)) {
            return null;
        }
        Map<?, ?> map = (Map<?, ?>) value;
        return new Client(String.valueOf(map.get("id")), Boolean.TRUE.equals(map.get("isHost")));
    }

    public boolean isHost() {
        return host;
    }
}
