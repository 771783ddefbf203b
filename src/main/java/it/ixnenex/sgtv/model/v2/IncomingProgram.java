/*
 * Describes one upcoming broadcast of a program: ids, titles, season and episode numbers, start
 * and end times, duration, channel and a first-aired flag. The fields are public and final, and
 * the shown code sets them only in the Parcel constructor, so an instance does not change once it
 * is read. The ProgramDetails methods return these same fields, and baseProgramId is always null.
 * The reader must take the fields in exactly the order writeToParcel puts them, which differs from
 * the order they are declared in.
 */
package it.ixnenex.sgtv.model.v2;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import unnamed.ProgramDetails;

public class IncomingProgram implements Parcelable, ProgramDetails {
    public final Integer id;
    public final String sid;
    public final String title;
    public final String episodeTitle;
    public final Integer episodeNumber;
    public final Integer seasonNumber;
    public final Date startDate;
    public final Date endDate;
    public final Integer duration;
    public final Channel channel;
    public final boolean isFirstAired;

    @Override
    public int id() {
        return id;
    }

    @Override
    public String title() {
        return title;
    }

    @Override
    public String episodeTitle() {
        return episodeTitle;
    }

    @Override
    public Integer seasonNumber() {
        return seasonNumber;
    }

    @Override
    public Integer episodeNumber() {
        return episodeNumber;
    }

    @Override
    public Integer baseProgramId() {
        return null;
    }

    @Override
    public Date startDate() {
        return startDate;
    }

    @Override
    public Date endDate() {
        return endDate;
    }

    @Override
    public Integer duration() {
        return duration;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeValue(this.id);
        dest.writeString(this.sid);
        dest.writeString(this.title);
        dest.writeParcelable(this.channel, flags);
        // Dates travel as epoch milliseconds, with -1 written in place of a null date. For
        // example, a null endDate is written as -1 and read back as null.
        dest.writeLong(this.startDate == null ? -1 : this.startDate.getTime());
        dest.writeLong(this.endDate == null ? -1 : this.endDate.getTime());
        dest.writeValue(this.duration);
        dest.writeValue(this.seasonNumber);
        dest.writeValue(this.episodeNumber);
        dest.writeString(this.episodeTitle);
        dest.writeByte((byte) (this.isFirstAired ? 1 : 0));
    }

    protected IncomingProgram(final Parcel in) {
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.sid = in.readString();
        this.title = in.readString();
        this.channel = in.readParcelable(Channel.class.getClassLoader());
        final long tmpStartDate = in.readLong();
        this.startDate = tmpStartDate == -1 ? null : new Date(tmpStartDate);
        final long tmpEndDate = in.readLong();
        this.endDate = tmpEndDate == -1 ? null : new Date(tmpEndDate);
        this.duration = (Integer) in.readValue(Integer.class.getClassLoader());
        this.seasonNumber = (Integer) in.readValue(Integer.class.getClassLoader());
        this.episodeNumber = (Integer) in.readValue(Integer.class.getClassLoader());
        this.episodeTitle = in.readString();
        // Only a byte of exactly 1 reads back as true, which matches the 1 or 0 that writeToParcel
        // writes.
        this.isFirstAired = in.readByte() == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<IncomingProgram> CREATOR = new Creator<IncomingProgram>() {
        @Override
        public IncomingProgram createFromParcel(final Parcel source) {
            return new IncomingProgram(source);
        }

        @Override
        public IncomingProgram[] newArray(final int size) {
            return new IncomingProgram[size];
        }
    };
}
