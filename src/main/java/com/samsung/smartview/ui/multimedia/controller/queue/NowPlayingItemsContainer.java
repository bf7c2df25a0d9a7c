/*
 * Holds the items shown in the now-playing queue as a sorted list, and keeps next, play and pause
 * in step with its size. Items arrive through addQueueItem or getItemsInFirst, which copies local
 * items and then dst items from the queue manager. Every insertion goes through addInOrder, which
 * places the item by binary search and then reports the new size to the listener. The list is a
 * CopyOnWriteArrayList, so loops over it read a snapshot while other inserts go on.
 */
package com.samsung.smartview.ui.multimedia.controller.queue;

import android.view.View;

import com.samsung.smartview.multimedia.MultiMediaService;
import com.samsung.smartview.multimedia.model.util.MediaType;
import com.samsung.smartview.multimedia.queue.model.QueueItem;
import com.samsung.smartview.ui.multimedia.adapter.MultiMediaQueueAdapter;
import com.samsung.smartview.ui.multimedia.ui.MultiMediaNowPlayingUi;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

final class NowPlayingItemsContainer implements MultiMediaQueue.QueueItemsContainer {
    
    private final MultiMediaNowPlayingUi ui;

    /**
     * Must stay sorted by QueueItem's natural ordering for the binary search in addInOrder to find
     * correct positions.
     */
    private final List<QueueItem> items;

    /**
     * Reference to instance of multi media service 
     */
    private final MultiMediaService mmService;
    
    /**
     * Listener of now playing queue size
     */
    private final MultiMediaQueueAdapter.QueueSizeListener sizeListener = new MultiMediaQueueAdapter.QueueSizeListener() {

        @Override
        public void onNewSize(int newSize) {
            // Unlike the data-screen listener, this one does nothing when the central control
            // container is hidden.
            if (ui.getCurrentUi().getQueueUiHolder().getCentralBtnContainer().getVisibility() == View.VISIBLE) {
                QueueItem nowPlayingItem = mmService.getQueueManager().getNowPlayingItem();
                if (newSize > 0) {
                    ui.getCurrentUi().getQueueUiHolder().getNextBtn().setEnabled(true);
                    if (nowPlayingItem != null && nowPlayingItem.getType() == MediaType.IMAGE) {
                        ui.getCurrentUi().getQueueUiHolder().getPauseBtn().setEnabled(true);
                        ui.getCurrentUi().getQueueUiHolder().getPlayBtn().setEnabled(true);
                    }
                } else {
                    ui.getCurrentUi().getQueueUiHolder().getNextBtn().setEnabled(false);
                    if (nowPlayingItem != null && nowPlayingItem.getType() == MediaType.IMAGE) {
                        ui.getCurrentUi().getQueueUiHolder().getPauseBtn().setEnabled(false);
                        ui.getCurrentUi().getQueueUiHolder().getPlayBtn().setEnabled(false);
                    }
                }
            } 
        }
    };
    
    NowPlayingItemsContainer(MultiMediaNowPlayingUi multiMediaUI, MultiMediaService mmService) {
        this.ui = multiMediaUI;
        this.items = new CopyOnWriteArrayList<QueueItem>();
        this.mmService = mmService;
    }
    
    @Override
    public void addQueueItem(QueueItem queueItem) {
        addInOrder(queueItem);
    }

    public int addInOrder(QueueItem queueItem) {
        int index = Collections.binarySearch(items, queueItem);

        // A miss returns -(insertion point) - 1, which is mapped back to the insertion point: for
        // [a, c], inserting b gives -2, so index 1. A hit at index i inserts right after it, at i
        // + 1.
        index = index < 0 ? -index - 1 : index + 1;

        items.add(index, queueItem);
        // The listener fires once per insertion, so a bulk load triggers it for every item.
        sizeListener.onNewSize(items.size());
        return index;
    }

    public void getItemsInFirst() {
        // No check for items already present, so each call inserts every local and dst item again.
        List<QueueItem> locals = mmService.getQueueManager().getLocalItems();
        for (QueueItem queueItem : locals) {
            addInOrder(queueItem);
        }
        List<QueueItem> dsts = mmService.getQueueManager().getDstItems();
        for (QueueItem queueItem : dsts) {
            addInOrder(queueItem);
        }
    }

    public QueueItem findItem(String id, String addDate) {
        QueueItem result = null;
        
        // A null id or addDate, or an empty list, gives null. Otherwise the first item matching
        // both media id and add date is returned.
        if (!items.isEmpty() && id != null && addDate != null) {
            for (QueueItem item : items) {
                if (item.getMedia().getId().equals(id) && item.getAddDate().equals(addDate)) {
                    result = item;
                    break;
                }
            }
        }

        return result;
    }

    public List<QueueItem> getItems() {
        // Returns the backing list itself, not a copy, so changes made through it bypass the
        // sorted insert and the size listener.
        return items;
    }

    public MultiMediaQueueAdapter.QueueSizeListener getSizeListener() {
        return sizeListener;
    }
}
