/*
 * Callbacks through which the queue manager reports remote queue actions: new items per media
 * type, a new now-playing item, removals, play, pause, next and previous, order changes, and
 * dropping one destination's items.
 */
package com.samsung.smartview.multimedia.queue;

import com.samsung.smartview.multimedia.queue.model.QueueItem;

public interface MultiMediaQueueListener {

    void changedQueueOrder(String[] msg, String[] dstUuid, String[] sourceUuid);
    
    void removeItemFromQueue(String dstDevUuid, String uuidForDeleting);
    
    void startPlayQueue(String dstDevUuid, String deviceName);
    
    void pauseQueue();
    
    void playNextItem(String currentItemId, String dstDevUuid, String deviceName);
    
    void playPrevItem(String currentItemId, String dstDevUuid, String deviceName);
    
    void newNowPlayingItem(QueueItem item);
    
    void newDstVideo(QueueItem itemForAdding);
    
    void newDstAudio(QueueItem itemForAdding);
    
    void newDstImage(QueueItem itemForAdding);
    
    void deleteDstItems(String dstDevUuid);
    
    void retrieveItemsFromFriend(String dstDevUuid);
}
