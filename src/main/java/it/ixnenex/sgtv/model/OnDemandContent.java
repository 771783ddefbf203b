/*
 * Parcelable model of an on-demand content entry, created only from a Parcel through CREATOR.
 * Season and episode numbers are nullable and go through writeValue. The backdrop count is written
 * as a plain int and each flag as a single byte, in the same order on both sides.
 */
package it.ixnenex.sgtv.model;

import android.os.Parcel;
import android.os.Parcelable;

public class OnDemandContent implements Parcelable {
	public final String id;
	public final String title;
	public final String description;
	public final Integer seasonNumber;
	public final Integer episodeNumber;
	public final int backdropsCount;
	public final boolean hasChildren;
	public final boolean hasPlayInfo;
	public final String color;

	protected OnDemandContent(Parcel in) {
		id = in.readString();
		title = in.readString();
		description = in.readString();
		seasonNumber = (Integer) in.readValue(Integer.class.getClassLoader());
		episodeNumber = (Integer) in.readValue(Integer.class.getClassLoader());
		backdropsCount = in.readInt();
		// Any non-zero byte reads as true, while writeToParcel writes only 1 or 0.
		hasChildren = in.readByte() != 0;
		hasPlayInfo = in.readByte() != 0;
		color = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(title);
		dest.writeString(description);
		dest.writeValue(seasonNumber);
		dest.writeValue(episodeNumber);
		dest.writeInt(backdropsCount);
		dest.writeByte((byte) (hasChildren ? 1 : 0));
		dest.writeByte((byte) (hasPlayInfo ? 1 : 0));
		dest.writeString(color);
	}

	public static final Creator<OnDemandContent> CREATOR = new Creator<OnDemandContent>() {
		@Override
		public OnDemandContent createFromParcel(Parcel in) {
			return new OnDemandContent(in);
		}

		@Override
		public OnDemandContent[] newArray(int size) {
			return new OnDemandContent[size];
		}
	};
}
