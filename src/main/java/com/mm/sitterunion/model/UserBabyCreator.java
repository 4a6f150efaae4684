/*
 * Creator that rebuilds UserBaby from a parcel through its constructor and makes null-filled
 * arrays.
 */
package com.mm.sitterunion.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Builds UserBaby objects, so reading follows UserBaby's own Parcel constructor.
 */
final class UserBabyCreator implements Parcelable.Creator<UserBaby> {
    @Override
    public UserBaby createFromParcel(Parcel source) {
        return new UserBaby(source);
    }

    @Override
    public UserBaby[] newArray(int size) {
        return new UserBaby[size];
    }
}
