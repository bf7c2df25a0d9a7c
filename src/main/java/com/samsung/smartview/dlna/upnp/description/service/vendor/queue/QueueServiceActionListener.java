/*
 * Callback interface for queue actions that arrive from another phone. Each method receives the
 * action's parameters as strings or a QueueItem. Most take a remoteUuid, and several identify an
 * item by itemId together with addTime. An implementation decides how each action changes the
 * local queue.
 */
package com.samsung.smartview.dlna.upnp.description.service.vendor.queue;

import com.samsung.smartview.multimedia.queue.model.QueueItem;

/**
 * Receives the queue actions another phone sends to this phone's QueueManager service.
 */
public interface QueueServiceActionListener {

    void addDstItemAction(QueueItem item);

    void newNowPlayingItem(QueueItem item);

    void clearAllDstItemsAction(String remoteUuid);

    void startPlayQueueAction(String startPlayTime, String startPlayDelay, String remoteUuid);

    void stopPlayQueueAction(String remoteUuid);

    void removeItemFromQueueAction(String remoteUuid, String itemId, String addTime);

    void playNext(String remoteUuid, String itemId, String addTime);

    void playPrev(String remoteUuid, String itemId, String addTime);

    void changedOrder(String remoteUuid, String[] orderedIds, String[] orderedDates1, String[] orderedDates2);
}
