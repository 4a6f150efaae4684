/*
 * Parcelable creator that rebuilds WaiterAuth objects through their Parcel constructor and
 * allocates WaiterAuth arrays of the requested size.
 */
package com.mm.sitterunion.model;

import android.os.Parcel;
import android.os.Parcelable;

final class AuthPicItemCreator implements Parcelable.Creator<WaiterAuth> {
    @Override
    public WaiterAuth createFromParcel(Parcel source) {
        return new WaiterAuth(source);
    }

    @Override
    public WaiterAuth[] newArray(int size) {
        return new WaiterAuth[size];
    }
}
