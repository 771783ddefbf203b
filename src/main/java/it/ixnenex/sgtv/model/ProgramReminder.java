/*
 * Captures a program, its channel and a reminder job id as an immutable Parcelable snapshot. The
 * two shorter constructors delegate to the last one, which copies timing, title and episode data
 * from a ProgramDetails and reduces any serie or movie to its id. fromLegacy builds a reminder
 * from a JSON object holding a Program plus a reminderId through Gson. The Parcel constructor
 * reads fields in exactly the order writeToParcel writes them.
 */
package it.ixnenex.sgtv.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import it.ixnenex.sgtv.model.v2.Channel;
import it.ixnenex.sgtv.model.v2.EventType;
import it.ixnenex.sgtv.model.v2.Movie;
import it.ixnenex.sgtv.model.v2.Program;
import it.ixnenex.sgtv.model.v2.Serie;

import java.util.Date;

import unnamed.ProgramDetails;

public class ProgramReminder implements Parcelable {
	public final Channel channel;
	public final int programId;
	public final int reminderJobId;
	public final String title;
	public final String description;
	public final Date startDate;
	public final Date endDate;
	public final Integer duration;
	public final EventType eventType;
	/**
	 * At most one of serieId and movieId is non-null. A serie wins when both a serie and a movie
	 * are given.
	 */
	public final Integer serieId;
	public final Integer movieId;
	public final String episodeTitle;
	public final Integer seasonNumber;
	public final Integer episodeNumber;
	public final Integer baseProgramId;

	/**
	 * description is kept only when program and programDetails are the same object, checked by
	 * reference and not by equals; otherwise it is null. Event type, serie and movie always come
	 * from program.
	 */
	public ProgramReminder( int reminderJobId,
							Channel channel,
							Program program,
							ProgramDetails programDetails ) {
		this(
			reminderJobId,
			channel,
			programDetails,
			program.eventType,
			program == programDetails ? program.description : null,
			program.serie,
			program.movie
		);
	}

	/**
	 * Passes the program itself as its ProgramDetails, so every detail field and the description
	 * come from the same object.
	 */
	public ProgramReminder( int reminderJobId, Channel channel, Program program ) {
		this(
			reminderJobId,
			channel,
			program,
			program.eventType,
			program.description,
			program.serie,
			program.movie
		);
	}

	public ProgramReminder( int reminderJobId,
							Channel channel,
							ProgramDetails programDetails,
							EventType eventType,
							String description,
							Serie serie,
							Movie movie ) {
		this.reminderJobId = reminderJobId;

		this.channel = channel;
		programId = programDetails.id();
		title = programDetails.title();
		this.description = description;
		startDate = programDetails.startDate();
		endDate = programDetails.endDate();
		duration = programDetails.duration();
		this.eventType = eventType;

		// Example: with a serie of id 5 and a movie of id 9, serieId is 5 and movieId is null.
		// With only the movie, movieId is 9.
		if ( serie != null ) {
			serieId = serie.getId();
			movieId = null;
		} else if ( movie != null ) {
			serieId = null;
			movieId = movie.getId();
		} else {
			serieId = null;
			movieId = null;
		}

		episodeTitle = programDetails.episodeTitle();
		seasonNumber = programDetails.seasonNumber();
		episodeNumber = programDetails.episodeNumber();
		baseProgramId = programDetails.baseProgramId();
	}

	protected ProgramReminder( Parcel in ) {
		channel = in.readParcelable( Channel.class.getClassLoader() );
		programId = in.readInt();
		title = in.readString();
		description = in.readString();
		// -1 stands for a null start or end date, mirroring the write side.
		final long startDateTimestamp = in.readLong();
		startDate = startDateTimestamp == -1 ? null : new Date( startDateTimestamp );
		final long endDateTimestamp = in.readLong();
		endDate = endDateTimestamp == -1 ? null : new Date( endDateTimestamp );
		duration = (Integer) in.readValue( Integer.class.getClassLoader() );
		eventType = in.readParcelable( EventType.class.getClassLoader() );
		serieId = (Integer) in.readValue( Integer.class.getClassLoader() );
		movieId = (Integer) in.readValue( Integer.class.getClassLoader() );
		episodeTitle = in.readString();
		seasonNumber = (Integer) in.readValue( Integer.class.getClassLoader() );
		episodeNumber = (Integer) in.readValue( Integer.class.getClassLoader() );
		// reminderJobId is read near the end, not first, because writeToParcel writes it there.
		// Moving it on one side alone would misread every later field.
		reminderJobId = in.readInt();
		baseProgramId = (Integer) in.readValue( Integer.class.getClassLoader() );
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel( Parcel dest, int flags ) {
		dest.writeParcelable( channel, flags );
		dest.writeInt( programId );
		dest.writeString( title );
		dest.writeString( description );
		dest.writeLong( startDate == null ? -1 : startDate.getTime() );
		dest.writeLong( endDate != null ? endDate.getTime() : -1 );
		dest.writeValue( duration );
		dest.writeParcelable( eventType, flags );
		dest.writeValue( serieId );
		dest.writeValue( movieId );
		dest.writeString( episodeTitle );
		dest.writeValue( seasonNumber );
		dest.writeValue( episodeNumber );
		dest.writeInt( reminderJobId );
		dest.writeValue( baseProgramId );
	}

	/**
	 * Deserializes the whole JSON object as a Program with Gson and reads its reminderId member as
	 * the job id. The channel is taken from the parsed program. If reminderId is missing, get
	 * returns null and getAsInt throws.
	 */
	public static ProgramReminder fromLegacy( Gson gson, JsonObject legacyJson ) {
		final Program program = gson.fromJson( legacyJson, Program.class );
		final int reminderId = legacyJson.get( "reminderId" ).getAsInt();

		return new ProgramReminder( reminderId, program.channel, program );
	}

	public static final Creator<ProgramReminder> CREATOR = new Creator<ProgramReminder>() {
		@Override
		public ProgramReminder createFromParcel( Parcel in ) {
			return new ProgramReminder( in );
		}

		@Override
		public ProgramReminder[] newArray( int size ) {
			return new ProgramReminder[size];
		}
	};
}
