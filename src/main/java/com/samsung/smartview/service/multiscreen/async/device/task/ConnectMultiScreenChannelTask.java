/*
 * Asks a device to connect to the "multiscreen_media_share" channel, sending this phone's device
 * name as the "deviceName" parameter. It delivers the resulting Channel or error through the
 * inherited asyncResult.
 */
package com.samsung.smartview.service.multiscreen.async.device.task;

import com.samsung.multiscreen.channel.Channel;
import com.samsung.multiscreen.device.Device;
import com.samsung.smartview.service.multiscreen.async.device.MultiScreenDeviceTask;
import com.samsung.smartview.service.twonky.TwonkyUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class ConnectMultiScreenChannelTask extends MultiScreenDeviceTask<Channel> {

    private final Device device;

    public ConnectMultiScreenChannelTask(final Device device) {
        this.device = device;
    }

    @Override
    public void onExecute(CountDownLatch latch) {
        // This must precede the device call, because an answer that arrives before the latch is
        // set cannot count it down.
        setLatch(latch);

        final Map<String, String> params = new HashMap<String, String>();

        params.put("deviceName", TwonkyUtil.getDeviceName());

        device.connectToChannel("multiscreen_media_share", params, asyncResult);
    }

}
