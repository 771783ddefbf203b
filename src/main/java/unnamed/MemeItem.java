package unnamed;

/**
 * The home row of the meme on air (view type 5); a null meme takes the row away.
 */
public class MemeItem extends HomeItem {
    public final Meme meme;

    public MemeItem(Meme meme) {
        super(5);
        this.meme = meme;
    }
}
