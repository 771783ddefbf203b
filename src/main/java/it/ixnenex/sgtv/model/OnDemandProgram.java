/*
 * Bundles the display data for one on-demand program, optionally linked to an item, source, movie
 * or series, as an immutable value that crosses Android component boundaries in a Parcel. The
 * OnDemandContent constructor fills only what that content supplies and sets the rest to null,
 * false or -1. The Parcel constructor reads fields back in exactly the order writeToParcel writes
 * them, so the two must change together.
 */
package it.ixnenex.sgtv.model;

import android.os.Parcel;
import android.os.Parcelable;

import it.ixnenex.sgtv.model.v2.EventType;
import it.ixnenex.sgtv.model.v2.Movie;
import it.ixnenex.sgtv.model.v2.OnDemandSource;
import it.ixnenex.sgtv.model.v2.Serie;

import unnamed.ColorParser;

public class OnDemandProgram implements Parcelable {
	public final int id;
	public final String name;
	public final String description;
	public final EventType eventType;
	public final boolean hasGroups;
	public final String backdropsId;
	public final int backdropsCount;
	public final OnDemandItem item;
	public final OnDemandSource source;
	public final Movie movie;
	public final Serie serie;
	public final boolean hasRelatedArticles;
	public final String onDemandContentId;
	/**
	 * Boxed so a missing color can be held as null. It is parcelled with writeValue and readValue,
	 * which keep null.
	 */
	public final Integer color;

	public OnDemandProgram( final OnDemandContent content ) {
		id = -1;
		name = content.title;
		description = content.description;
		eventType = null;
		hasGroups = content.hasChildren;
		backdropsId = null;
		backdropsCount = content.backdropsCount;
		item = null;
		source = null;
		movie = null;
		serie = null;
		onDemandContentId = content.id;
		color = ColorParser.parse( content.color );
		hasRelatedArticles = false;
	}

	protected OnDemandProgram( Parcel in ) {
		id = in.readInt();
		name = in.readString();
		description = in.readString();
		eventType = in.readParcelable( EventType.class.getClassLoader() );
		// Booleans travel as one byte: 1 for true and 0 for false. Any nonzero byte reads back as
		// true.
		hasGroups = in.readByte() != 0;
		backdropsId = in.readString();
		backdropsCount = in.readInt();
		// Nested Parcelables written as null by writeParcelable read back as null here. So a
		// program built from content round-trips with item, source, movie and serie still null.
		item = in.readParcelable( OnDemandItem.class.getClassLoader() );
		source = in.readParcelable( OnDemandSource.class.getClassLoader() );
		movie = in.readParcelable( Movie.class.getClassLoader() );
		serie = in.readParcelable( Serie.class.getClassLoader() );
		onDemandContentId = in.readString();
		color = (Integer) in.readValue( Integer.class.getClassLoader() );
		hasRelatedArticles = in.readByte() != 0;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel( Parcel dest, int flags ) {
		dest.writeInt( id );
		dest.writeString( name );
		dest.writeString( description );
		dest.writeParcelable( eventType, flags );
		dest.writeByte( (byte) ( hasGroups ? 1 : 0 ) );
		dest.writeString( backdropsId );
		dest.writeInt( backdropsCount );
		dest.writeParcelable( item, flags );
		dest.writeParcelable( source, flags );
		dest.writeParcelable( movie, flags );
		dest.writeParcelable( serie, flags );
		dest.writeString( onDemandContentId );
		dest.writeValue( color );
		dest.writeByte( (byte) ( hasRelatedArticles ? 1 : 0 ) );
	}

	public static final Creator<OnDemandProgram> CREATOR = new Creator<OnDemandProgram>() {
		@Override
		public OnDemandProgram createFromParcel( Parcel in ) {
			return new OnDemandProgram( in );
		}

		@Override
		public OnDemandProgram[] newArray( int size ) {
			return new OnDemandProgram[size];
		}
	};
}
