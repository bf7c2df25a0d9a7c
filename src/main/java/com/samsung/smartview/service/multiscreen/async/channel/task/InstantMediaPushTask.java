/*
 * Pushes one queue item to the host as a "media.new" message, e.g.
 * {"type":"media.new","queueItem":{"source":path,"type":type,"thumb":thumb}}. onExecute builds the
 * JSON only when the media path is non-empty, and sends it only over a non-null, connected
 * channel. The finally block counts down the latch whether the message was sent, skipped or
 * failed, so a caller waiting on it is released.
 */
package com.samsung.smartview.service.multiscreen.async.channel.task;

import com.samsung.multiscreen.channel.Channel;
import com.samsung.smartview.multimedia.model.util.MediaType;
import com.samsung.smartview.multimedia.queue.model.QueueItem;
import com.samsung.smartview.service.multiscreen.async.channel.MultiScreenChannelTask;

import java.util.concurrent.CountDownLatch;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class InstantMediaPushTask extends MultiScreenChannelTask<Void> {

    private static final String CLASS_NAME = InstantMediaPushTask.class.getName();
    private static final Logger logger = Logger.getLogger(CLASS_NAME);
    private final QueueItem queueItem;
    private final Channel channel;

    public InstantMediaPushTask(QueueItem queueItem, Channel channel) {
        this.queueItem = queueItem;
        this.channel = channel;
    }

    @Override
    public void onExecute(CountDownLatch latch) {
         JSONObject rootJson = new JSONObject();
        try {
            
            if ((queueItem.getMedia().getPath() != null) && (!queueItem.getMedia().getPath().isEmpty())) {
              
                JSONObject mediaJson = new JSONObject();
                
                String thumb = queueItem.getMedia().getThumb();
                // An image with no thumbnail reuses its own path: an image with thumb "" and path
                // p is sent with thumb p. Other types keep a null or empty thumb, and put leaves a
                // null thumb out of the JSON.
                if (queueItem.getType() == MediaType.IMAGE && (thumb == null || thumb.isEmpty())) {
                    thumb = queueItem.getMedia().getPath();
                }
                rootJson.put("type", "media.new");               
                mediaJson.put("source", queueItem.getMedia().getPath());
                mediaJson.put("type", queueItem.getType().toString());
                mediaJson.put("thumb", thumb);
                rootJson.put("queueItem", mediaJson);              
                
                if ((channel != null) && (channel.isConnected())) {
                    channel.getClients().host().send(rootJson.toString());
                }
            }
        } catch (JSONException ex) {
            // A JSON failure is logged and swallowed, so nothing is sent, but the finally block
            // still releases the latch.
            logger.throwing(CLASS_NAME, "onExecute", ex.getCause());
        } finally {
            if (latch != null) {
                latch.countDown();
            }
        }

    }    
}
