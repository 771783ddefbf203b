/*
 * Holds a named group of on-demand items as a Parcelable so it can pass between Android
 * components. One constructor takes its name and content id from an OnDemandContent and sets id to
 * -1; the other builds an unnamed group from a fake-group flag and an item list.
 */
package it.ixnenex.sgtv.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class OnDemandGroup implements Parcelable {
	private long id;
	private String onDemandContentId;
	private String name;
	private List<OnDemandItem> items;
	private boolean isFakeGroup;

	public OnDemandGroup( final OnDemandContent content ) {
		id = -1;
		name = content.title;
		onDemandContentId = content.id;
	}

	/**
	 * Leaves id at 0 and name and content id null, and stores the list reference as given.
	 */
	public OnDemandGroup( final boolean isFakeGroup, final List<OnDemandItem> items ) {
		this.isFakeGroup = isFakeGroup;
		this.items = items;
	}

	/**
	 * Reads must mirror writeToParcel field for field: id, then name, then content id.
	 */
	protected OnDemandGroup( Parcel in ) {
		id = in.readLong();
		name = in.readString();
		onDemandContentId = in.readString();
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public boolean isFakeGroup() {
		return isFakeGroup;
	}

	public List<OnDemandItem> getItems() {
		return items;
	}

	public String getOnDemandContentId() {
		return onDemandContentId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Items and the fake-group flag are not written, so a group read back has null items and the
	 * flag false.
	 */
	@Override
	public void writeToParcel( Parcel dest, int flags ) {
		dest.writeLong( id );
		dest.writeString( name );
		dest.writeString( onDemandContentId );
	}

	public static final Creator<OnDemandGroup> CREATOR = new Creator<OnDemandGroup>() {
		@Override
		public OnDemandGroup createFromParcel( Parcel in ) {
			return new OnDemandGroup( in );
		}

		@Override
		public OnDemandGroup[] newArray( int size ) {
			return new OnDemandGroup[size];
		}
	};
}
