/*
 * A TV series that can be passed through a Parcel. It holds an id, title, story, rating, media, an
 * episode, lists of genres, actors and incoming programs, and a flag. An instance is either
 * created empty and filled through setters (Program's reminder constructor sets only the id) or
 * rebuilt from a parcel in the same field order writeToParcel uses. Title, rating, media and
 * genres have getters but no setters, so they are filled only from a parcel.
 */
package it.ixnenex.sgtv.model.v2;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Serie implements Parcelable {

    private Episode episode;
    private Integer id;
    private String title;
    private String story;
    private Rating rating;
    private Media media;
    private List<Genre> genres;
    private List<Actor> actors;
    private List<IncomingProgram> incomingPrograms;
    /**
     * Has no accessor; it is set only when rebuilt from a parcel and is written back out with the
     * other fields.
     */
    private boolean hasEnglishStory;

    public Episode getEpisode() {
        return episode;
    }

    public void setEpisode(Episode episode) {
        this.episode = episode;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public String getStory() {
        return story;
    }

    public void setStory(String story) {
        this.story = story;
    }

    public Rating getRating() {
        return rating;
    }

    public Media getMedia() {
        return media;
    }

    public List<Genre> getGenres() {
        return genres;
    }

    public List<Actor> getActors() {
        return actors;
    }

    public void setActors(List<Actor> actors) {
        this.actors = actors;
    }

    public List<IncomingProgram> getIncomingPrograms() {
        return incomingPrograms;
    }

    public void setIncomingPrograms(List<IncomingProgram> incomingPrograms) {
        this.incomingPrograms = incomingPrograms;
    }

    /**
     * Leaves every field null, and leaves the flag false.
     */
    public Serie() {}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.episode, 0);
        dest.writeValue(this.id);
        dest.writeString(this.title);
        dest.writeString(this.story);
        dest.writeParcelable(this.rating, 0);
        dest.writeParcelable(this.media, 0);
        // writeTypedList calls must pair with createTypedArrayList using each element type's
        // CREATOR in the reading constructor.
        dest.writeTypedList(this.genres);
        dest.writeTypedList(this.actors);
        dest.writeTypedList(this.incomingPrograms);
        // The flag is written as one byte, 1 or 0; the reading side treats any nonzero byte as
        // true.
        dest.writeByte(this.hasEnglishStory ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads in the same order as writeToParcel; changing either side alone misaligns every later
     * field.
     */
    protected Serie(Parcel in) {
        this.episode = in.readParcelable(Episode.class.getClassLoader());
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.title = in.readString();
        this.story = in.readString();
        this.rating = in.readParcelable(Rating.class.getClassLoader());
        this.media = in.readParcelable(Media.class.getClassLoader());
        this.genres = in.createTypedArrayList(Genre.CREATOR);
        this.actors = in.createTypedArrayList(Actor.CREATOR);
        this.incomingPrograms = in.createTypedArrayList(IncomingProgram.CREATOR);
        this.hasEnglishStory = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Serie> CREATOR = new Creator<Serie>() {
        @Override
        public Serie createFromParcel(Parcel in) {
            return new Serie(in);
        }

        @Override
        public Serie[] newArray(int size) {
            return new Serie[size];
        }
    };
}
