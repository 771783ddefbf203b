/*
 * Mutable chat room holding an id, a name, a user count, a join status and program details. Only
 * the first four survive parcelling, so a room read from a Parcel has null programs.
 */
package it.ixnenex.sgtv.model.v2;

import android.os.Parcel;
import android.os.Parcelable;

public class ChatRoom implements Parcelable {

    /**
     * These are the values stored in joinStatus. isJoined compares only against
     * JOIN_STATUS_JOINED, so 0 and 1 both read as not joined.
     */
    public static int JOIN_STATUS_NOT_JOINED = 0;
    public static int JOIN_STATUS_JOINING = 1;
    public static int JOIN_STATUS_JOINED = 2;

    public ChatProgramDetail[] programs;
    public String roomId;
    public String name;
    public int usersCount;
    public int joinStatus;

    public ChatRoom() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected ChatRoom(Parcel in) {
        roomId = in.readString();
        name = in.readString();
        usersCount = in.readInt();
        joinStatus = in.readInt();
        //NOTE: programs is not saved in parcel
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(roomId);
        dest.writeString(name);
        dest.writeInt(usersCount);
        dest.writeInt(joinStatus);
    }

    public static final Creator<ChatRoom> CREATOR = new Creator<ChatRoom>() {
        @Override
        public ChatRoom createFromParcel(Parcel in) {
            return new ChatRoom(in);
        }

        @Override
        public ChatRoom[] newArray(int size) {
            return new ChatRoom[size];
        }
    };

    public boolean isJoined() {
        return joinStatus == JOIN_STATUS_JOINED;
    }
}
