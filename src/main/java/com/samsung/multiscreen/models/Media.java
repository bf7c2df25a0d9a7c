/*
 * Base record with public id, path, name and thumbnail fields that every model class here extends.
 */
package com.samsung.multiscreen.models;

public class Media {

	public int id;

	public String serverId;

	public String name;
	public String path;
	public String fileName;
	public String type;
	public String count;
	public String thumb;
}
