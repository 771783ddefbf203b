/*
 * Carries a parental-control entry with an id, a name and a numeric rating as a Parcelable value.
 */
package it.ixnenex.sgtv.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ParentalControl implements Parcelable {
	public final int id;
	public final String name;
	public final int rating;

	/**
	 * This is the only constructor, so every instance comes from parcelled data. It reads in the
	 * same id, name, rating order that writeToParcel writes.
	 */
	protected ParentalControl( Parcel in ) {
		id = in.readInt();
		name = in.readString();
		rating = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel( Parcel dest, int flags ) {
		dest.writeInt( id );
		dest.writeString( name );
		dest.writeInt( rating );
	}

	public static final Creator<ParentalControl> CREATOR = new Creator<ParentalControl>() {
		@Override
		public ParentalControl createFromParcel( Parcel in ) {
			return new ParentalControl( in );
		}

		@Override
		public ParentalControl[] newArray( int size ) {
			return new ParentalControl[size];
		}
	};
}
