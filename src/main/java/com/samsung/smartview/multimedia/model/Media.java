/*
 * Describes one media item for sharing: mostly string fields, a MediaType defaulting to IMAGE, and
 * an in-memory Bitmap. Items move between Android components as a Parcel. The write and read
 * sequences must list fields in the same order, and the Bitmap is left out, so an unparceled copy
 * always has a null bitmap. The copy constructor, equals and hashCode each cover all fourteen
 * fields, bitmap included.
 */
package com.samsung.smartview.multimedia.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.samsung.smartview.multimedia.model.util.MediaType;

import java.io.File;

public class Media implements Parcelable, Cloneable {
	
    private String id;
    private String serverId;
    private String name;
    private String path;
    private String fileName;
    private String thumb;
    private String count;
    /**
     * Must not be null when the item is parceled, because writeToParcel calls type.getId()
     * unguarded; a fresh item starts as IMAGE.
     */
    private MediaType type = MediaType.IMAGE;
    private String dstUrl;
    private String dstUuid;
    /**
     * Kept only in memory: it is neither written to nor read from a Parcel, yet equals compares
     * it, so an item with a bitmap does not equal its own parceled round trip.
     */
    private Bitmap bitmap;
    private String duration;
    private String date;
    private String size;

    
    public Media() {
    }
    
    /**
     * Reads values in exactly the order writeToParcel writes them, restoring the type from its int
     * id through MediaType.fromId. A new field must be added to both methods in step, otherwise
     * every later value shifts.
     */
    public Media(Parcel src) {
        fileName = src.readString();
        serverId = src.readString();
        thumb = src.readString();
        count = src.readString();
        name = src.readString();
        path = src.readString();
        id = src.readString();
        type = MediaType.fromId(src.readInt());
        dstUrl = src.readString();
        dstUuid = src.readString();
        duration = src.readString();
        date = src.readString();
        size = src.readString();
    }

    /**
     * Android uses this static CREATOR to rebuild Media objects and arrays when unmarshalling a
     * Parcel.
     */
    public static final Parcelable.Creator<Media> CREATOR = new Parcelable.Creator<Media>() {
        @Override
        public Media createFromParcel(Parcel src) {
            return new Media(src);
        }

        @Override
        public Media[] newArray(int size) {
            return new Media[size];
        }
    };
    
    /**
     * A shallow copy: the strings are immutable, but the Bitmap object is shared with the source,
     * so recycling or drawing into it affects both.
     */
    public Media(Media src) {
        this.fileName = src.getFileName();
        this.serverId = src.getServerId();
        this.thumb = src.getThumb();
        this.count = src.getCount();
        this.name = src.getName();
        this.path = src.getPath();
        this.id = src.getId();
        this.type = src.getType();
        this.dstUrl = src.getDstUrl();
        this.dstUuid = src.getDstUuid();
        this.bitmap = src.getBitmap();
        this.duration = src.getDuration();
        this.date = src.getDate();
        this.size = src.getSize();
    }

    public String getId() {
        return id;
    }

    public Media setId(String id) {
        this.id = id;
        return this;
    }

    public String getServerId() {
        return serverId;
    }

    public Media setServerId(String serverId) {
        this.serverId = serverId;
        return this;
    }

    public String getName() {
        return name;
    }

    /**
     * Cuts the name at its last dot: clip.final.mp4 gives clip.final, a name with no dot is
     * returned whole, and .nomedia gives an empty string. The name must be set, because a null
     * name throws NullPointerException.
     */
    public String getSimpleName() {
        String str = getName();
        int lastIndex = str.lastIndexOf("."); //$NON-NLS-1$
        if (lastIndex != -1) {
            str = str.substring(0, lastIndex);
        }
        return str;
    }

    public Media setName(String name) {
        this.name = name;
        return this;
    }

    public String getPath() {
        return path;
    }

    public Media setPath(String path) {
        this.path = path;
        return this;
    }

    public String getFileName() {
        return fileName;
    }

    public Media setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public String getThumb() {
        return thumb;
    }

