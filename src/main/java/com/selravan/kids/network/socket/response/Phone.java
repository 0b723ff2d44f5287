/*
 * Pairs a phonename with a phonenumber so the pair can travel in an Android Parcel, for example
 * inside an Intent extra.
 */
package com.selravan.kids.network.socket.response;

import android.os.Parcel;
import android.os.Parcelable;

public class Phone implements Parcelable {
    public String phonename;
    public String phonenumber;

    public Phone() {
    }

    /**
     * Reads in the order writeToParcel writes, name then number; changing only one side would swap
     * the two values on arrival.
     */
    protected Phone(Parcel in) {
        this.phonename = in.readString();
        this.phonenumber = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.phonename);
        dest.writeString(this.phonenumber);
    }

    public static final Creator<Phone> CREATOR = new Creator<Phone>() {
        @Override
        public Phone createFromParcel(Parcel source) {
            return new Phone(source);
        }

        @Override
        public Phone[] newArray(int size) {
            return new Phone[size];
        }
    };
}
