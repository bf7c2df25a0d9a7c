package com.samsung.multiscreen.device.impl;

// Stand-in for the TV maker's multiscreen SDK 1.x (not served by any registry).

import java.util.HashMap;
import java.util.Map;

import com.samsung.multiscreen.device.Device;

/** Makes a device from its attributes, as the TV sends them or as Device.getAttributes gave them. */
public final class DeviceFactory {

    private DeviceFactory() {
    }

    public static Device createWithMap(Map<String, Object> map) {
        Map<String, String> attributes = new HashMap<String, String>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            if (entry.getValue() != null) {
                attributes.put(entry.getKey(), entry.getValue().toString());
            }
        }
        return new Device(attributes);
    }
}
