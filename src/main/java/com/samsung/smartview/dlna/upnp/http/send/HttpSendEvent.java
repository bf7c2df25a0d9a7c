/*
 * Immutable description of how a send repeats: an event type plus a delay and a count limit.
 * Constructor arguments of zero or less keep the defaults. For example, new HttpSendEvent(type, 0,
 * -1) ends with delay 100000 and limit 10, while (type, 500, 3) keeps 500 and 3.
 */
package com.samsung.smartview.dlna.upnp.http.send;

public class HttpSendEvent {

    private final static int DEFAULT_DELAY = 100000;

    private final static int DEFAULT_LIMIT = 10;

    private final SendEventType eventType;

    private int delayTime = DEFAULT_DELAY;

    private int limit = DEFAULT_LIMIT;

    public HttpSendEvent(SendEventType pEventType, int pDelayTime, int maxNum) {
        this.eventType = pEventType;
        if (0 < pDelayTime) {
            this.delayTime = pDelayTime;
        }
        if (0 < maxNum) {
            this.limit = maxNum;
        }
    }

    /**
     * @return the eventType
     */
    public SendEventType getEventType() {
        return eventType;
    }

    /**
     * @return the delayTime
     */
    public int getDelayTime() {
        return delayTime;
    }

    /**
     * @return the limit
     */
    public int getLimit() {
        return limit;
    }

    public enum SendEventType {
        SEND_EVENT_TYPE_ONCE, SEND_EVENT_TYPE_TIME_UNLIMITED, SEND_EVENT_TYPE_TIME_LIMITED,
    }
}
