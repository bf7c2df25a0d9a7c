/*
 * Keeps an ordered, duplicate-free list of devices, where duplicates are judged by MBRDevice
 * equals. addMbrDevice returns this for chaining, and the getter returns the backing list itself.
 */
package com.samsung.smartview.service.emp.impl.plugin.secondtv.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MBRDeviceList implements Serializable {

    private static final long serialVersionUID = 3734740634540575061L;

    private final Date timestamp = new Date();

    private final List<MBRDevice> mbrDeviceList = new ArrayList<MBRDevice>();

    public List<MBRDevice> getMbrDeviceList() {
        return mbrDeviceList;
    }

    public MBRDeviceList addMbrDevice(MBRDevice mbrDevice) {

        // A linear contains check means a device equal to one already held is skipped and the
        // first one is kept. "Equal" here means same brand, type, model and source, with any
        // activity index. A null is added at most once.
        if (!mbrDeviceList.contains(mbrDevice)) {
            mbrDeviceList.add(mbrDevice);
        }
        return this;
    }

    public Date getTimestamp() {
        return new Date(timestamp.getTime());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MBRDeviceList)) return false;

        MBRDeviceList that = (MBRDeviceList) o;

        // List equality is order-sensitive, so the same devices added in a different order compare
        // unequal.
        return mbrDeviceList.equals(that.mbrDeviceList);

    }

    @Override
    public int hashCode() {
        return mbrDeviceList.hashCode();
    }

    @Override
    public String toString() {
        return "MBRDeviceList{" +
                "mbrDeviceList=" + mbrDeviceList +
                "}";
    }
}
