/*
 * Holds a reply listing Parcelable entries, each with a silenceid, begin and end times as text,
 * and the integers isopen and week.
 */
package com.selravan.kids.network.socket.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class QuerySilenceResult extends BasicResult {
    public List<Data> result;

    public static class Data implements Parcelable {
        public String silenceid;
        public String begintime;
        public String endtime;
        public int isopen;
        public int week;

        public Data() {
        }

        /**
         * Reads the three strings and then the two ints in the exact order writeToParcel writes
         * them; a change made on one side only makes every later field read the wrong slot.
         */
        protected Data(Parcel in) {
            this.silenceid = in.readString();
            this.begintime = in.readString();
            this.endtime = in.readString();
            this.isopen = in.readInt();
            this.week = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.silenceid);
            dest.writeString(this.begintime);
            dest.writeString(this.endtime);
            dest.writeInt(this.isopen);
            dest.writeInt(this.week);
        }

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
