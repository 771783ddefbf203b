/*
 * Mutable chat program detail holding an id, a backdrop count and optional start and end dates. It
 * is passed between components as a Parcelable, with each null date encoded as -1 milliseconds.
 */
package it.ixnenex.sgtv.model.v2;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class ChatProgramDetail implements Parcelable {
    public int id;
    public int backdropsCount;
    public Date startDate;
    public Date endDate;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order id, backdropsCount, start, end must match the reads in the Parcel constructor.
        dest.writeInt(id);
        dest.writeInt(backdropsCount);
        dest.writeLong(startDate != null ? startDate.getTime() : -1);
        dest.writeLong(endDate != null ? endDate.getTime() : -1);
    }

    public ChatProgramDetail() {
    }

    protected ChatProgramDetail(Parcel in) {
        this.id = in.readInt();
        this.backdropsCount = in.readInt();
        long startDateMillis = in.readLong();
        // Mirrors writeToParcel. -1 maps back to null, and any other value becomes a Date with
        // those epoch milliseconds.
        this.startDate = startDateMillis == -1 ? null : new Date(startDateMillis);
        long endDateMillis = in.readLong();
        this.endDate = endDateMillis == -1 ? null : new Date(endDateMillis);
    }

    public static final Creator<ChatProgramDetail> CREATOR = new Creator<ChatProgramDetail>() {
        @Override
        public ChatProgramDetail createFromParcel(Parcel in) {
            return new ChatProgramDetail(in);
        }

        @Override
        public ChatProgramDetail[] newArray(int size) {
            return new ChatProgramDetail[size];
        }
    };
}
