/*
 * Parcelable baby details (name, birth, hospital and sex), all kept as strings. UserBabyCreator
 * rebuilds an instance through the Parcel constructor.
 */
package com.mm.sitterunion.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UserBaby implements Parcelable {
    private String babyName;
    private String babyBirth;
    private String babyHospital;
    private String babySex;

    public UserBaby() {
    }

    /**
     * Reads in exactly the order that writeToParcel writes. A new field must be added at the same
     * position in both methods.
     */
    UserBaby(Parcel in) {
        babyName = in.readString();
        babyBirth = in.readString();
        babyHospital = in.readString();
        babySex = in.readString();
    }

    public String getBabyName() {
        return babyName;
    }

    public String getBabyBirth() {
        return babyBirth;
    }

    public String getBabyHospital() {
        return babyHospital;
    }

    public String getBabySex() {
        return babySex;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(babyName);
        dest.writeString(babyBirth);
        dest.writeString(babyHospital);
        dest.writeString(babySex);
    }

    /**
     * The creator lives in UserBabyCreator, a separate class in this package.
     */
    public static final Parcelable.Creator<UserBaby> CREATOR = new UserBabyCreator();
}
