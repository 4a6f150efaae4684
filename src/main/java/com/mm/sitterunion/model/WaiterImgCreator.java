/*
 * Rebuilds a WaiterImg through its Parcel constructor, reachable from this same-package class, and
 * allocates WaiterImg arrays.
 */
package com.mm.sitterunion.model;

import android.os.Parcel;
import android.os.Parcelable;

final class WaiterImgCreator implements Parcelable.Creator<WaiterImg> {
    @Override
    public WaiterImg createFromParcel(Parcel in) {
        return new WaiterImg(in);
    }

    @Override
    public WaiterImg[] newArray(int size) {
        return new WaiterImg[size];
    }
}
