package it.ixnenex.sgtv.model.v2;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The Class FavoriteChannel.
 */
public class FavoriteChannel implements Parcelable {
    /**
     * Holds a channel, its position and two separate favorite flags.
     */
    private Channel channel;
    private int position;
    private boolean isFavorite;
    private boolean isOriginalFavorite;

    /**
     * Instantiates a new favorite channel.
     */
    public FavoriteChannel() {
    }

    /**
     * Gets the channel.
     *
     * @return the channel
     */
    public Channel getChannel() {
        return channel;
    }

    /**
     * Sets the channel.
     *
     * @param channel
     *         the new channel
     */
    public void setChannel(final Channel channel) {
        this.channel = channel;
    }

    /**
     * Gets the position.
     *
     * @return the position
     */
    public int getPosition() {
        return position;
    }

    /**
     * Sets the position.
     *
     * @param position
     *         the new position
     */
    public void setPosition(final int position) {
        this.position = position;
    }

    /**
     * Checks if is favorite.
     *
     * @return true, if is favorite
     */
    public boolean isFavorite() {
        return isFavorite;
    }

    /**
     * Sets the checks if is favorite.
     *
     * @param isFavorite
     *         the new checks if is favorite
     */
    public void setIsFavorite(final boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    /**
     * Checks if is original favorite.
     *
     * @return true, if is original favorite
     */
    public boolean isOriginalFavorite() {
        return isOriginalFavorite;
    }

    public void setOriginalFavorite(final boolean isOriginalFavorite) {
        this.isOriginalFavorite = isOriginalFavorite;
    }

    /**
     * isOriginalFavorite is written before isFavorite, the reverse of declaration order. The
     * Parcel constructor reads them in the same reversed order, so swapping only one side would
     * exchange the two flags.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Unlike the other model classes here, this one passes the outer flags on to the nested
        // channel.
        dest.writeParcelable(this.channel, flags);
        dest.writeInt(this.position);
        dest.writeByte(this.isOriginalFavorite ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isFavorite ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must mirror writeToParcel step for step. A null channel reads back as null.
     */
    protected FavoriteChannel(final Parcel in) {
        this.channel = in.readParcelable(Channel.class.getClassLoader());
        this.position = in.readInt();
        this.isOriginalFavorite = in.readByte() != 0;
        this.isFavorite = in.readByte() != 0;
    }

    /**
     * Android looks up this public static field by the name CREATOR when unparcelling, so the name
     * must not change.
     */
    public static final Parcelable.Creator<FavoriteChannel> CREATOR = new Parcelable.Creator<FavoriteChannel>() {
        @Override
        public FavoriteChannel createFromParcel(final Parcel source) {
            return new FavoriteChannel(source);
        }

        @Override
        public FavoriteChannel[] newArray(final int size) {
            return new FavoriteChannel[size];
        }
    };
}
