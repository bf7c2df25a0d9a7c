package com.samsung.smartview.multimedia.model;

import android.os.Parcel;

/**
 * A music artist with the number of tracks and albums the media store counts for it.
 */
public class Artist extends Media {

    private String tracks;
    private String albums;

    public Artist() {
    }

    public Artist(Parcel in) {
        super(in);
        tracks = in.readString();
        albums = in.readString();
    }

    public String getTracks() {
        return tracks;
    }

    public void setTracks(String tracks) {
        this.tracks = tracks;
    }

    public String getAlbums() {
        return albums;
    }

    public void setAlbums(String albums) {
        this.albums = albums;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(tracks);
        dest.writeString(albums);
    }
}
