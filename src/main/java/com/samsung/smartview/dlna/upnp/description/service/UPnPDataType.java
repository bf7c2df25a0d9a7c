package com.samsung.smartview.dlna.upnp.description.service;

/**
 * The UPnP data types a state variable may declare (the dataType element of a service description).
 */
public enum UPnPDataType {
    UI1("ui1"), UI2("ui2"), UI4("ui4"), I1("i1"), I2("i2"), I4("i4"), INT("int"), R4("r4"), R8("r8"),
    NUMBER("number"), FIXED_14_4("fixed.14.4"), FLOAT("float"), CHAR("char"), STRING("string"),
    DATE("date"), DATE_TIME("dateTime"), DATE_TIME_TZ("dateTime.tz"), TIME("time"), TIME_TZ("time.tz"),
    BOOLEAN("boolean"), BIN_BASE64("bin.base64"), BIN_HEX("bin.hex"), URI("uri"), UUID("uuid");

    private final String name;

    UPnPDataType(String name) {
        this.name = name;
    }

    /** The type of that name; an unknown name is taken as string. */
    public static UPnPDataType getUPnPDataType(String name) {
        for (UPnPDataType type : values()) {
            if (type.name.equals(name)) {
                return type;
            }
        }
        return STRING;
    }

    @Override
    public String toString() {
        return name;
    }
}
