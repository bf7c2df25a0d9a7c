/*
 * Holds one GENA event notification: the subscription id (sid), its sequence number and the
 * changed state variables as name-to-value pairs. addProperty fills these in chained calls, and
 * GenaEventController.onEvent reads them.
 */
package com.samsung.smartview.dlna.upnp.gena.event;

import java.util.HashMap;
import java.util.Map;

public class GenaEvent {

    private final String sid;
    private final long seq;
    private final Map<String, String> propertySet;

    public GenaEvent(String sid, long seq) {
        this.sid = sid;
        this.seq = seq;
        propertySet = new HashMap<String, String>();
    }

    public GenaEvent addProperty(String name, String value) {
        // A repeated name replaces the earlier value, so each variable keeps only its last value.
        propertySet.put(name, value);
        return this;
    }

    public String getSid() {
        return sid;
    }

    public long getSeq() {
        return seq;
    }

    public Map<String, String> getPropertySet() {
        return propertySet;
    }

    @Override
    public String toString() {
        return "sid=" + sid + " seq=" + seq +
               " " + propertySet.toString();
    }
}
