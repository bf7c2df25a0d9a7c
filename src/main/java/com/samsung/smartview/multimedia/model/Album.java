/*
 * An album from the media store with its cover art path, artist and song count, all kept as
 * strings and carried through a Parcel after the fields of Media.
 */
package com.samsung.smartview.multimedia.model;

import android.os.Parcel;

/**
 * A music album: its cover art path, its artist and its number of songs.
 */
public class Album extends Media {

    private String art;
    private String artist;
    private String songs;

    public Album() {
    }

    /**
     * Reads art, artist and songs in the order writeToParcel writes them. Changing one order
     * without the other mismatches the fields.
     */
    public Album(Parcel in) {
        super(in);
        art = in.readString();
        artist = in.readString();
        songs = in.readString();
    }

    public String getArt() {
        return art;
    }

    public void setArt(String art) {
        this.art = art;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getSongs() {
        return songs;
    }

    public void setSongs(String songs) {
        this.songs = songs;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(art);
        dest.writeString(artist);
        dest.writeString(songs);
    }
}
