/*
 * Sends the host a "mediaPanelPlayer.setCurrentTime" message carrying the int time fixed at
 * construction. The message goes only over a non-null, connected channel.
 */
package com.samsung.smartview.service.multiscreen.async.channel.task;

import com.samsung.multiscreen.channel.Channel;
import com.samsung.smartview.service.multiscreen.async.channel.MultiScreenChannelTask;

import java.util.concurrent.CountDownLatch;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaPanelPlayerSetCurrentTimeTask extends MultiScreenChannelTask<Void> {

    private static final String CLASS_NAME = MediaPanelPlayerSetCurrentTimeTask.class.getName();
    private static final Logger logger = Logger.getLogger(CLASS_NAME);
    private final Channel channel;
    private final int currentTime;

    public MediaPanelPlayerSetCurrentTimeTask(Channel channel, int currentTime) {
        this.channel = channel;
        this.currentTime = currentTime;
    }

    @Override
    public void onExecute(CountDownLatch latch) {
        JSONObject rootJson = new JSONObject();
        try {
            rootJson.put("type", "mediaPanelPlayer.setCurrentTime");    
            // The time is sent as a JSON string rather than a number: currentTime 90 becomes
            // "currentTime":"90". The int is passed unchanged, so zero or negative values go out
            // as given.
            rootJson.put("currentTime", Integer.toString(currentTime));     
            
            // A null or disconnected channel drops the message without retry.
            if ((channel != null) && (channel.isConnected())) {
                channel.getClients().host().send(rootJson.toString());
            }
        } catch (JSONException ex) {
            // A JSON error is only logged, and nothing is sent.
            logger.throwing(CLASS_NAME, "onExecute", ex.getCause());
        }

    }    
}
