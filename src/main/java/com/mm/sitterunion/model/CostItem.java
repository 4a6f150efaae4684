/*
 * Parcelable that writes nothing and reads nothing back. Its CREATOR comes from CostItemCreator.
 */
package com.mm.sitterunion.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CostItem implements Parcelable {

    /**
     * Package-private, so from outside the package an instance can only be built from a Parcel
     * through CREATOR.
     */
    CostItem(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<CostItem> CREATOR = new CostItemCreator();
}
