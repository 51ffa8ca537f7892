/*
 * Parcelable with no fields: writeToParcel writes nothing and CREATOR returns a new empty
 * instance, so only the type survives a Parcel.
 */
package com.mivorio.dev623844.app817073;

import android.os.Parcel;
import android.os.Parcelable;

// Parcelable class for an AudioItem
public final class AudioItem implements Parcelable {
    public static final Parcelable.Creator<AudioItem> CREATOR = new Parcelable.Creator() {
        public final AudioItem createFromParcel(Parcel source) {
            return new AudioItem();
        }

        public final AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };
    /**
     * Instances come only from CREATOR.
     */
    private AudioItem() {
    }

    public final int describeContents() {
        return 0;
    }

    public final void writeToParcel(Parcel parcel, int flags) {
    }
}
