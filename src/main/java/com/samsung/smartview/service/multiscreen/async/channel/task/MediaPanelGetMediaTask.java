/*
 * Sends the host a JSON object whose only field is type "mediaPanel.currentMedia", through the
 * channel given at construction.
 */
package com.samsung.smartview.service.multiscreen.async.channel.task;

import com.samsung.multiscreen.channel.Channel;
import com.samsung.smartview.service.multiscreen.async.channel.MultiScreenChannelTask;

import java.util.concurrent.CountDownLatch;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaPanelGetMediaTask extends MultiScreenChannelTask<Void> {

    private static final String CLASS_NAME = MediaPanelGetMediaTask.class.getName();
    private static final Logger logger = Logger.getLogger(CLASS_NAME);
    private final Channel channel;

    public MediaPanelGetMediaTask(Channel channel) {
        this.channel = channel;
    }

    @Override
    public void onExecute(CountDownLatch latch) {
        JSONObject rootJson = new JSONObject();
        try {
            rootJson.put("type", "mediaPanel.currentMedia");           
            
            // When the channel is null or not connected the message is dropped, with no retry and
            // no queuing for later.
            if ((channel != null) && (channel.isConnected())) {
                channel.getClients().host().send(rootJson.toString());
            }
        } catch (JSONException ex) {
            // A JSONException from put is only logged. The task then ends without sending
            // anything.
            logger.throwing(CLASS_NAME, "onExecute", ex.getCause());
        }

    }   
}
