package unnamed;

import androidx.viewpager.widget.PagerAdapter;

import it.ixnenex.sgtv.model.DeepLink;

/** The film view's content: a page of films per bouquet. */
public abstract class FilmPagerAdapter extends PagesAdapter implements ProgramsListHost, BouquetPageSource {
    @Override
    public PagerAdapter getPagerAdapter() {
        return this;
    }

    /** Opens the deep link's film once its bouquet's page has loaded it. */
    public abstract void openDeepLink(DeepLink deepLink);
}
