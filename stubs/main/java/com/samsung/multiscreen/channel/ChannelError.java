package com.samsung.multiscreen.channel;

// Stand-in for the TV maker's multiscreen SDK 1.x (not served by any registry).

/** A channel error; -1 when the channel could not be reached. */
public class ChannelError {

    private final long code;
    private final String message;

    public ChannelError(long code, String message) {
        this.code = code;
        this.message = message;
    }

    public long getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "ChannelError[" + code + ", " + message + "]";
    }
}
