/*
 * A TV program or event that Android can pass between components through a Parcel, and that
 * exposes some of its fields through the ProgramDetails interface. An instance is built in one of
 * three ways: rebuilt from a parcel, built partly from a ProgramReminder, or built holding only a
 * start date. The protected Parcel constructor and writeToParcel must handle the same fields in
 * the same order with matching read and write calls. Only movie, serie and channel can change
 * after construction.
 */
package it.ixnenex.sgtv.model.v2;

import android.os.Parcel;

import it.ixnenex.sgtv.model.ParentalControl;
import it.ixnenex.sgtv.model.ProgramReminder;

import java.util.Date;
import java.util.List;

import unnamed.ProgramDetails;

public class Program implements android.os.Parcelable, ProgramDetails {

    /**
     * Filled only when the object is rebuilt from a parcel; both public constructors leave it
     * null.
     */
    public final List<Channel> channels;
    public final Integer id;
    public final Date startDate;
    public final Date endDate;
    public final Integer duration;
    public final EventType eventType;
    public final String title;
    public final String description;
    public final Integer seasonNumber;
    public final Integer episodeNumber;
    public final Integer backdropsCount;
    public final List<String> hashtags;
    /**
     * movie, serie and channel are the only fields that are not final; channel can also be
     * replaced through setChannel.
     */
    public Movie movie;
    public Serie serie;
    public Channel channel;
    public final String episodeTitle;
    public final String broadcasterUrl;
    public final boolean hasChat;
    public final String chatRoomId;
    public final boolean hasOnDemand;
    public final boolean isFirstAired;
    public final ParentalControl parentalControl;
    public final boolean editorsChoice;
    public final boolean hasRelatedArticles;
    public final boolean hasRelatedOnDemand;
    public final boolean supportsReminder;
    public final String sid;
    /**
     * This stored id is kept apart from the baseProgram object. baseProgramId() returns this
     * field, while getBaseProgramId reads the id inside baseProgram, so the two can give different
     * values.
     */
    public final Integer baseProgramId;
    public final String embedArticleUrl;
    public final BaseProgramBase baseProgram;

    /**
     * Reads fields in exactly the order writeToParcel writes them, and each read matches its write
     * call (readValue for writeValue, readByte for writeByte). Moving or dropping one read shifts
     * every field after it.
     */
    protected Program(Parcel in) {
        channels = in.createTypedArrayList(Channel.CREATOR);
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        long tmpStartDate = in.readLong();
        // -1 is the value writeToParcel writes for a null date; any other value is treated as
        // epoch milliseconds.
        startDate = tmpStartDate == -1 ? null : new Date(tmpStartDate);
        long tmpEndDate = in.readLong();
        endDate = tmpEndDate != -1 ? new Date(tmpEndDate) : null;
        duration = (Integer) in.readValue(Integer.class.getClassLoader());
        eventType = in.readParcelable(EventType.class.getClassLoader());
        title = in.readString();
        description = in.readString();
        seasonNumber = (Integer) in.readValue(Integer.class.getClassLoader());
        episodeNumber = (Integer) in.readValue(Integer.class.getClassLoader());
        backdropsCount = (Integer) in.readValue(Integer.class.getClassLoader());
        hashtags = in.createStringArrayList();
        movie = in.readParcelable(Movie.class.getClassLoader());
        serie = in.readParcelable(Serie.class.getClassLoader());
        channel = in.readParcelable(Channel.class.getClassLoader());
        episodeTitle = in.readString();
        broadcasterUrl = in.readString();
        // hasChat was written with writeValue as a boxed Boolean, so readValue returns a Boolean
        // and the cast unboxes it.
        hasChat = (boolean) in.readValue(Boolean.class.getClassLoader());
        chatRoomId = in.readString();
        hasOnDemand = (boolean) in.readValue(Boolean.class.getClassLoader());
        // The flags below were written as single bytes: 1 means true and any other value means
        // false.
        isFirstAired = in.readByte() == 1;
        parentalControl = in.readParcelable(ParentalControl.class.getClassLoader());
        editorsChoice = in.readByte() == 1;
        hasRelatedArticles = in.readByte() == 1;
        hasRelatedOnDemand = in.readByte() == 1;
        supportsReminder = in.readByte() == 1;
        sid = in.readString();
        baseProgramId = (Integer) in.readValue(Integer.class.getClassLoader());
        embedArticleUrl = in.readString();
        baseProgram = in.readParcelable(BaseProgramBase.class.getClassLoader());
    }

