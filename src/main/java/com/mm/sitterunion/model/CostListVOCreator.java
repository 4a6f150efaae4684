/*
 * Parcelable.Creator for CostListVO that hands the reading to CostListVO's Parcel constructor.
 */
package com.mm.sitterunion.model;

import android.os.Parcel;
import android.os.Parcelable;

final class CostListVOCreator implements Parcelable.Creator<CostListVO> {
    @Override
    public CostListVO createFromParcel(Parcel in) {
        return new CostListVO(in);
    }

    @Override
    public CostListVO[] newArray(int size) {
        // Every entry of the new array starts as null.
        return new CostListVO[size];
    }
}
