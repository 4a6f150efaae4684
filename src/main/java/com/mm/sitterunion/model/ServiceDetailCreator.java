/*
 * Acts as ServiceDetail.CREATOR. It rebuilds objects through the package-private Parcel
 * constructor and allocates ServiceDetail arrays of the requested size.
 */
package com.mm.sitterunion.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ServiceDetailCreator implements Parcelable.Creator<ServiceDetail> {
    @Override
    public ServiceDetail createFromParcel(Parcel in) {
        return new ServiceDetail(in);
    }

    @Override
    public ServiceDetail[] newArray(int size) {
        return new ServiceDetail[size];
    }
}
