// Stand-in: part of the media stack's Java core (not served); tracing is off, so objects are handed out unwrapped.
package com.pv.twonky.mediacontrol;

/**
 * Whether the media stack wraps its objects in call-tracing proxies.
 */
enum TraceMode {
    OFF;

    static TraceMode getTraceMode() {
        return OFF;
    }

    /** The object itself: tracing is off. */
    @SuppressWarnings("unchecked")
    static <T> T wrap(Object object, String name) {
        return (T) object;
    }
}
