/*
 * Describes one device as a serializable value: its activity index, brand, device type, model
 * number and Source. Setters return this for chaining. Equality and hashing use brand, type, model
 * number and source but not the activity index or timestamp. As a result, MBRDeviceList treats two
 * devices that differ only in activity index as the same entry. The nested type enum can be looked
 * up by constant name.
 */
package com.samsung.smartview.service.emp.impl.plugin.secondtv.model;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class MBRDevice implements Serializable {

    private static final long serialVersionUID = 8093716174060589784L;

    private final Date timestamp = new Date();

    /**
     * Not part of equals or hashCode, unlike the other four data fields.
     */
    private int activityIndex;
    private String brandName;
    private MbrDeviceType deviceType;
    private int modelNumber;
    private Source source;

    public int getActivityIndex() {
        return activityIndex;
    }

    public MBRDevice setActivityIndex(int activityIndex) {
        this.activityIndex = activityIndex;
        return this;
    }

    public String getBrandName() {
        return brandName;
    }

    public MBRDevice setBrandName(String brandName) {
        this.brandName = brandName;
        return this;
    }

    public MbrDeviceType getMbrDeviceType() {
        return deviceType;
    }

    public MBRDevice setMbrDeviceType(MbrDeviceType deviceType) {
        this.deviceType = deviceType;
        return this;
    }

    public int getModelNumber() {
        return modelNumber;
    }

    public MBRDevice setModelNumber(int modelNumber) {
        this.modelNumber = modelNumber;
        return this;
    }

    public Source getSource() {
        return source;
    }

    public MBRDevice setSource(Source source) {
        this.source = source;
        return this;
    }

    public Date getTimestamp() {
        return new Date(timestamp.getTime());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MBRDevice)) return false;

        MBRDevice mbrDevice = (MBRDevice) o;

        if (modelNumber != mbrDevice.modelNumber) return false;
        if (brandName != null ? !brandName.equals(mbrDevice.brandName) : mbrDevice.brandName != null) return false;
        // Compares the source with its own equals; a null source only matches another null source.
        if (source != null ? !source.equals(mbrDevice.source) : mbrDevice.source != null) return false;

        return deviceType == mbrDevice.deviceType;
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields equals compares, with nulls counting as 0, so equal devices
        // hash alike whatever their activity index.
        int result = deviceType != null ? deviceType.hashCode() : 0;
        result = 31 * result + (brandName != null ? brandName.hashCode() : 0);
        result = 31 * result + (source != null ? source.hashCode() : 0);
        result = 31 * result + modelNumber;
        return result;
    }

    public MBRDevice() {
    }

    @Override
    public String toString() {
        // Prints type, brand and source; the model number and activity index are not shown.
        return "MBRDevice{" +
                "deviceType=" + deviceType +
                ", brandName='" + brandName + '\'' +
                ", source=" + source +
                "}";
    }

//   additional ENUMS

    public enum MbrDeviceType {
        STB, BD, HTS;


        /**
         * Keyed by toString, which for these constants is the plain name, so the keys are "STB",
         * "BD" and "HTS".
         */
        public static final Map<String, MbrDeviceType> MAP_BY_VALUE = new HashMap<String, MBRDevice.MbrDeviceType>();

        static {
            for (MbrDeviceType mdt : MbrDeviceType.values()) {
                MAP_BY_VALUE.put(mdt.toString(), mdt);
            }
        }

        /**
         * The match is case-sensitive, so "bd" or any unknown text gives null.
         */
        public static MbrDeviceType fromValue(String value) {
            return MAP_BY_VALUE.get(value);
        }
    }
}
