/*
 * Audio track entry that adds title, album, artist, genre, bucket and duration values to the
 * shared media fields.
 */
package com.samsung.multiscreen.models;

public class Audio extends Media {
	public String title;
	public String albumId;
	public String albumName;
	public String artist;
	public String artistId;
	public String genre;
	public String genreId;
	public String bucket;
	public String bucketId;
	public String duration;
}
