/*
 * Reply listing user entries. Each Data holds a Phone, an isowner flag, username, careuserid and
 * careuserkey, and is Parcelable so it can be passed between Android components or nested in other
 * parcels.
 */
package com.selravan.kids.network.socket.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class QueryWatcherListResult extends BasicResult {
    public List<Data> result;

    public static class Data implements Parcelable {
        public Phone phone;
        public int isowner;
        public String username;
        public String careuserid;
        public String careuserkey;

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Field order here must match the Parcel constructor. writeParcelable records the Phone's
         * class along with its data, so the reader can re-create it.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(this.phone, flags);
            dest.writeInt(this.isowner);
            dest.writeString(this.username);
            dest.writeString(this.careuserid);
            dest.writeString(this.careuserkey);
        }

        public Data() {
        }

        /**
         * Reads the fields in writeToParcel's order. Phone's class loader is passed so the nested
         * Phone object can be instantiated.
         */
        protected Data(Parcel in) {
            this.phone = in.readParcelable(Phone.class.getClassLoader());
            this.isowner = in.readInt();
            this.username = in.readString();
            this.careuserid = in.readString();
            this.careuserkey = in.readString();
        }

        public static final Parcelable.Creator<Data> CREATOR = new Parcelable.Creator<Data>() {
            @Override
            public Data createFromParcel(Parcel source) {
                return new Data(source);
            }

            @Override
            public Data[] newArray(int size) {
                return new Data[size];
            }
        };
    }
}
