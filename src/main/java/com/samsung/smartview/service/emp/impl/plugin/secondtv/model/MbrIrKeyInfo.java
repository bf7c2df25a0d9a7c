/*
 * Pairs an IR key string with a device type and an activity index as a serializable value with
 * chainable setters. All three values take part in equality and hashing; the creation timestamp
 * does not.
 */
package com.samsung.smartview.service.emp.impl.plugin.secondtv.model;

import java.io.Serializable;
import java.util.Date;

public class MbrIrKeyInfo implements Serializable {

    private static final long serialVersionUID = -3113940817840255499L;

    private final Date timestamp = new Date();

    private MBRDevice.MbrDeviceType mbrDeviceType;
    private String mbrIrKey;
    private int activityIndex;

    /**
     * @return the mbrDeviceType
     */
    public MBRDevice.MbrDeviceType getMbrDeviceType() {
        return mbrDeviceType;
    }

    /**
     * @param mbrDeviceType the mbrDeviceType to set
     */
    public MbrIrKeyInfo setMbrDeviceType(MBRDevice.MbrDeviceType mbrDeviceType) {
        this.mbrDeviceType = mbrDeviceType;
        return this;
    }

    /**
     * @return the activityIndex
     */
    public int getActivityIndex() {
        return activityIndex;
    }

    /**
     * @param activityIndex the activityIndex to set
     */
    public MbrIrKeyInfo setActivityIndex(int activityIndex) {
        this.activityIndex = activityIndex;
        return this;
    }

    /**
     * @return the mbrIrKey
     */
    public String getMbrIrKey() {
        return mbrIrKey;
    }

    /**
     * @param mbrIrKey the mbrIrKey to set
     */
    public MbrIrKeyInfo setMbrIrKey(String mbrIrKey) {
        this.mbrIrKey = mbrIrKey;
        return this;
    }

    public Date getTimestamp() {
        return new Date(timestamp.getTime());
    }

    @Override
    public boolean equals(Object o) {

        if (this == o) return true;
        if (!(o instanceof MbrIrKeyInfo)) return false;

        MbrIrKeyInfo that = (MbrIrKeyInfo) o;

        // The primitive check and the enum identity check run before the string comparison.
        if (activityIndex != that.activityIndex) return false;
        if (mbrDeviceType != that.mbrDeviceType) return false;

        // The double negation returns true when both keys are null or both are equal strings.
        return !(mbrIrKey != null ? !mbrIrKey.equals(that.mbrIrKey) : that.mbrIrKey != null);

    }

    @Override
    public int hashCode() {
        // For example, null type, null key and index 4 give 0, then 31*0+0 = 0, then 31*0+4 = 4.
        int result = mbrDeviceType != null ? mbrDeviceType.hashCode() : 0;
        result = 31 * result + (mbrIrKey != null ? mbrIrKey.hashCode() : 0);
        result = 31 * result + activityIndex;

        return result;
    }

    @Override
    public String toString() {
        // The activity index is not printed even though it affects equality.
        return "MbrIrKeyInfo{" +
                "mbrDeviceType=" + mbrDeviceType +
                ", mbrIrKey='" + mbrIrKey + '\'' +
                "}";
    }
}
