package com.mm.sitterunion.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Builds BabyInfo2 objects, so reading follows BabyInfo2's own Parcel constructor.
 */
final class ServiceItemCreator implements Parcelable.Creator<BabyInfo2> {
    @Override
    public BabyInfo2 createFromParcel(Parcel source) {
        return new BabyInfo2(source);
    }

    @Override
    public BabyInfo2[] newArray(int size) {
        return new BabyInfo2[size];
    }
}
