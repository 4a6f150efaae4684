/*
 * Parcelable creator for ParcelRecord: createFromParcel calls the ParcelRecord(Parcel)
 * constructor, and newArray allocates an empty array of the given size.
 */
package com.mm.sitterunion.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ParcelRecordCreator implements Parcelable.Creator<ParcelRecord> {
    @Override
    public ParcelRecord createFromParcel(Parcel source) {
        return new ParcelRecord(source);
    }

    @Override
    public ParcelRecord[] newArray(int size) {
        return new ParcelRecord[size];
    }
}
