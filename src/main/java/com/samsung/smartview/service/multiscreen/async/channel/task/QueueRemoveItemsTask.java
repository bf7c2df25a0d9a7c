/*
 * Tells the host to remove one queue item with a "mediaQueuePlayer.removeItems" message. Its
 * "queueItems" array holds a single object carrying the item's media server id. The message is
 * sent only over a non-null, connected channel.
 */
package com.samsung.smartview.service.multiscreen.async.channel.task;

import com.samsung.multiscreen.channel.Channel;
import com.samsung.smartview.multimedia.queue.model.QueueItem;
import com.samsung.smartview.service.multiscreen.async.channel.MultiScreenChannelTask;

import java.util.concurrent.CountDownLatch;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueueRemoveItemsTask extends MultiScreenChannelTask<Void> {

    private static final String CLASS_NAME = QueueRemoveItemsTask.class.getName();
    private static final Logger logger = Logger.getLogger(CLASS_NAME);
    private final QueueItem queueItem;
    private final Channel channel;

    public QueueRemoveItemsTask(QueueItem queueItem, Channel channel) {
        this.queueItem = queueItem;
        this.channel = channel;
    }

    @Override
    public void onExecute(CountDownLatch latch) {
        JSONObject rootJson = new JSONObject();
        try {

            JSONArray queueItemsJson = new JSONArray();
            JSONObject mediaJson = new JSONObject();

            // The item is identified by its server id, not by its path or position. A null id
            // makes put drop the key, which leaves an empty object in the array.
            mediaJson.put("id", queueItem.getMedia().getServerId());
            queueItemsJson.put(mediaJson);

            rootJson.put("queueItems", queueItemsJson);
            rootJson.put("type", "mediaQueuePlayer.removeItems");
            // The array always has its one entry at this point, so in practice only the channel
            // state decides whether the message is sent.
            if ((channel != null) && 
                    (channel.isConnected()) && queueItemsJson.length() > 0) {
                channel.getClients().host().send(rootJson.toString());
            }
        } catch (JSONException ex) {
            // A JSON error is logged and swallowed, and no removal is sent.
            logger.throwing(CLASS_NAME, "onExecute", ex.getCause());
        }
    }   
}
