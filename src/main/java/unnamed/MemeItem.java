package unnamed;

/**
 * The home row of the meme on air (view type 5); a null meme takes the row away.
 */
public class MemeItem extends HomeItem {
    public final Meme meme;
    /** The meme's own fields, as the program list's meme row reads them (null when no meme). */
    public final String id;
    public final String info;
    public final String onAirInfo;
    public final Integer channelId;

    public MemeItem(Meme meme) {
        super(5);
        this.meme = meme;
        this.id = meme == null ? null : meme.id;
        this.info = meme == null ? null : meme.info;
        this.onAirInfo = meme == null ? null : meme.onAirInfo;
        this.channelId = meme == null ? null : meme.channelId;
    }
}
