package com.samsung.smartview.service.emp.impl.plugin.remotecontrol;

import java.io.Serializable;

/**
 * Provides encapsulation for a push event of the {@link RemoteControlPlugin}
 * 
 */
public class RemoteControlEvent implements Serializable{

    private static final long serialVersionUID = -6419667007175106876L;
    /**
     * In parsePushSocketResponse, eventType is never null, and data1 and data2 come from the
     * message fields of the same names.
     */
    private final RemoteControlEventType eventType;
    private final String data1;
    private final String data2;
    
    /**
     * Constructor
     * @param eventType
     * @param data1
     * @param data2
     */
    public RemoteControlEvent(RemoteControlEventType eventType, String data1, String data2) {
        this.eventType = eventType;
        this.data1 = data1;
        this.data2 = data2;
    }
    
    /**
     * Get the event type
     *
     * @return
     */
    public RemoteControlEventType getEventType() {
        return eventType;
    }

    /**
     * getter method for data1
     * @return
     */
    public String getData1() {
        return data1;
    }
    
    /**
     * getter method for data2
     * @return
     */
    public String getData2() {
        return data2;
    }
}
