/*
 * Holds a message dialog's title, message format with its arguments, and button ids, and moves
 * them through a Parcel so AbstractDialog can save and restore them. Zero ids mean the matching
 * element is hidden.
 */
package com.samsung.smartview.ui.dialog.messagedialog;

import android.os.Parcel;
import android.os.Parcelable;

class MessageDialogContent implements Parcelable {
    int titleId;
    String messageFormat;
    Object[] messageArgs;
    int positiveButtonId;
    int negativeButtonId;

    MessageDialogContent() {

    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one method without
     * the other corrupts restored dialogs.
     */
    private MessageDialogContent(Parcel parcel) {
        titleId = parcel.readInt();
        messageFormat = parcel.readString();
        // Uses this class's loader so that argument values of non-framework types can be rebuilt.
        messageArgs = parcel.readArray(getClass().getClassLoader());
        positiveButtonId = parcel.readInt();
        negativeButtonId = parcel.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(titleId);
        dest.writeString(messageFormat);
        dest.writeArray(messageArgs);
        dest.writeInt(positiveButtonId);
        dest.writeInt(negativeButtonId);
    }

    @SuppressWarnings("hiding")
    public static final Parcelable.Creator<MessageDialogContent> CREATOR = new Parcelable.Creator<MessageDialogContent>() {
        // required field that Android uses to create your object
        @Override
        public MessageDialogContent createFromParcel(Parcel source) {
            return new MessageDialogContent(source);
        }

        // return an array of MessageDialogContent of size "size"
        @Override
        public MessageDialogContent[] newArray(int size) {
            return new MessageDialogContent[size];
        }
    };
}
