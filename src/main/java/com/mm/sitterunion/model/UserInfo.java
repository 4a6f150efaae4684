/*
 * The logged-in user, which can be passed as a Parcelable and serialized to JSON through toString.
 * Reading and writing the parcel both follow the order id, no, phone, uname, uheader, createdDate.
 * Only uname and uheader can be changed after creation.
 */
package com.mm.sitterunion.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * The logged-in user. toString gives the JSON that UserManager stores and parses back.
 */
public class UserInfo implements Parcelable {
    private String id;
    private String no;
    private String phone;
    private String uname;
    private String uheader;
    private String createdDate;

    public UserInfo() {
    }

    /**
     * Must read in writeToParcel's order; a mismatch shifts every later field into the wrong slot.
     */
    UserInfo(Parcel in) {
        id = in.readString();
        no = in.readString();
        phone = in.readString();
        uname = in.readString();
        uheader = in.readString();
        createdDate = in.readString();
    }

    public String getId() {
        return id;
    }

    public String getNo() {
        return no;
    }

    public String getPhone() {
        return phone;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getUheader() {
        return uheader;
    }

    public void setUheader(String uheader) {
        this.uheader = uheader;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    @Override
    public String toString() {
        // Gson serializes the runtime class, so a UserLoginVO also writes firstLogin and
        // endBlackDate. Logging or concatenating the object prints every field, phone included.
        return new Gson().toJson(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(no);
        dest.writeString(phone);
        dest.writeString(uname);
        dest.writeString(uheader);
        dest.writeString(createdDate);
    }

    /**
     * An inline creator, unlike UserBaby's separate class. UserLoginVO writes no fields of its
     * own, so its extra fields do not survive a round trip through a parcel.
     */
    public static final Parcelable.Creator<UserInfo> CREATOR = new Parcelable.Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
}
