/*
 * Wraps a queue entry as a list row, copying the display fields of its media once at construction,
 * and defines equality and hashing by path alone, so two rows for the same path match even if
 * their titles differ; PartyModeListManager's reorder check compares rows through this equality.
 */
package com.samsung.smartview.partymode.queue.model.ListItem;

import com.samsung.smartview.multimedia.model.Media;
import com.samsung.smartview.multimedia.model.Music;
import com.samsung.smartview.multimedia.queue.model.QueueItem;

/**
 * Model of queue list items.
 */
public class ListItem {
	private String title;
	private String path;
	private String thumbnail;
	private String artist;
	private Media media;
	private String albumId;
	private String albumName;
	private QueueItem queueItem;

	/**
	 * The media must be a Music or the cast throws ClassCastException; the title taken from
	 * getName is then overwritten by getSimpleName.
	 */
	public ListItem(QueueItem item) {
		queueItem = item;
		media = item.getMedia();
		title = media.getName();
		path = media.getPath();
		thumbnail = media.getThumb();
		artist = ((Music) media).getArtist();
		title = media.getSimpleName();
	}

	public Media getMedia() {
		return media;
	}

	public String getPath() {
		return path;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAlbumId() {
		return albumId;
	}

	public void setAlbumId(String albumId) {
		this.albumId = albumId;
	}

	public String getAlbumName() {
		return albumName;
	}

	public String getArtist() {
		return artist;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public QueueItem getQueueItem() {
		return queueItem;
	}

	/**Verifies whether a ListItem is equal to another based on its path*/
	@Override
	public boolean equals(Object o) {
		// Path must be non-null here and in hashCode; comparing by path only keeps equal rows
		// hashing alike.
		if (o instanceof ListItem) {
			ListItem itemToCompare = (ListItem) o;
			return this.getPath().equals(itemToCompare.getPath());
		} else {
			return false;
		}
	}
	
	/**Obtains a ListItem hash code based on its path.*/
	@Override
	public int hashCode() {
		return this.getPath().hashCode();
	}
}
