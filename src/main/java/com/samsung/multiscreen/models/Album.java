/*
 * Album-level media entry that adds an artist string and a songs string.
 */
package com.samsung.multiscreen.models;

public class Album extends Media {
	public String artist;
	public String songs;
}
