/*
 * Wraps a discovered TV for list display: equality and hashing delegate to the wrapped TVINFO,
 * toString prefixes its name with a TV label, and sorting orders items by name.
 */
package com.samsung.smartview.ui.discovery;

import com.sec.android.app.qwertyremocon.rccore.TVINFO;

public class DeviceDiscoveryAdapterItem implements Comparable<DeviceDiscoveryAdapterItem> {

    private static final boolean DEBUG = false;

    public final TVINFO device;

    public DeviceDiscoveryAdapterItem(TVINFO device) {
        this.device = device;
    }

    @Override
    public String toString() {
        return "[TV]" + device.m_szName;
    }

    @Override
    public boolean equals(Object o) {

        if (this == o)
            return true;

        if (!(o instanceof DeviceDiscoveryAdapterItem)) {
            return false;
        }

        DeviceDiscoveryAdapterItem that = (DeviceDiscoveryAdapterItem) o;

        return device.equals(that.device);
    }

    @Override
    public int hashCode() {
        return device.hashCode();
    }

    @Override
    public int compareTo(DeviceDiscoveryAdapterItem another) {

        // Compares names ignoring case, so "abc" sorts before "Bcd", and two different devices
        // with the same name compare as 0.
        return device.m_szName.compareToIgnoreCase(another.device.m_szName);
    }
}
