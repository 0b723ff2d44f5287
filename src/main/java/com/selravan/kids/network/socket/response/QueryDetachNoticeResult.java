/*
 * Holds a reply listing Parcelable entries, each with a detachId, begin and end times as text, and
 * the integers isOpen and week.
 */
package com.selravan.kids.network.socket.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class QueryDetachNoticeResult extends BasicResult {
    public List<Data> result;

    public static class Data implements Parcelable {
        public String detachId;
        public String beginTime;
        public String endTime;
        public int isOpen;
        public int week;

        public Data() {
        }

        /**
         * Reads the three strings and then the two ints in the exact order writeToParcel writes
         * them; a change made on one side only makes every later field read the wrong slot.
         */
        protected Data(Parcel in) {
            this.detachId = in.readString();
            this.beginTime = in.readString();
            this.endTime = in.readString();
            this.isOpen = in.readInt();
            this.week = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.detachId);
            dest.writeString(this.beginTime);
            dest.writeString(this.endTime);
            dest.writeInt(this.isOpen);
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
