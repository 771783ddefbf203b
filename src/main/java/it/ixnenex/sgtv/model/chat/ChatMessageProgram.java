/*
 * Flat copy of a channel, a program and its movie that can cross Android component boundaries as a
 * Parcelable. The constructor copies ids, names, dates and the movie's fields, and joins the genre
 * names into one string, so nothing points back to the source objects. writeToParcel and the
 * Parcel constructor must read and write the fields in the same order. Both encode a missing start
 * date as -1.
 */
package it.ixnenex.sgtv.model.chat;

import android.os.Parcel;
import android.os.Parcelable;

import it.ixnenex.sgtv.model.v2.Channel;
import it.ixnenex.sgtv.model.v2.Genre;
import it.ixnenex.sgtv.model.v2.Movie;
import it.ixnenex.sgtv.model.v2.Program;

import java.util.Date;

public class ChatMessageProgram implements Parcelable {
    private long channelIdentifier;
    private long programidentifier;
    private long movieIdentifier;
    private String title;
    private String movieGenres;
    private String movieCountry;
    private String movieYear;
    private Date startDate;
    private String channelName;

    public ChatMessageProgram(Channel channel, Program program, Movie movie) {
        // Program id, channel id, movie id and production year must be non-null, because each is
        // unboxed or has toString called on it.
        programidentifier = program.id.intValue();
        channelIdentifier = channel.getId().intValue();
        channelName = channel.getName();
        movieCountry = movie.getCountry();
        //Genres
        StringBuilder genresStringBuilder = new StringBuilder();
        // A null genre list gives an empty string. Otherwise a separator goes before every name
        // except the first, so Drama and Comedy become "Drama, Comedy".
        if (movie.getGenres() != null) {
            for (Genre genre : movie.getGenres()) {
                if (genresStringBuilder.length() > 0) {
                    genresStringBuilder.append(", ");
                }

                genresStringBuilder.append(genre.getName());
            }
        }
        movieGenres = genresStringBuilder.toString();
        movieYear = movie.getProductionYear().toString();
        movieIdentifier = movie.getId().intValue();
        startDate = program.startDate;
        title = movie.getTitle();
    }

    protected ChatMessageProgram(Parcel in) {
        channelIdentifier = in.readLong();
        programidentifier = in.readLong();
        movieIdentifier = in.readLong();
        title = in.readString();
        movieGenres = in.readString();
        movieCountry = in.readString();
        movieYear = in.readString();
        long startDateMillis = in.readLong();
        // -1 is the marker writeToParcel uses for a null date, and in that case startDate stays
        // null.
        if (startDateMillis != -1) {
            startDate = new Date(startDateMillis);
        }

        channelName = in.readString();
    }

    public static final Creator<ChatMessageProgram> CREATOR = new Creator<ChatMessageProgram>() {
        @Override
        public ChatMessageProgram createFromParcel(Parcel in) {
            return new ChatMessageProgram(in);
        }

        @Override
        public ChatMessageProgram[] newArray(int size) {
            return new ChatMessageProgram[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write here must match the read at the same position in the Parcel constructor.
        // Adding a field means changing both methods.
        dest.writeLong(channelIdentifier);
        dest.writeLong(programidentifier);
        dest.writeLong(movieIdentifier);
        dest.writeString(title);
        dest.writeString(movieGenres);
        dest.writeString(movieCountry);
        dest.writeString(movieYear);
        // A null date is written as -1 so that every record has the same long slot.
        dest.writeLong(startDate != null ? startDate.getTime() : -1);
        dest.writeString(channelName);
    }

    public long getChannelIdentifier() {
        return channelIdentifier;
    }

    public long getProgramidentifier() {
        return programidentifier;
    }

    public long getMovieIdentifier() {
        return movieIdentifier;
    }

    public String getTitle() {
        return title;
    }

    public String getMovieGenres() {
        return movieGenres;
    }

    public String getMovieCountry() {
        return movieCountry;
    }

    public String getMovieYear() {
        return movieYear;
    }

    public Date getStartDate() {
        return startDate;
    }

    public String getChannelName() {
        return channelName;
    }
}
