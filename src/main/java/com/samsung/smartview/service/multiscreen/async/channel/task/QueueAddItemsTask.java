/*
 * Sends the host one "mediaQueuePlayer.addItems" message listing every item from a snapshot of the
 * given list. Each item becomes an object holding its zero-based position as "index" and a nested
 * "media" object with source path, type and thumbnail. The array goes under "queueItems". Sending
 * needs a non-null, connected channel and at least one item.
 */
package com.samsung.smartview.service.multiscreen.async.channel.task;

import com.samsung.multiscreen.channel.Channel;
import com.samsung.smartview.multimedia.model.util.MediaType;
import com.samsung.smartview.multimedia.queue.model.QueueItem;
import com.samsung.smartview.service.multiscreen.async.channel.MultiScreenChannelTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueueAddItemsTask extends MultiScreenChannelTask<Void> {

    private static final String CLASS_NAME = QueueAddItemsTask.class.getName();
    private static final Logger logger = Logger.getLogger(CLASS_NAME);
    private final List<QueueItem> queueItems;
    private final Channel channel;

    public QueueAddItemsTask(List<QueueItem> queueItems, Channel channel) {
        // Copying the list means changes the caller makes later do not alter what is sent. A null
        // list throws here.
        this.queueItems = new ArrayList<>(queueItems);
        this.channel = channel;
    }

    @Override
    public void onExecute(CountDownLatch latch) {
        JSONObject rootJson = new JSONObject();
        try {
            int i = 0;
            JSONArray queueItemsJson = new JSONArray();
            // Each queue item is added to queueItemsJson with its index and media.
            for (QueueItem queueItem : queueItems) {

                String thumb = queueItem.getMedia().getThumb();
                // An image item without a thumbnail falls back to its path, so the host still gets
                // a thumb for it. A non-image item with a null thumb has that key left out by put.
                if (queueItem.getType() == MediaType.IMAGE && (thumb == null || thumb.isEmpty())) {
                    thumb = queueItem.getMedia().getPath();
                }

                JSONObject queueItemJson = new JSONObject();
                JSONObject mediaJson = new JSONObject();
                // The index counts position in the copied list, so three items are sent with
                // indexes 0, 1 and 2.
                queueItemJson.put("index", i);
                mediaJson.put("source", queueItem.getMedia().getPath());
                mediaJson.put("type", queueItem.getType());
                mediaJson.put("thumb", thumb);
                queueItemJson.put("media", mediaJson);
                queueItemsJson.put(queueItemJson);
                i++;
            }
            rootJson.put("queueItems", queueItemsJson);            
            rootJson.put("type", "mediaQueuePlayer.addItems");
            // An empty list yields an empty array, so nothing is sent.
            if ((channel != null) && (channel.isConnected()) && queueItemsJson.length() > 0) {
                channel.getClients().host().send(rootJson.toString());
            }
        } catch (JSONException ex) {
            // A JSON error aborts the whole batch: it is only logged, and no partial list is sent.
            logger.throwing(CLASS_NAME, "onExecute", ex.getCause());
        }

    }
}
