/*
 * Pairs a Media with its play mode and an add-date string, and sends the three through a Parcel.
 * Sorting uses the add date, read as a number, while equals and hashCode look only at the media.
 * The media type is stored at construction so writeToParcel can write its id before the media, and
 * the Parcel constructor reads that id first to pick Music or Image.
 */
package com.samsung.smartview.multimedia.queue.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.samsung.smartview.multimedia.model.Image;
import com.samsung.smartview.multimedia.model.Media;
import com.samsung.smartview.multimedia.model.Music;
import com.samsung.smartview.multimedia.model.util.MediaType;

import java.util.Date;

/**
 * Queue item, for sorting by add date and equality via {@link Media}
 * 
 */
public class QueueItem implements Parcelable, Comparable<QueueItem> {
    private final Media    media;
    private final PlayMode playMode;
    private final MediaType type;
    /**
     * The only mutable field; compareTo parses it with Long.parseLong, so it must hold a decimal
     * long.
     */
    private String         addDate;

    public enum PlayMode { QUEUE_MODE, PUSH_MODE }

    public static final Creator<QueueItem> CREATOR = new Creator<QueueItem>() {

        @Override
        public QueueItem createFromParcel(Parcel in) {
            return new QueueItem(in);
        }

        @Override
        public QueueItem[] newArray(int size) {
            return new QueueItem[size];
        }
    };

    public QueueItem(Media media, String addDate, PlayMode playMode) {
        this.media = media;
        this.addDate = addDate;
        this.playMode = playMode;
        // Cached here because writeToParcel writes this type id, which the Parcel constructor uses
        // to choose the Media subclass.
        this.type = media.getType();
    }
    
    public MediaType getType() {
        return media.getType();
    }
    
    public Media getMedia() {
        return media;
    }

    public String getAddDate() {
        return addDate;
    }
    
    public PlayMode getPlayMode() {
        return playMode;
    }

    /**
     * Returns this for chaining; a new date changes sort order but not equals or hashCode.
     */
    public QueueItem setAddDate(String addDate) {
        this.addDate = addDate;
        return this;
    }
    
    @Override
    public String toString() {
        return media.getType() + "," + media.getName() + ","
                + media.getPath() + "," + addDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Write order must match the Parcel constructor: date, type id, media fields, then mode
        // name.
        out.writeString(addDate);
        out.writeInt(type.getId());
        media.writeToParcel(out, flags);
        out.writeString(playMode.toString());
    }

    public QueueItem(Parcel in) {
        addDate = in.readString();
        type = MediaType.fromId(in.readInt());
        // AUDIO reads a Music; IMAGE, VIDEO and any other type fall back to reading an Image.
        switch (type) {
        case AUDIO:
            this.media = new Music(in);
            break;
        case IMAGE:
        case VIDEO:
            this.media = new Image(in);
            break;
        default:
            this.media = new Image(in);
            break;
        }
        // Reads the enum name written by toString; an unknown name makes valueOf throw
        // IllegalArgumentException.
        playMode = PlayMode.valueOf(in.readString());
    }

    @Override
    public int compareTo(QueueItem another) {
        // Dates "1000" and "2000" give a negative result; a null or non-numeric date throws
        // instead.
        Date data1 = new Date(Long.parseLong(addDate));
        Date data2 = new Date(Long.parseLong(another.getAddDate()));
        return data1.compareTo(data2);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof QueueItem)) {
            return false;
        }
        QueueItem that = (QueueItem) o;

        // Items with the same media but different dates or modes count as equal, matching
        // hashCode.
        return this.media.equals(that.media);
    }

    @Override
    public int hashCode() {
        return media.hashCode();
    }
}
