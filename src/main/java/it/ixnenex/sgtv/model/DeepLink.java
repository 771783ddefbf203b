/*
 * Parcelable holder for deep-link target fields, created only from a Parcel through CREATOR. Each
 * nullable Integer is written as a presence byte (0 for null, or 1 followed by the int), and the
 * date is written as epoch millis. The constructor and writeToParcel must therefore read and write
 * the same fields in the same order.
 */
package it.ixnenex.sgtv.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import unnamed.Section;

public class DeepLink implements Parcelable {
	public final Section section;
	public final String programSid;
	public final Integer bouquetId;
	public final Integer subBouquetId;
	public final Integer channelId;
	public final Date date;
	public final String timeFrame;

	protected DeepLink(Parcel in) {
		section = (Section) in.readSerializable();
		programSid = in.readString();
		if (in.readByte() == 0) {
			bouquetId = null;
		} else {
			bouquetId = in.readInt();
		}
		if (in.readByte() == 0) {
			subBouquetId = null;
		} else {
			subBouquetId = in.readInt();
		}
		if (in.readByte() == 0) {
			channelId = null;
		} else {
			channelId = in.readInt();
		}
		// 0 stands for a missing date, and any value of 0 or below reads back as null, so a Date
		// at or before the epoch comes back as null.
		long date = in.readLong();
		this.date = date > 0 ? new Date(date) : null;
		timeFrame = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(section);
		dest.writeString(programSid);
		if (bouquetId == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeInt(bouquetId);
		}
		if (subBouquetId == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeInt(subBouquetId);
		}
		if (channelId == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeInt(channelId);
		}
		dest.writeLong(date == null? 0 : date.getTime());
		dest.writeString(timeFrame);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<DeepLink> CREATOR = new Creator<DeepLink>() {
		@Override
		public DeepLink createFromParcel(Parcel in) {
			return new DeepLink(in);
		}

		@Override
		public DeepLink[] newArray(int size) {
			return new DeepLink[size];
		}
	};
}
