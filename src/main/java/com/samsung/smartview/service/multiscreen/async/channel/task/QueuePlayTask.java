/*
 * Sends the host a JSON object whose only field is type "mediaQueuePlayer.play", through the
 * channel given at construction.
 */
package com.samsung.smartview.service.multiscreen.async.channel.task;

import com.samsung.multiscreen.channel.Channel;
import com.samsung.smartview.service.multiscreen.async.channel.MultiScreenChannelTask;

import java.util.concurrent.CountDownLatch;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class QueuePlayTask extends MultiScreenChannelTask<Void> {

    private static final String CLASS_NAME = QueuePlayTask.class.getName();
    private static final Logger logger = Logger.getLogger(CLASS_NAME);
    private final Channel channel;

    public QueuePlayTask(Channel channel) {
        this.channel = channel;
    }

    @Override
    public void onExecute(CountDownLatch latch) {
        JSONObject rootJson = new JSONObject();
        try {
            rootJson.put("type", "mediaQueuePlayer.play");           
            
            // The play request is skipped silently when the channel is null or not connected.
            if ((channel != null) && (channel.isConnected())) {
                channel.getClients().host().send(rootJson.toString());
            }
        } catch (JSONException ex) {
            // A JSON error is only logged, and nothing is sent.
            logger.throwing(CLASS_NAME, "onExecute", ex.getCause());
        }

    }    
}
