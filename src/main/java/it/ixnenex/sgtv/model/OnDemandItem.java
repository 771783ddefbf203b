/*
 * Describes one on-demand entry with optional season and episode numbers and parcels it for
 * passing between Android components. Instances are built empty, from an OnDemandContent, or from
 * a Parcel. writeToParcel and the Parcel constructor must keep the same field order.
 */
package it.ixnenex.sgtv.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class OnDemandItem implements Parcelable {
	private int id;
	private Date aired;
	private String onDemandContentId;
	/**
	 * Boxed so that an absent season or episode number stays null. Both are parcelled with
	 * writeValue and readValue, which carry null through.
	 */
	private Integer seasonNumber;
	private Integer episodeNumber;
	private String name;
	private String description;
	private String backdropsId;
	private int backdropsCount;

	public OnDemandItem() {
	}

	/**
	 * Copies title, description, backdrop count, content id and the season and episode numbers
	 * from the content. It sets id to -1 and leaves aired and backdropsId null.
	 */
	public OnDemandItem( final OnDemandContent content ) {
		id = -1;
		name = content.title;
		description = content.description;
		backdropsCount = content.backdropsCount;
		onDemandContentId = content.id;
		seasonNumber = content.seasonNumber;
		episodeNumber = content.episodeNumber;
	}

	protected OnDemandItem( Parcel in ) {
		id = in.readInt();
		// -1 marks a null aired date, matching writeToParcel. A null date writes -1 and reads back
		// as null, while a date of 1000 ms writes 1000 and reads back as new Date(1000).
		final long startDateTimestamp = in.readLong();
		aired = startDateTimestamp == -1 ? null : new Date( startDateTimestamp );
		name = in.readString();
		description = in.readString();
		backdropsId = in.readString();
		backdropsCount = in.readInt();
		onDemandContentId = in.readString();
		seasonNumber = (Integer) in.readValue( Integer.class.getClassLoader() );
		episodeNumber = (Integer) in.readValue( Integer.class.getClassLoader() );
	}

	public int getId() {
		return id;
	}

	public Date getAired() {
		return aired;
	}

	public String getOnDemandContentId() {
		return onDemandContentId;
	}

	public Integer getSeasonNumber() {
		return seasonNumber;
	}

	public Integer getEpisodeNumber() {
		return episodeNumber;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getBackdropsId() {
		return backdropsId;
	}

	public int getBackdropsCount() {
		return backdropsCount;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel( Parcel dest, int flags ) {
		dest.writeInt( id );
		dest.writeLong( aired != null ? aired.getTime() : -1 );
		dest.writeString( name );
		dest.writeString( description );
		dest.writeString( backdropsId );
		dest.writeInt( backdropsCount );
		dest.writeString( onDemandContentId );
		dest.writeValue( seasonNumber );
		dest.writeValue( episodeNumber );
	}

	public static final Creator<OnDemandItem> CREATOR = new Creator<OnDemandItem>() {
		@Override
		public OnDemandItem createFromParcel( Parcel in ) {
			return new OnDemandItem( in );
		}

		@Override
		public OnDemandItem[] newArray( int size ) {
			return new OnDemandItem[size];
		}
	};
}
