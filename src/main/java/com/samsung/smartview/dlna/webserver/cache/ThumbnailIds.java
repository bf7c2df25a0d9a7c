/*
 * Holds three thumbnail ids (image, video, audio) plus a settable queue image width and height,
 * and can be passed as an Android Parcel. Only the three ids go through the parcel, so a copy
 * rebuilt through CREATOR has width and height of zero.
 */
package com.samsung.smartview.dlna.webserver.cache;

import android.os.Parcel;
import android.os.Parcelable;

public class ThumbnailIds implements Parcelable {

	private final int imageThumbId;
	private final int videoThumbId;
	private final int audioThumbId;
	private int queueImageWidth;
	private int queueImageHeight;

	/**
	 * Android uses CREATOR to rebuild instances from a parcel; it delegates to the Parcel
	 * constructor.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

		public ThumbnailIds createFromParcel(Parcel in) {
			return new ThumbnailIds(in);
		}

		public ThumbnailIds[] newArray(int size) {
			return new ThumbnailIds[size];
		}
	};

	public ThumbnailIds(int imageThumbId, int videoThumbId, int audioThumbId) {
		this.imageThumbId = imageThumbId;
		this.videoThumbId = videoThumbId;
		this.audioThumbId = audioThumbId;
	}

	public ThumbnailIds(Parcel in) {
		// The ids are read in the same order writeToParcel writes them (image, video, audio);
		// changing one order without the other swaps the values.
		this.imageThumbId = in.readInt();
		this.videoThumbId = in.readInt();
		this.audioThumbId = in.readInt();
	}

	public int getImageThumbId() {
		return imageThumbId;
	}

	public int getVideoThumbId() {
		return videoThumbId;
	}

	public int getAudioThumbId() {
		return audioThumbId;
	}

	public int getQueueImageWidth() {
		return queueImageWidth;
	}

	public void setQueueImageWidth(int queueImageWidth) {
		this.queueImageWidth = queueImageWidth;
	}

	public int getQueueImageHeight() {
		return queueImageHeight;
	}

	public void setQueueImageHeight(int queueImageHeight) {
		this.queueImageHeight = queueImageHeight;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(this.imageThumbId);
		out.writeInt(this.videoThumbId);
		out.writeInt(this.audioThumbId);
	}

}
