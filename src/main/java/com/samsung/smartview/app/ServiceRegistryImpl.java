/*
 * Keeps named registry items in a concurrent map so callers can look up, add, replace and remove
 * them by name. Each of those calls returns the stored or previous item, cast to whatever type the
 * caller assigns it to. clear shuts every item down before emptying the map, and logs the map's
 * contents before and after.
 */
package com.samsung.smartview.app;

import com.samsung.companion.ServiceRegistryItem;

import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.logging.Logger;

final class ServiceRegistryImpl
        implements ServiceRegistry {

    private final Logger logger = Logger.getLogger(ServiceRegistryImpl.class.getName());

    /**
     * Backed by ConcurrentHashMap, so a null name or a null item makes these calls throw
     * NullPointerException.
     */
    private final ConcurrentMap<String, ServiceRegistryItem> map;

    ServiceRegistryImpl() {
        this.map = new ConcurrentHashMap<String, ServiceRegistryItem>();
    }

    @Override
    public <T> T getService(String name) {
        // The cast is unchecked: a caller assigning to the wrong type gets a ClassCastException at
        // its own assignment, not here. An unknown name yields null.
        return (T) this.map.get(name);
    }

    @Override
    public <T> T putIfAbsent(String name, ServiceRegistryItem object) {
        // Returns null when the item was stored. Otherwise it returns the item already held under
        // that name, and that item stays in place.
        return (T) this.map.putIfAbsent(name, object);
    }

    @Override
    public <T> T putOrReplace(String name, ServiceRegistryItem object) {
        return (T) this.map.put(name, object);
    }

    @Override
    public <T> T remove(String name) {
        return (T) this.map.remove(name);
    }

    @Override
    public void clear() {
        this.logger.entering(this.getClass().getSimpleName(), "clear");
        printState();

        // Each item is shut down while the map still holds it; clearing the map first would leave
        // nothing to iterate.
        Set<String> stringSet = this.map.keySet();
        Iterator<String> iterator = stringSet.iterator();
        while (iterator.hasNext()) {
            String itemKey = iterator.next();
            ServiceRegistryItem item = map.get(itemKey);
            item.shutdownRegistryItem();
        }
        this.map.clear();
        printState();
    }

    void printState() {
        this.logger.fine("Map: " + this.map.toString());
    }
}
