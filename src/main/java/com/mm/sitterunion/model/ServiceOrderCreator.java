/*
 * Parcelable creator behind ServiceOrder.CREATOR: rebuilds an order with the protected Parcel
 * constructor and allocates ServiceOrder arrays of the requested size.
 */
package com.mm.sitterunion.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ServiceOrderCreator implements Parcelable.Creator<ServiceOrder> {
    @Override
    public ServiceOrder createFromParcel(Parcel source) {
        return new ServiceOrder(source);
    }

    @Override
    public ServiceOrder[] newArray(int size) {
        return new ServiceOrder[size];
    }
}
