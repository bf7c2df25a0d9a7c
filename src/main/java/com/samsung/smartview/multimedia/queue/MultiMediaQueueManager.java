/*
 * Holds this phone's playback queue: items added locally, items received from other phones grouped
 * by destination uuid, and the item now playing. Local and remote items sit in copy-on-write
 * lists, so readers can iterate while other threads add or remove. Remote queue actions arrive
 * through the QueueServiceActionListener that getQueueServiceActionListener returns. Its inner
 * implementation stores added items or drops a remote uuid's items where the action calls for
 * that, then hands the action to each registered MultiMediaQueueListener. Listeners must be
 * registered before actions arrive, because past actions are not replayed.
 */
package com.samsung.smartview.multimedia.queue;

import com.samsung.smartview.dlna.upnp.description.service.vendor.queue.QueueServiceActionListener;
import com.samsung.smartview.multimedia.MultiMediaService;
import com.samsung.smartview.multimedia.model.Media;
import com.samsung.smartview.multimedia.model.util.MediaType;
import com.samsung.smartview.multimedia.queue.model.QueueItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Logger;

public class MultiMediaQueueManager {

    private static final String CLASS_NAME = MultiMediaQueueManager.class.getName();

    private static final Logger logger = Logger.getLogger(CLASS_NAME);

    private final MultiMediaService mmService;

    /**
     * Guards nowPlayingItem, so a read sees the latest value written by setNowPlayingItem from
     * another thread.
     */
    private final Object npLock = new Object();

    private final List<QueueItem> localItems;

    /**
     * Remote items keyed by the destination uuid of each item's Media, so one remote phone's items
     * can be dropped in a single remove.
     */
    private final Map<String, List<QueueItem>> dstItems;

    private QueueItem nowPlayingItem;

    /**
     * Copy-on-write, so a listener may register or unregister while callbacks are being delivered
     * without breaking the loop.
     */
    private final List<MultiMediaQueueListener> queueListeners;

    /**
     * Created once with the manager, so every caller of getQueueServiceActionListener gets the
     * same instance.
     */
    private final QueueServiceActionListener queueServiceActionListener = new QueueActionsToListeners();

    public MultiMediaQueueManager(MultiMediaService mmService) {
        this.mmService = mmService;
        this.localItems = new CopyOnWriteArrayList<QueueItem>();
        this.queueListeners = new CopyOnWriteArrayList<MultiMediaQueueListener>();
        // Map access is concurrent, and each per-uuid list is a copy-on-write list created in
        // addDstItem.
        this.dstItems = new ConcurrentHashMap<String, List<QueueItem>>();
    }

    /**
     * @return the dstItems
     */
    public List<QueueItem> getDstItems() {
        // Flattens all per-uuid lists into a new list the caller may change freely; the order
        // across uuids follows the map's iteration, which is unspecified.
        List<QueueItem> allDstItems = new ArrayList<QueueItem>();
        for (List<QueueItem> itemsByUuid : this.dstItems.values()) {
            for (QueueItem item : itemsByUuid) {
                allDstItems.add(item);
            }
        }
        return allDstItems;
    }

    public void registerListener(MultiMediaQueueListener listener) {
        // Skips a listener that is already present, so it is never called twice for one action.
        if (!this.queueListeners.contains(listener)) {
            this.queueListeners.add(listener);
        }
    }

    public void unregisterListener(MultiMediaQueueListener listener) {
        if (this.queueListeners.contains(listener)) {
            this.queueListeners.remove(listener);
        }
    }

    /**
     * Returns the live list rather than a copy, so changes made through it change the queue
     * itself.
     */
    public List<QueueItem> getLocalItems() {
        return this.localItems;
    }

    /**
     * Filters the local items into a new list, keeping queue order; the audio and image variants
     * below work the same way.
     */
    public List<QueueItem> getLocalVideoItems() {
        List<QueueItem> resultList = new ArrayList<QueueItem>();
        for (QueueItem item : this.localItems) {
            if (item.getType() == MediaType.VIDEO) {
                resultList.add(item);
            }
        }
        return resultList;
    }

    public List<QueueItem> getLocalAudioItems() {
        List<QueueItem> resultList = new ArrayList<QueueItem>();
        for (QueueItem item : this.localItems) {
            if (item.getType() == MediaType.AUDIO) {
                resultList.add(item);
            }
        }
        return resultList;
    }

    public List<QueueItem> getLocalImageItems() {
        List<QueueItem> resultList = new ArrayList<QueueItem>();
        for (QueueItem item : this.localItems) {
            if (item.getType() == MediaType.IMAGE) {
                resultList.add(item);
            }
        }
        return resultList;
    }

    /**
     * Appends without a duplicate check, so willBeDuplicateLocalItem must be called first when
     * repeats must be avoided; returning this lets calls chain.
     */
    public MultiMediaQueueManager addLocalItem(QueueItem item) {
        this.localItems.add(item);
        return this;
    }

    public MultiMediaQueueManager addDstItem(QueueItem item) {
        // The lock makes the containsKey test and the put one step for concurrent addDstItem
        // calls, so two items for a new uuid cannot each create a list and lose one of them.
        synchronized (this.dstItems) {
            if (this.dstItems.containsKey(item.getMedia().getDstUuid())) {
                this.dstItems.get(item.getMedia().getDstUuid()).add(item);
            } else {
                List<QueueItem> list = new CopyOnWriteArrayList<QueueItem>();
                list.add(item);
                this.dstItems.put(item.getMedia().getDstUuid(), list);
            }
        }
        return this;
    }

