/*
 * Tells the host to move one queue item to a new index. The item is identified by its media's
 * server id, not by its current position. The message holds type "mediaQueuePlayer.moveItem", a
 * "queueItem" object with that id, and the target index, and is sent only over a connected
 * channel.
 */
package com.samsung.smartview.service.multiscreen.async.channel.task;

import com.samsung.multiscreen.channel.Channel;
import com.samsung.smartview.multimedia.queue.model.QueueItem;
import com.samsung.smartview.service.multiscreen.async.channel.MultiScreenChannelTask;

import java.util.concurrent.CountDownLatch;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class QueueMoveItemTask extends MultiScreenChannelTask<Void> {

    private static final String CLASS_NAME = QueueMoveItemTask.class.getName();
    private static final Logger logger = Logger.getLogger(CLASS_NAME);
    private final QueueItem queueItem;
    private final Channel channel;
    private final int newPosition;

    public QueueMoveItemTask(QueueItem queueItem, int newPosition, Channel channel) {
        this.queueItem = queueItem;
        this.channel = channel;
        this.newPosition = newPosition;
    }

    @Override
    public void onExecute(CountDownLatch latch) {        
        JSONObject rootJson = new JSONObject();
        try {            
            JSONObject mediaJson = new JSONObject();
            
            mediaJson.put("id", queueItem.getMedia().getServerId());
            rootJson.put("queueItem", mediaJson);
            // The target position is sent as a string: newPosition 2 becomes "index":"2". The
            // add-items message, by contrast, sends numeric indexes.
            rootJson.put("index", Integer.toString(newPosition));      
            rootJson.put("type", "mediaQueuePlayer.moveItem");            
           
            // A null or disconnected channel drops the move request silently.
            if ((channel != null) && (channel.isConnected())) {
                channel.getClients().host().send(rootJson.toString());
            }
        } catch (JSONException ex) {
            // A JSON error is logged and swallowed, and no move is sent.
            logger.throwing(CLASS_NAME, "onExecute", ex.getCause());
        }

    }    
}
