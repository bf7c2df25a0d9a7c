/*
 * Represents one service action, keeping its arguments in two insertion-ordered maps keyed by
 * argument name. Callers fill arguments by name, while iteration follows the order they were
 * added. The description parser builds each instance. The service wrappers then set in values,
 * execute it, and read out values from the same argument objects.
 */
package com.samsung.smartview.dlna.upnp.description.service.action;

import com.samsung.smartview.dlna.upnp.description.service.UPnPDeviceService;
import com.samsung.smartview.dlna.upnp.description.service.UPnPServiceStateVariable;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An action of a service with its in and out arguments, kept in the order they were added and
 * found by argument name.
 */
public class UPnPAction {

    private final UPnPDeviceService service;
    private String actionName;
    /**
     * Zero until set, which means the default is kept.
     */
    private int actionTimeout;
    private final Map<String, UPnPServiceStateVariable> inArguments = new LinkedHashMap<String, UPnPServiceStateVariable>();
    private final Map<String, UPnPServiceStateVariable> outArguments = new LinkedHashMap<String, UPnPServiceStateVariable>();

    public UPnPAction(UPnPDeviceService service) {
        this.service = service;
    }

    public UPnPDeviceService getService() {
        return service;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    /** Connect timeout in ms; 0 keeps the default. */
    public int getActionTimeout() {
        return actionTimeout;
    }

    public void setActionTimeout(int actionTimeout) {
        this.actionTimeout = actionTimeout;
    }

    public void addInArgument(UPnPServiceStateVariable argument) {
        // Keyed by getArgumentName. A second argument with the same name replaces the stored one
        // but keeps the first one's place in the order.
        inArguments.put(argument.getArgumentName(), argument);
    }

    public void addOutArgument(UPnPServiceStateVariable argument) {
        outArguments.put(argument.getArgumentName(), argument);
    }

    public UPnPServiceStateVariable getInArgument(String argumentName) {
        return inArguments.get(argumentName);
    }

    public UPnPServiceStateVariable getOutArgument(String argumentName) {
        return outArguments.get(argumentName);
    }

    public Collection<UPnPServiceStateVariable> getInArguments() {
        // values() is a live view, so arguments added later show up in a collection already
        // returned.
        return inArguments.values();
    }

    public Collection<UPnPServiceStateVariable> getOutArguments() {
        return outArguments.values();
    }

    @Override
    public String toString() {
        // Uses each argument's toString, e.g. "Play in=[InstanceID=0, Speed=1] out=[]".
        return actionName + " in=" + inArguments.values() + " out=" + outArguments.values();
    }
}
