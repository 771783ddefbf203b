package unnamed;

import it.ixnenex.sgtv.exceptions.AdViewWrapperNullException;

/**
 * The ad of the home news strip (view type 2): one wrapper, made by the factory when none is held
 * or the held one was destroyed.
 */
public class AdNewsItem extends NewsListItem {
    private AdViewWrapper adViewWrapper;

    public AdViewWrapper getAdViewWrapper(AdViewWrapperFactory factory) throws AdViewWrapperNullException {
        if (adViewWrapper == null || adViewWrapper.isDestroyed()) {
            adViewWrapper = factory.create();
        }
        return adViewWrapper;
    }

    public void onAdViewHolderRecycled() {
        if (adViewWrapper != null) {
            adViewWrapper.onAdViewHolderRecycled();
        }
    }

    @Override
    public News getNews() {
        return null;
    }

    @Override
    public int getViewType() {
        return 2;
    }
}