    public void clearAllDstItems() {
        this.dstItems.clear();
    }

    public void deleteItemFromDstList(Media itemForDeleting) {
        // Removes only the first item whose media id matches, within the list for that media's
        // destination uuid; an unknown uuid or id leaves everything unchanged.
        List<QueueItem> itemsByUuid = this.dstItems.get(itemForDeleting.getDstUuid());
        if (itemsByUuid != null) {
            QueueItem deleteObject = null;
            for (QueueItem item : itemsByUuid) {
                if (item.getMedia().getId().equals(itemForDeleting.getId())) {
                    deleteObject = item;
                    break;
                }
            }
            if (deleteObject != null) {
                this.dstItems.get(itemForDeleting.getDstUuid()).remove(deleteObject);
            }
        }
    }

    public void deleteItemFromLocalList(Media itemForDeleting) {
        // Matches by media id only and removes the first match; path and type are not compared
        // here.
        QueueItem deleteObject = null;
        for (QueueItem item : this.localItems) {
            if (item.getMedia().getId().equals(itemForDeleting.getId())) {
                deleteObject = item;
                break;
            }
        }
        if (deleteObject != null) {
            this.localItems.remove(deleteObject);
        }
    }

    /**
     * An item counts as a duplicate only when its type, media id and media path all match an item
     * already in the local list; the same id at a different path is not a duplicate.
     */
    public boolean willBeDuplicateLocalItem(Media media) {
        boolean duplicate = false;
        for (QueueItem tmp : this.localItems) {
            if (tmp.getType() == media.getType()) {
                if (tmp.getMedia().getId().equals(media.getId()) && tmp.getMedia().getPath().equals(media.getPath())) {
                    duplicate = true;
                    break;
                }
            }
        }
        return duplicate;
    }

    /**
     * @return the nowPlayingItem
     */
    public QueueItem getNowPlayingItem() {
        synchronized (npLock) {
            return nowPlayingItem;
        }
    }

    /**
     * @param nowPlayingItem
     *            the nowPlayingItem to set
     */
    public void setNowPlayingItem(QueueItem nowPlayingItem, boolean isNeedNotifyFriends) {
        synchronized (npLock) {
            this.nowPlayingItem = nowPlayingItem;
        }
    }

    /**
     * Applies the queue actions another phone sends to this phone's QueueManager service and tells
     * the registered listeners of them.
     */
    public QueueServiceActionListener getQueueServiceActionListener() {
        return queueServiceActionListener;
    }

    /**
     * Turns each remote queue action into listener callbacks; only item additions and clears
     * change stored state, and every other action is only forwarded.
     */
    private final class QueueActionsToListeners implements QueueServiceActionListener {

        @Override
        public void addDstItemAction(QueueItem item) {
            // Stored before the listeners run, so a listener that reads getDstItems inside its
            // callback already sees the new item.
            addDstItem(item);
            for (MultiMediaQueueListener listener : queueListeners) {
                if (item.getType() == MediaType.VIDEO) {
                    listener.newDstVideo(item);
                } else if (item.getType() == MediaType.AUDIO) {
                    listener.newDstAudio(item);
                } else {
                    listener.newDstImage(item);
                }
            }
        }

        @Override
        public void newNowPlayingItem(QueueItem item) {
            // Does not update nowPlayingItem itself; the item is only passed on to the listeners.
            for (MultiMediaQueueListener listener : queueListeners) {
                listener.newNowPlayingItem(item);
            }
        }

        @Override
        public void clearAllDstItemsAction(String remoteUuid) {
            // A null uuid leaves the map untouched, since ConcurrentHashMap rejects null keys, but
            // the listeners are still told, with null.
            if (remoteUuid != null) {
                dstItems.remove(remoteUuid);
            }
            for (MultiMediaQueueListener listener : queueListeners) {
                listener.deleteDstItems(remoteUuid);
            }
        }

        @Override
        public void startPlayQueueAction(String startPlayTime, String startPlayDelay, String remoteUuid) {
            for (MultiMediaQueueListener listener : queueListeners) {
                listener.startPlayQueue(startPlayTime, startPlayDelay);
            }
        }

        @Override
        public void stopPlayQueueAction(String remoteUuid) {
            // The remote uuid is not passed on; every listener is simply told to pause.
            for (MultiMediaQueueListener listener : queueListeners) {
                listener.pauseQueue();
            }
        }

        @Override
        public void removeItemFromQueueAction(String remoteUuid, String itemId, String addTime) {
            for (MultiMediaQueueListener listener : queueListeners) {
                listener.removeItemFromQueue(itemId, addTime);
            }
        }

        @Override
        public void playNext(String remoteUuid, String itemId, String addTime) {
            for (MultiMediaQueueListener listener : queueListeners) {
                listener.playNextItem(remoteUuid, itemId, addTime);
            }
        }

        @Override
        public void playPrev(String remoteUuid, String itemId, String addTime) {
            for (MultiMediaQueueListener listener : queueListeners) {
                listener.playPrevItem(remoteUuid, itemId, addTime);
            }
        }

        @Override
        public void changedOrder(String remoteUuid, String[] orderedIds, String[] orderedDates1, String[] orderedDates2) {
            for (MultiMediaQueueListener listener : queueListeners) {
                listener.changedQueueOrder(orderedIds, orderedDates1, orderedDates2);
            }
        }
    }
}
