/*
 * Holds one episode's title, episode and season numbers, story, director and an English-story
 * flag, and carries it between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must handle the fields in the same order, because a Parcel stores no field names;
 * CREATOR is how the platform rebuilds an instance. Only the story and the English-story flag have
 * setters, so the other fields keep whatever they held when the object was built.
 */
package it.ixnenex.sgtv.model.v2;

import android.os.Parcel;
import android.os.Parcelable;

public class Episode implements Parcelable {
    private String title;
    private Integer number;
    private Integer seasonNumber;
    private String story;
    private Director director;
    private boolean hasEnglishStory;

    public String getTitle() {
        return title;
    }

    public Integer getNumber() {
        return number;
    }

    public Integer getSeasonNumber() {
        return seasonNumber;
    }

    public String getStory() {
        return story;
    }

    public void setStory(final String story) {
        this.story = story;
    }

    public boolean hasEnglishStory() {
        return hasEnglishStory;
    }

    public void setHasEnglishStory(final boolean hasEnglishStory) {
        this.hasEnglishStory = hasEnglishStory;
    }

    public Episode() {
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(this.title);
        // The numbers are boxed Integers, and writeValue tags each value's type, so a missing
        // number is read back as null rather than 0.
        dest.writeValue(this.number);
        dest.writeValue(this.seasonNumber);
        dest.writeString(this.story);
        dest.writeParcelable(this.director, 0);
        // The flag is stored as one byte, 1 for true and 0 for false, and the reader treats
        // exactly 1 as true.
        dest.writeByte((byte) (this.hasEnglishStory ? 1 : 0));
    }

    protected Episode(final Parcel in) {
        this.title = in.readString();
        this.number = (Integer) in.readValue(Integer.class.getClassLoader());
        this.seasonNumber = (Integer) in.readValue(Integer.class.getClassLoader());
        this.story = in.readString();
        this.director = in.readParcelable(Director.class.getClassLoader());
        this.hasEnglishStory = in.readByte() == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Episode> CREATOR = new Parcelable.Creator<Episode>() {
        @Override
        public Episode createFromParcel(final Parcel source) {
            return new Episode(source);
        }

        @Override
        public Episode[] newArray(final int size) {
            return new Episode[size];
        }
    };
}
