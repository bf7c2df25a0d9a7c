/*
 * Holds one UPnP state variable or one action argument as mutable bean fields, and offers a helper
 * that splits comma-separated values. The description parser creates one instance per declared
 * stateVariable and another per action argument. An argument copies the data type of its related
 * variable and keeps a link to it. Its value is set before an action is sent, or read back after
 * it runs.
 */
package com.samsung.smartview.dlna.upnp.description.service;

import java.util.ArrayList;
import java.util.List;

/**
 * A state variable of a service, or an action argument: an argument carries its argument name and
 * points at the state variable that gives its type.
 */
public class UPnPServiceStateVariable {

    private String name;
    private String argumentName;
    private String defaultValue;
    private String value;
    /**
     * Starts as STRING, so an argument whose related state variable was not found still has a
     * type.
     */
    private UPnPDataType dataType = UPnPDataType.STRING;
    private UPnPServiceStateVariable relatedStateVariable;
    private UPnPDeviceService service;

    /** Splits a comma-separated value; null or "" gives an empty list. */
    public static List<String> getCSVStateVariableStrings(String csv) {
        List<String> result = new ArrayList<String>();
        // This guard matters because "".split(",") would otherwise give one empty entry.
        if (csv == null || csv.length() == 0) {
            return result;
        }
        // String.split drops trailing empty parts, so "a, b," gives [a, b], while ",a" keeps a
        // leading "".
        for (String part : csv.split(",")) {
            result.add(part.trim());
        }
        return result;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getArgumentName() {
        return argumentName;
    }

    public void setArgumentName(String argumentName) {
        this.argumentName = argumentName;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public UPnPDataType getDataType() {
        return dataType;
    }

    public void setDataType(UPnPDataType dataType) {
        this.dataType = dataType;
    }

    public UPnPServiceStateVariable getRelatedStateVariable() {
        return relatedStateVariable;
    }

    public void setRelatedStateVariable(UPnPServiceStateVariable relatedStateVariable) {
        this.relatedStateVariable = relatedStateVariable;
    }

    public UPnPDeviceService getService() {
        return service;
    }

    public void setService(UPnPDeviceService service) {
        this.service = service;
    }

    @Override
    public String toString() {
        // Prefers the argument name, so an in argument "Speed" holding "1" prints Speed=1, and a
        // plain state variable prints its own name.
        return (argumentName != null ? argumentName : name) + "=" + value;
    }
}
