/*
 * Reply listing terminals. Each Terminal bundles ids, an owner flag and owner status, message and
 * chat counts, video ids, alarm, fence and silence flags in Icon, and lists of guardian and group
 * entries. Terminal is Parcelable so the list can be passed between Android components.
 */
package com.selravan.kids.network.socket.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.selravan.kids.networknew.response.QueryGroupInfoResult;

import java.util.List;

public class TerminallistResult extends BasicResult {
    public List<Terminal> result;

    public static class Terminal implements Parcelable {
        public int isowner;
        public String terminalid;
        public String userterminalid;
        public int msgCount;
        public int chatCount;
        public Icon icon;
        public String videouserid;
        public String videoterminalid;
        public List<QueryWatcherListResult.Data> guardians;
        public int ownerstatus;

        public List<QueryGroupInfoResult.Data> groupInfos;

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Order here must match createFromParcel. icon is not part of the parcel, so a Terminal
         * rebuilt from a Parcel has a null icon. groupInfos is written before guardians, and the
         * reader takes them in that same order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.isowner);
            dest.writeString(this.terminalid);
            dest.writeString(this.userterminalid);
            dest.writeInt(this.msgCount);
            dest.writeInt(this.chatCount);
            dest.writeString(this.videouserid);
            dest.writeString(this.videoterminalid);
            dest.writeInt(this.ownerstatus);
            // writeList stores each element together with its type, so the elements must be
            // Parcelable or another type Parcel supports; a null list is written as a marker.
            dest.writeList(this.groupInfos);
            dest.writeList(this.guardians);
        }

        public static final Creator<Terminal> CREATOR = new Creator<Terminal>() {
            @Override
            public Terminal createFromParcel(Parcel in) {
                Terminal terminal = new Terminal();
                terminal.isowner = in.readInt();
                terminal.terminalid = in.readString();
                terminal.userterminalid = in.readString();
                terminal.msgCount = in.readInt();
                terminal.chatCount = in.readInt();
                terminal.videouserid = in.readString();
                terminal.videoterminalid = in.readString();
                terminal.ownerstatus = in.readInt();
                // readArrayList needs the element type's class loader to re-create Parcelable
                // elements; a list written as null comes back null.
                terminal.groupInfos = in.readArrayList(QueryGroupInfoResult.Data.class.getClassLoader());
                terminal.guardians = in.readArrayList(QueryWatcherListResult.Data.class.getClassLoader());
                return terminal;
            }

            @Override
            public Terminal[] newArray(int size) {
                return new Terminal[size];
            }
        };
    }

    /**
     * Display flags for a terminal; silence takes 0 or 1.
     */
    public static class Icon {
        public int alarm; //1:出现报警图标；0:无
        public int fencing; //电子围栏                         1:出现电子围栏异常图标；0:无
        public int silence; //0 , 1
    }
}
