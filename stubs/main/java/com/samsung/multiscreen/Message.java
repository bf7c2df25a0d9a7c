package com.samsung.multiscreen;

// Stand-in for the TV maker's multiscreen SDK 2.x (not served by any registry).

/** A message that another client of the channel sent under an event name. */
public class Message {

    private final String event;

    Message(String event) {
        this.event = event;
    }

    public String getEvent() {
        return event;
    }
}
