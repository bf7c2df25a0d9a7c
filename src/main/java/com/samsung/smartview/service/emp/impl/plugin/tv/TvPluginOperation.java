/*
 * Defines the operations the TV plugin supports, each paired with the api name used in request and
 * reply JSON. A map built when the class loads resolves a name back to its constant. Each constant
 * also creates an Event holding itself.
 */
package com.samsung.smartview.service.emp.impl.plugin.tv;

import com.samsung.smartview.service.emp.impl.common.Event;
import com.samsung.smartview.service.emp.spi.message.Operation;

import java.util.HashMap;
import java.util.Map;

public enum TvPluginOperation implements Operation {
	
	GET_TARGET_LOCATION("GetTargetLocation") {
    	public Event onEvent() {
    		return new Event(GET_TARGET_LOCATION);
    	}
    };
	
	private final String name;
	
	private static final Map<String, TvPluginOperation> MAP_BY_NAME = new HashMap<String, TvPluginOperation>();
    static {
    	TvPluginOperation[] values = TvPluginOperation.values();
        for (TvPluginOperation value : values) {
        	MAP_BY_NAME.put(value.name, value);
        }
    }
    
    /**
     * @param op Operation name
     * @return TvPluginOperation
     */
    public static TvPluginOperation fromValue(String op) {
        // Matching is exact and case-sensitive, so "getTargetLocation" finds no entry and yields
        // null.
        return MAP_BY_NAME.get(op);
    }

    private TvPluginOperation(String name) {
        this.name = name;
    }

    /**
	 * @return the name
	 */
	public String getName() {
		return name;
	}
	
    /**
     * Each constant must supply this method body, so a new operation has to declare one.
     */
    abstract public Event onEvent();
}
