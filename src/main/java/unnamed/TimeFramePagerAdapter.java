package unnamed;

import androidx.viewpager.widget.PagerAdapter;

import it.ixnenex.sgtv.model.DeepLink;

/** A page of programs per bouquet, shown for the screen's time frame. */
public abstract class TimeFramePagerAdapter extends PagesAdapter implements ProgramsListHost, BouquetPageSource {
    @Override
    public PagerAdapter getPagerAdapter() {
        return this;
    }

    /** Opens the deep link's program once its bouquet's page has loaded it. */
    public abstract void openDeepLink(DeepLink deepLink);
}