    public Media setThumb(String thumb) {
        this.thumb = thumb;
        return this;
    }

    public String getCount() {
        return count;
    }

    public Media setCount(String count) {
        this.count = count;
        return this;
    }

    public MediaType getType() {
        return type;
    }

    public Media setType(MediaType type) {
        this.type = type;
        return this;
    }

    public String getDstUrl() {
        return dstUrl;
    }

    public Media setDstUrl(String dstUrl) {
        this.dstUrl = dstUrl;
        return this;
    }

    public String getDstUuid() {
        return dstUuid;
    }

    public Media setDstUuid(String dstUuid) {
        this.dstUuid = dstUuid;
        return this;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Media setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }
    
    public String getDuration() {
		return duration;
	}

	/**
	 * Returns void, unlike most setters here, so it cannot be chained; the same holds for setDate
	 * and setSize.
	 */
	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

    @Override
    public int describeContents() {
        // Zero means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileName);
        dest.writeString(serverId);
        dest.writeString(thumb);
        dest.writeString(count);
        dest.writeString(name);
        dest.writeString(path);
        dest.writeString(id);
        dest.writeInt(type.getId());
        dest.writeString(dstUrl);
        dest.writeString(dstUuid);
        dest.writeString(duration);
        dest.writeString(date);
        dest.writeString(size);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Media)) return false;

        Media media = (Media) o;

        // Bitmap is compared with Bitmap.equals and type by reference at the end; a null field
        // matches only a null field in the other item.
        if (bitmap != null ? !bitmap.equals(media.bitmap) : media.bitmap != null) return false;
        if (count != null ? !count.equals(media.count) : media.count != null) return false;
        if (date != null ? !date.equals(media.date) : media.date != null) return false;
        if (dstUrl != null ? !dstUrl.equals(media.dstUrl) : media.dstUrl != null) return false;
        if (dstUuid != null ? !dstUuid.equals(media.dstUuid) : media.dstUuid != null) return false;
        if (duration != null ? !duration.equals(media.duration) : media.duration != null) return false;
        if (fileName != null ? !fileName.equals(media.fileName) : media.fileName != null)
            return false;
        if (id != null ? !id.equals(media.id) : media.id != null) return false;
        if (name != null ? !name.equals(media.name) : media.name != null) return false;
        if (path != null ? !path.equals(media.path) : media.path != null) return false;
        if (serverId != null ? !serverId.equals(media.serverId) : media.serverId != null)
            return false;
        if (size != null ? !size.equals(media.size) : media.size != null) return false;
        if (thumb != null ? !thumb.equals(media.thumb) : media.thumb != null) return false;
        if (type != media.type) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Mixes the same fourteen fields as equals with the multiplier 31, counting a null field
        // as 0, so items that equals accepts as equal get the same hash.
        int result = fileName != null ? fileName.hashCode() : 0;
        result = 31 * result + (serverId != null ? serverId.hashCode() : 0);
        result = 31 * result + (thumb != null ? thumb.hashCode() : 0);
        result = 31 * result + (count != null ? count.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (path != null ? path.hashCode() : 0);
        result = 31 * result + (id != null ? id.hashCode() : 0);
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (dstUrl != null ? dstUrl.hashCode() : 0);
        result = 31 * result + (dstUuid != null ? dstUuid.hashCode() : 0);
        result = 31 * result + (bitmap != null ? bitmap.hashCode() : 0);
        result = 31 * result + (duration != null ? duration.hashCode() : 0);
        result = 31 * result + (date != null ? date.hashCode() : 0);
        result = 31 * result + (size != null ? size.hashCode() : 0);
        return result;
    }
    
    /**
     * Returns the file's last-modified time in milliseconds since the epoch, or -1 when nothing
     * exists at path. File.lastModified itself gives 0 if the time cannot be read, and a null path
     * throws NullPointerException in the File constructor.
     */
    public static long getFileDate(final String path) {
		final File file = new File(path);
		long modified = -1;
		if (file.exists())
			modified = file.lastModified();
		return modified;
	}
    
}
