/*
 * Rebuilds a CostItem through its Parcel constructor, which this same-package class can call, and
 * allocates CostItem arrays.
 */
package com.mm.sitterunion.model;

import android.os.Parcel;
import android.os.Parcelable;

final class CostItemCreator implements Parcelable.Creator<CostItem> {
    @Override
    public CostItem createFromParcel(Parcel in) {
        return new CostItem(in);
    }

    @Override
    public CostItem[] newArray(int size) {
        return new CostItem[size];
    }
}
