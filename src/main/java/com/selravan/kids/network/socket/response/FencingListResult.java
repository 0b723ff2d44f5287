/*
 * Reply whose result is a list of fence entries. Each Data can pass through an Android Parcel,
 * which writes and reads its fourteen fields in one fixed order.
 */
package com.selravan.kids.network.socket.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class FencingListResult extends BasicResult {
    public List<Data> result;

    public static class Data implements Parcelable {
        public String fencingid;
        public String relationId;
        public String fencingname;
        public String fencingdesc;
        public int fencingtype;
        public int fencingcode;
        public int radius;
        public int width;
        public int height;
        public double centerLat;
        public double centerLng;
        public boolean semiFinished;
        public String address;
        public String[] silenceTimes;

        /**
         * Leaves every field at its default: null strings and array, zero numbers and a false
         * flag.
         */
        public Data() {
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them. A Parcel stores no field
         * names, so adding, removing or reordering a field in only one of the two methods shifts
         * every later value.
         */
        protected Data(Parcel in) {
            this.fencingid = in.readString();
            this.relationId = in.readString();
            this.fencingname = in.readString();
            this.fencingdesc = in.readString();
            this.fencingtype = in.readInt();
            this.fencingcode = in.readInt();
            this.radius = in.readInt();
            this.width = in.readInt();
            this.height = in.readInt();
            this.centerLat = in.readDouble();
            this.centerLng = in.readDouble();
            // Booleans travel as one byte: true is written as 1, and 1 != 0 reads back true; false
            // is written as 0 and reads back false.
            this.semiFinished = in.readByte() != 0;
            this.address = in.readString();
            this.silenceTimes = in.createStringArray();
        }

        @Override
        public int describeContents() {
            // Returns 0 because no field holds a file descriptor.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.fencingid);
            dest.writeString(this.relationId);
            dest.writeString(this.fencingname);
            dest.writeString(this.fencingdesc);
            dest.writeInt(this.fencingtype);
            dest.writeInt(this.fencingcode);
            dest.writeInt(this.radius);
            dest.writeInt(this.width);
            dest.writeInt(this.height);
            dest.writeDouble(this.centerLat);
            dest.writeDouble(this.centerLng);
            dest.writeByte(this.semiFinished ? (byte) 1 : (byte) 0);
            dest.writeString(this.address);
            dest.writeStringArray(this.silenceTimes);
        }

        /**
         * Android looks up this public static CREATOR to rebuild Data from a Parcel.
         * createFromParcel delegates to the Parcel constructor, and newArray only allocates an
         * array of nulls of the given size.
         */
        public static final Creator<Data> CREATOR = new Creator<Data>() {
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