    /**
     * Constructor.
     *
     * @param reminder The reminder to initialize the {@link Program} attributes from
     */
    public Program(ProgramReminder reminder) {
        // Copies the schedule and descriptive fields from the reminder. Every field the reminder
        // has no counterpart for is set to null or false.
        this.channels = null;
        this.id = reminder.programId;
        this.startDate = reminder.startDate;
        this.endDate = reminder.endDate;
        this.duration = reminder.duration;
        this.eventType = reminder.eventType;
        this.title = reminder.title;
        this.description = reminder.description;
        this.seasonNumber = reminder.seasonNumber;
        this.episodeNumber = reminder.episodeNumber;
        this.backdropsCount = null;
        this.hashtags = null;
        // The movie id wins. If movieId is set, only a Movie with that id is created and serie
        // stays null, even when serieId is also set. Otherwise a Serie is created from serieId, or
        // neither is created when both ids are null.
        if (reminder.movieId != null) {
            this.movie = new Movie();
            this.movie.setId(reminder.movieId);
            this.serie = null;
        } else {
            this.movie = null;
            if (reminder.serieId != null) {
                this.serie = new Serie();
                this.serie.setId(reminder.serieId);
            } else {
                this.serie = null;
            }
        }
        this.chatRoomId = null;
        this.episodeTitle = reminder.episodeTitle;
        this.hasChat = false;
        this.broadcasterUrl = null;
        this.hasOnDemand = false;
        this.channel = reminder.channel;
        this.isFirstAired = false;
        this.parentalControl = null;
        this.editorsChoice = false;
        this.hasRelatedArticles = false;
        this.hasRelatedOnDemand = false;
        this.supportsReminder = false;
        this.sid = null;
        this.baseProgramId = null;
        this.embedArticleUrl = null;
        this.baseProgram = null;
    }


    /**
     * Constructor.
     *
     * @param startDate The start date of this event
     */
    public Program(Date startDate) {
        // Every field except startDate is null or false.
        this.channels = null;
        this.id = null;
        this.startDate = startDate;
        this.endDate = null;
        this.duration = null;
        this.eventType = null;
        this.title = null;
        this.description = null;
        this.seasonNumber = null;
        this.episodeNumber = null;
        this.backdropsCount = null;
        this.hashtags = null;
        this.movie = null;
        this.serie = null;
        this.channel = null;
        this.episodeTitle = null;
        this.broadcasterUrl = null;
        this.hasChat = false;
        this.chatRoomId = null;
        this.hasOnDemand = false;
        this.isFirstAired = false;
        this.parentalControl = null;
        this.editorsChoice = false;
        this.hasRelatedArticles = false;
        this.hasRelatedOnDemand = false;
        this.supportsReminder = false;
        this.sid = null;
        this.baseProgramId = null;
        this.embedArticleUrl = null;
        this.baseProgram = null;
    }

    public Channel getChannel() {
        return channel;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    public Integer getBaseProgramId() {
        // Returns null when there is no nested baseProgram; the baseProgramId field is not
        // consulted here.
        return baseProgram == null ? null : baseProgram.id;
    }

    public String getProgramInfoToLog() {
        // Nulls appear as the text "null", and the result always ends with a space, for example
        // title "News", sid "abc" and id 42 give "News abc 42 ".
        return title + " " + sid + " " + id + " ";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(channels);
        dest.writeValue(id);
        // A null date is written as -1 so that the reading constructor can restore null.
        dest.writeLong(startDate == null ? -1 : startDate.getTime());
        dest.writeLong(endDate == null ? -1 : endDate.getTime());
        dest.writeValue(duration);
        dest.writeParcelable(eventType, 0);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeValue(seasonNumber);
        dest.writeValue(episodeNumber);
        dest.writeValue(backdropsCount);
        dest.writeStringList(hashtags);
        dest.writeParcelable(movie, 0);
        dest.writeParcelable(serie, 0);
        dest.writeParcelable(channel, 0);
        dest.writeString(episodeTitle);
        dest.writeString(broadcasterUrl);
        // hasChat and hasOnDemand are written as boxed values with writeValue, while the other
        // booleans are written as single 0 or 1 bytes; the reading constructor mirrors each
        // choice.
        dest.writeValue(hasChat);
        dest.writeString(chatRoomId);
        dest.writeValue(hasOnDemand);
        dest.writeByte((byte) (isFirstAired ? 1 : 0));
        dest.writeParcelable(parentalControl, 0);
        dest.writeByte((byte) (editorsChoice ? 1 : 0));
        dest.writeByte((byte) (hasRelatedArticles ? 1 : 0));
        dest.writeByte((byte) (hasRelatedOnDemand ? 1 : 0));
        dest.writeByte((byte) (supportsReminder ? 1 : 0));
        dest.writeString(sid);
        dest.writeValue(baseProgramId);
        dest.writeString(embedArticleUrl);
        dest.writeParcelable(baseProgram, 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android calls this to rebuild Program instances and arrays; createFromParcel hands off to
     * the protected Parcel constructor.
     */
    public static final Creator<Program> CREATOR = new Creator<Program>() {
        @Override
        public Program createFromParcel(Parcel in) {
            return new Program(in);
        }

        @Override
        public Program[] newArray(int size) {
            return new Program[size];
        }
    };

    @Override
    public int id() {
        // Unboxes id to int, so it requires a non-null id.
        return this.id;
    }

    @Override
    public String title() {
        return this.title;
    }

    @Override
    public Date startDate() {
        return this.startDate;
    }

    @Override
    public Date endDate() {
        return this.endDate;
    }

    @Override
    public Integer duration() {
        return this.duration;
    }

    @Override
    public String episodeTitle() {
        return this.episodeTitle;
    }

    @Override
    public Integer seasonNumber() {
        return this.seasonNumber;
    }

    @Override
    public Integer episodeNumber() {
        return this.episodeNumber;
    }

    public Channel channel() {
        return this.channel;
    }

    @Override
    public Integer baseProgramId() {
        return this.baseProgramId;
    }
}
