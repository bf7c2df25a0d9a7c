/*
 * A song's title, artist, album names and ids, and genre, kept as strings and passed through a
 * Parcel after the fields of Media.
 */
package com.samsung.smartview.multimedia.model;

import android.os.Parcel;

/**
 * A song with its title, artist, album and genre as the media store gives them.
 */
public class Music extends Media {

    private String title;
    private String artist;
    private String artistId;
    private String albumId;
    private String albumName;
    private String genre;

    public Music() {
    }

    /**
     * Reads the fields of Media first, then its own in the order writeToParcel writes them.
     */
    public Music(Parcel in) {
        super(in);
        title = in.readString();
        artist = in.readString();
        artistId = in.readString();
        albumId = in.readString();
        albumName = in.readString();
        genre = in.readString();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setArtistId(String artistId) {
        this.artistId = artistId;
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

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Media's fields go first and then these six strings, the same order the Parcel
        // constructor reads. A field added to one side must be added to the other at the same
        // place.
        super.writeToParcel(dest, flags);
        dest.writeString(title);
        dest.writeString(artist);
        dest.writeString(artistId);
        dest.writeString(albumId);
        dest.writeString(albumName);
        dest.writeString(genre);
    }
}
