/*
 * Models a film with its cast, upcoming airings, descriptive text, director, rating, media, genres
 * and web site sources, and parcels that whole graph for Android. Lists go through the typed-list
 * calls, so each element is flattened by its own type's writeToParcel and rebuilt through that
 * type's CREATOR. Single objects go through writeParcelable and are rebuilt with their class
 * loader. writeToParcel and the Parcel constructor must walk the fields in the same order. Only
 * actors, incoming programs, id, story and web site sources have setters, and tagline has no
 * accessor but is still parcelled and printed by toString.
 */
package it.ixnenex.sgtv.model.v2;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The Class Movie.
 */
public class Movie implements Parcelable {
    private List<Actor> actors;
    /**
     * Each entry is a full IncomingProgram, so parcelling a movie also parcels every airing
     * together with its channel.
     */
    private List<IncomingProgram> incomingPrograms;
    private Integer id;
    private String title;
    private String story;
    private Integer duration;
    private Integer productionYear;
    private String country;
    private String tagline;
    private Director director;
    private Rating rating;
    private Media media;
    private List<Genre> genres;
    private List<WebSiteSource> webSitesSources;

    public List<Actor> getActors() {
        return actors;
    }

    public void setActors(final List<Actor> actors) {
        this.actors = actors;
    }

    public List<IncomingProgram> getIncomingPrograms() {
        return incomingPrograms;
    }

    public void setIncomingPrograms(final List<IncomingProgram> incomingPrograms) {
        this.incomingPrograms = incomingPrograms;
    }

    /**
     * Gets the id.
     *
     * @return the id
     */
    public Integer getId() {
        return id;
    }

    public void setId(final Integer id) {
        this.id = id;
    }

    /**
     * Gets the title.
     *
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    public String getStory() {
        return story;
    }

    public void setStory(final String story) {
        this.story = story;
    }

    /**
     * Gets the duration.
     *
     * @return the duration
     */
    public Integer getDuration() {
        return duration;
    }

    /**
     * Gets the year.
     *
     * @return the year
     */
    public Integer getProductionYear() {
        return productionYear;
    }

    /**
     * Gets the country.
     *
     * @return the country
     */
    public String getCountry() {
        return country;
    }

    public Director getDirector() {
        return director;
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

    public List<WebSiteSource> getWebSitesSources() {
        return webSitesSources;
    }

    public void setWebSitesSources(final List<WebSiteSource> webSitesSources) {
        this.webSitesSources = webSitesSources;
    }

    @Override
    public String toString() {
        return "Movie{" +
            "actors=" + actors +
            ", incomingPrograms=" + incomingPrograms +
            ", id=" + id +
            ", title='" + title + '\'' +
            ", story='" + story + '\'' +
            ", duration=" + duration +
            ", productionYear=" + productionYear +
            ", country='" + country + '\'' +
            ", tagline='" + tagline + '\'' +
            ", director=" + director +
            ", rating=" + rating +
            ", media=" + media +
            ", genres=" + genres +
            ", webSitesSources=" + webSitesSources +
            '}';
    }

    public Movie() {
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // A null list is written as a length of -1, which createTypedArrayList turns back into
        // null, while an empty list comes back as an empty ArrayList.
        dest.writeTypedList(this.actors);
        dest.writeTypedList(this.incomingPrograms);
        dest.writeValue(this.id);
        dest.writeString(this.title);
        dest.writeString(this.story);
        dest.writeValue(this.duration);
        dest.writeValue(this.productionYear);
        dest.writeString(this.country);
        dest.writeString(this.tagline);
        // Nested objects are written with flags 0 instead of the incoming flags.
        dest.writeParcelable(this.director, 0);
        dest.writeParcelable(this.rating, 0);
        dest.writeParcelable(this.media, 0);
        dest.writeTypedList(this.genres);
        dest.writeTypedList(this.webSitesSources);
    }

    protected Movie(final Parcel in) {
        // The lists come back as new ArrayLists built from each element type's CREATOR, in the
        // same order that writeToParcel wrote them.
        this.actors = in.createTypedArrayList(Actor.CREATOR);
        this.incomingPrograms = in.createTypedArrayList(IncomingProgram.CREATOR);
        // The Integer casts hold only because each readValue lines up with its matching
        // writeValue, so moving one read shifts every later field.
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.title = in.readString();
        this.story = in.readString();
        this.duration = (Integer) in.readValue(Integer.class.getClassLoader());
        this.productionYear = (Integer) in.readValue(Integer.class.getClassLoader());
        this.country = in.readString();
        this.tagline = in.readString();
        this.director = in.readParcelable(Director.class.getClassLoader());
        this.rating = in.readParcelable(Rating.class.getClassLoader());
        this.media = in.readParcelable(Media.class.getClassLoader());
        this.genres = in.createTypedArrayList(Genre.CREATOR);
        this.webSitesSources = in.createTypedArrayList(WebSiteSource.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Movie> CREATOR = new Parcelable.Creator<Movie>() {
        @Override
        public Movie createFromParcel(final Parcel source) {
            return new Movie(source);
        }

        @Override
        public Movie[] newArray(final int size) {
            return new Movie[size];
        }
    };
}
