/*
 * Queue entry that can be built from any Media by copying id, serverId, name, path, fileName and
 * thumb. Its own type field hides the inherited one, and album, artist and type start null.
 */
package com.samsung.multiscreen.models;

public class QueueItem extends Media {

	public String album;
	public String artist;
	public String type;

	public QueueItem() {
	}

	public QueueItem(Media data) {
		id = data.id;
		serverId = data.serverId;
		name = data.name;
		path = data.path;
		fileName = data.fileName;
		thumb = data.thumb;
	}
}
