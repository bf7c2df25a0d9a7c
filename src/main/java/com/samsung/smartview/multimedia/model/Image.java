package com.samsung.smartview.multimedia.model;

import android.os.Parcel;

/**
 * A photo, or a video, with the gallery bucket (folder) it belongs to.
 */
public class Image extends Media {

    private String bucketId;
    private String bucketName;

    public Image() {
    }

    /**
     * Reads the fields of Media first, then the bucket in the order writeToParcel writes it.
     */
    public Image(Parcel in) {
        super(in);
        bucketId = in.readString();
        bucketName = in.readString();
    }

    public Image(Image src) {
        super(src);
        this.bucketId = src.bucketId;
        this.bucketName = src.bucketName;
    }

    public void setBucketId(String bucketId) {
        this.bucketId = bucketId;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(bucketId);
        dest.writeString(bucketName);
    }
}
