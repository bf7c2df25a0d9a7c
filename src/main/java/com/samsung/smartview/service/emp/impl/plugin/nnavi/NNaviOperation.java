/*
 * Lists the single operation this plugin answers and maps wire API names back to it, so a reply's
 * api string can be turned into an operation; GET_DEVICE_UID also builds its own Event through
 * onEvent.
 */
package com.samsung.smartview.service.emp.impl.plugin.nnavi;

import com.samsung.smartview.service.emp.impl.common.Event;
import com.samsung.smartview.service.emp.spi.message.Operation;

import java.util.HashMap;
import java.util.Map;

/**
 * {@link NNaviPlugin} Commands
 *
 */
public enum NNaviOperation implements Operation {

    GET_DEVICE_UID("GetDUID") {;
		@Override
        public Event onEvent() {
            return new Event(GET_DEVICE_UID);
        }
    };

    /**
     * Keyed by the wire name such as "GetDUID", not the enum constant name, so fromValue returns
     * null for the constant name or any other unlisted string.
     */
    private static final Map<String, NNaviOperation> MAP_BY_NAME = new HashMap<String, NNaviOperation>();

    public static NNaviOperation fromValue(String name) {
        return MAP_BY_NAME.get(name);
    }

    static {
        for (NNaviOperation value : NNaviOperation.values()) {
            MAP_BY_NAME.put(value.name, value);
        }
    }

    private final String name;

    /**
     * Constructor
     * @param name
     */
    private NNaviOperation(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    public abstract Event onEvent();
}
