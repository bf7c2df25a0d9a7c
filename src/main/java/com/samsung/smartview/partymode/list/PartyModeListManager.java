package com.samsung.smartview.partymode.list;

import com.samsung.smartview.multimedia.model.Media;
import com.samsung.smartview.multimedia.queue.model.QueueItem;
import com.samsung.smartview.partymode.queue.model.ListItem.ListItem;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/*******************************************************************************
 * 
 * This class contains two lists, one for serving local items and the other to
 * contain the reordered items when old and new items lists are different.
 ******************************************************************************/

public class PartyModeListManager {

	private boolean queueItemsChangedFromBackground = false;
	/**
	 * Copy-on-write lists let callers iterate the list from getLocalItems or getReorderdItems
	 * while items are added or removed. Each iteration sees a snapshot.
	 */
	private final List<ListItem> localItems = new CopyOnWriteArrayList<ListItem>();
	private final List<ListItem> tempReorderedItems = new CopyOnWriteArrayList<ListItem>();

	/** Add item to local list for UI interaction */
	public PartyModeListManager addLocalItem(ListItem item) {
		localItems.add(item);
		return this;
	}

	/**
	 * Add an item to the temporary list for reordering when the two lists
	 * ( old and new) are not the same
	 */
	public PartyModeListManager addReorderedItem(ListItem item) {
		tempReorderedItems.add(item);
		return this;
	}

	/** Delete an item from the local list for UI interaction */
	public void deleteItemFromLocalList(Media itemForDeleting) {
		// Finds the first item whose media id matches. If none matches, nothing is removed.
		// remove() then goes through ListItem.equals, so it drops the first item with that item's
		// path.
		ListItem deleteObject = null;
		for (ListItem item : localItems) {
			if (item.getMedia().getId().equals(itemForDeleting.getId())) {
				deleteObject = item;
				break;
			}
		}
		if (deleteObject != null)
			localItems.remove(deleteObject);
	}

	/** Delete all items from the local list for UI interaction */
	public void deleteAllItemsFromLocalList() {
		localItems.clear();
	}

	/** Delete all items from the temporary list for reordering */
	public void deleteAllItemsFromReorderdList() {
		tempReorderedItems.clear();
	}

	/** Get the items from the local list */
	public List<ListItem> getLocalItems() {
		// This is the live list, not a copy, so a caller's changes alter this manager's state.
		return localItems;
	}

	/** Get the items from the reordering list */
	public List<ListItem> getReorderdItems() {
		return tempReorderedItems;
	}

	/** Check for dups in local list */
	public boolean willBeDuplicateLocalItem(Media media) {
		// Duplicates are judged by media path, not by id.
		boolean duplicate = false;
		for (ListItem tmp : getLocalItems()) {
			if (tmp.getMedia().getPath().equals(media.getPath())) {
				duplicate = true;
				break;
			}
		}
		return duplicate;
	}

	public void changeReorderedItemList(List<QueueItem> queueItems) {
		// The temporary list is rebuilt in full, in the order of queueItems.
		this.deleteAllItemsFromReorderdList();
		for (QueueItem item : queueItems) {
			addReorderedItem(new ListItem(item));
		}
	}

	public boolean isReorderingRequired() {
		List<ListItem> newItems = getReorderdItems();
		List<ListItem> oldItems = getLocalItems();

		Iterator<ListItem> oldItemsIterator = oldItems.iterator();
		Iterator<ListItem> newItemsIterator = newItems.iterator();

		// Compares position by position by path and stops at the shorter list. An empty list, or
		// lists that differ only in length, give false.
		while (oldItemsIterator.hasNext() && newItemsIterator.hasNext())
			if (!oldItemsIterator.next().equals(newItemsIterator.next()))
				return true;

		return false;
	}

	public void reorderItems() {
		// The local list becomes a copy of the reordered list's current order. The reordered list
		// is left as it is.
		this.deleteAllItemsFromLocalList();
		this.localItems.addAll(tempReorderedItems);
	}

	public void setQueueItemStatusFromBackground(
			boolean queueItemsChangedFromBackground) {
		this.queueItemsChangedFromBackground = queueItemsChangedFromBackground;
	}

	public boolean isQueueItemsChangedFromBackground() {
		return queueItemsChangedFromBackground;
	}
}
