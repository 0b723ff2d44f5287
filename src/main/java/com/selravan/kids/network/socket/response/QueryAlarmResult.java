/*
 * Holds a reply whose payload is a list of alarm entries. Each entry is Parcelable, so one entry
 * or a list can be put into an Intent or a Bundle.
 */
package com.selravan.kids.network.socket.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class QueryAlarmResult extends BasicResult {
    public List<Data> result;

    public static class Data implements Parcelable {
        public String alarmid;
        public String time;
        public String ringid;
        public String name;
        public int isopen;
        public int week;

        public Data() {
        }

        /**
         * Must read exactly what writeToParcel writes, in the same order: alarmid, time, ringid,
         * name, then isopen and week. Moving or adding a field on one side only shifts every later
         * read, so name, for example, would come back holding ringid.
         */
        protected Data(Parcel in) {
            this.alarmid = in.readString();
            this.time = in.readString();
            this.ringid = in.readString();
            this.name = in.readString();
            this.isopen = in.readInt();
            this.week = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.alarmid);
            dest.writeString(this.time);
            dest.writeString(this.ringid);
            dest.writeString(this.name);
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
