/*
 * Routes GENA event properties to listeners registered by subscription id and state variable name.
 * subscribeListener adds a listener under one key per variable, and unSubscribeListener removes it
 * from every key. onEvent delivers each property of an incoming event to the listeners whose key
 * matches both the event's sid and the property name. All three methods hold the same mutex, so
 * registration changes never overlap delivery, and listeners run while that lock is held.
 */
package com.samsung.smartview.dlna.upnp.gena.event;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

public class GenaEventController {

    private final static String CLASS_NAME = GenaEventController.class.getName();
    private final static Logger logger = Logger.getLogger(CLASS_NAME);

    /**
     * Each key maps to a set, so subscribing the same listener twice for one variable still calls
     * it once per property.
     */
    private final Map<EventKey, Set<GenaEventListener>> eventRegister = new HashMap<EventKey, Set<GenaEventListener>>();
    private final Object mutex = new Object();

    public boolean subscribeListener(Iterable<String> stateVariables, GenaEventListener listener,
                                     String serviceSubscribeId) {
        synchronized (mutex) {
            // Becomes true once any non-null variable is registered. A null subscription id, or a
            // list holding only nulls, leaves the register untouched and returns false.
            boolean result = false;

            if (serviceSubscribeId != null) {
                for (String stateVar : stateVariables) {
                    // Skipping null names keeps every stored key free of nulls, which
                    // EventKey.equals and hashCode depend on.
                    if (stateVar != null) {
                        EventKey key = new EventKey(serviceSubscribeId, stateVar);

                        if (eventRegister.containsKey(key)) {
                            eventRegister.get(key).add(listener);

                        } else {
                            Set<GenaEventListener> listeners = new HashSet<GenaEventListener>();
                            listeners.add(listener);
                            eventRegister.put(key, listeners);
                        }

                        result = true;
                    }
                }
            }

            return result;
        }
    }

    public void unSubscribeListener(GenaEventListener listener) {
        synchronized (mutex) {
            // A key whose set becomes empty stays in the map with an empty set, and onEvent then
            // finds no listeners there.
            for (Map.Entry<EventKey, Set<GenaEventListener>> e : eventRegister.entrySet()) {
                if (e.getValue().contains(listener)) {
                    e.getValue().remove(listener);
                }
            }
        }
    }

    /**
     * Listeners are matched by the event's sid and state variable name, so a listener of another
     * subscription with the same variable name is not called.
     */
    public void onEvent(GenaEvent genaEvent) {
        logger.info("Event: " + genaEvent);

        synchronized (mutex) {
            // Example: an event with sid S and properties Volume=10 and Mute=0 calls each listener
            // under (S, Volume) with 10 and each listener under (S, Mute) with 0.
            for (Map.Entry<String, String> eventEntry : genaEvent.getPropertySet().entrySet()) {
                String eventStateVar = eventEntry.getKey();
                String eventValue = eventEntry.getValue();

                // The whole register is scanned for each property rather than looked up by key.
                for (Map.Entry<EventKey, Set<GenaEventListener>> e : eventRegister.entrySet()) {
                    if (e.getKey().getStateVarName().equals(eventStateVar)
                            && e.getKey().getServiceSubscribeId().equals(genaEvent.getSid())) {
                        for (GenaEventListener listener : e.getValue()) {
                            // Listeners are called synchronously inside the lock, so a slow
                            // listener delays other registrations and events.
                            listener.onEvent(eventStateVar, eventValue);
                        }
                    }
                }
            }
        }
    }

    /**
     * Map key that pairs a subscription id with a state variable name. equals and hashCode both
     * use the two fields, so keys built from equal strings reach the same map entry.
     */
    private final class EventKey {
        final String serviceSubscribeId;
        final String stateVarName;

        private EventKey(String serviceId, String stateVarName) {
            this.serviceSubscribeId = serviceId;
            this.stateVarName = stateVarName;
        }

        public String getServiceSubscribeId() {
            return serviceSubscribeId;
        }

        public String getStateVarName() {
            return stateVarName;
        }

        @Override
        public boolean equals(Object o) {
            // The same instance is equal at once; otherwise both fields must be equal strings.
            if (this != o) {
                if (!(o instanceof EventKey)) return false;

                EventKey eventKey = (EventKey) o;

                if (!serviceSubscribeId.equals(eventKey.serviceSubscribeId)) return false;
                if (!stateVarName.equals(eventKey.stateVarName)) return false;
            }

            return true;
        }

        @Override
        public int hashCode() {
            // Combines both string hashes with the factor 31, which stays consistent with equals.
            int result = serviceSubscribeId.hashCode();
            result = 31 * result + stateVarName.hashCode();
            return result;
        }
    }
}
