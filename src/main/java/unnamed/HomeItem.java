package unnamed;

/**
 * A row of the home page; its view type says how it is shown: 1 featured, 2 shortcuts, 3 panel,
 * 4 no panels, 5 meme, 6 news or ad.
 */
public class HomeItem {
    public int viewType;

    public HomeItem(int viewType) {
        this.viewType = viewType;
    }
}
