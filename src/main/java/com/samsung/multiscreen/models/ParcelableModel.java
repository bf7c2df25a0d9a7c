/*
 * Wraps a Media model so it can travel inside an Android Parcel. writeToParcel writes a type tag
 * (1 for Image, 2 for Audio, 0 otherwise), then the shared id, name, path and thumb, then the
 * subtype's own fields. The private Parcel constructor, reached through CREATOR, reads the tag,
 * builds the matching class and reads the same sequence back.
 */
package com.samsung.multiscreen.models;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableModel implements Parcelable {

	/**
	 * The framework calls createFromParcel to rebuild instances, so an Audio written with tag 2
	 * comes back as an Audio.
	 */
	public static final Parcelable.Creator<ParcelableModel> CREATOR = new Parcelable.Creator<ParcelableModel>() {
		public ParcelableModel createFromParcel(Parcel in) {
			return new ParcelableModel(in);
		}

		public ParcelableModel[] newArray(int size) {
			return new ParcelableModel[size];
		}
	};

	public Media getModel() {
		return model;
	}

	public void setModel(Media model) {
		this.model = model;
	}

	private Media model;

	public ParcelableModel(Media model) {
		this.model = model;
	}

	/**
	 * Reads fields in the exact order writeToParcel writes them: type, id, name, path, thumb, then
	 * the subtype fields. Changing
	 * one side without the other shifts every later field.
	 */
	private ParcelableModel(Parcel in) {

		// The tag picks the concrete class, so an Album or QueueItem written as 0 comes back as a
		// plain Media with only id, name, path and thumb set.
		int type = in.readInt();
		if (type == 1) {
			this.model = new Image();
		} else if (type == 2) {
			this.model = new Audio();
		} else {
			this.model = new Media();
		}
		this.model.id = in.readInt();
		this.model.name = in.readString();
		this.model.path = in.readString();
		this.model.thumb = in.readString();

		if (model instanceof Image) {
			((Image) model).bucketId = in.readString();
			((Image) model).bucketName = in.readString();
		} else if (model instanceof Audio) {
			((Audio) model).albumId = in.readString();
			((Audio) model).albumName = in.readString();
			((Audio) model).artist = in.readString();
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Image is tested before Audio, and the nested conditional yields the same tag the
		// constructor branches on.
		dest.writeInt(model instanceof Image ? 1 : (model instanceof Audio ? 2 : 0));
		dest.writeInt(model.id);
		dest.writeString(model.name);
		dest.writeString(model.path);
		dest.writeString(model.thumb);

		if (model instanceof Image) {
			dest.writeString(((Image) model).bucketId);
			dest.writeString(((Image) model).bucketName);
		} else if (model instanceof Audio) {
			dest.writeString(((Audio) model).albumId);
			dest.writeString(((Audio) model).albumName);
			dest.writeString(((Audio) model).artist);
		}

	}
}
