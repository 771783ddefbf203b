package unnamed;

/** The presenter of one pager page, a Page of PresenterPagerAdapter: attached to its page's view. */
public abstract class PagePresenter implements Page {
    protected LceView view;

    @Override
    public void attachView(Object pageView) {
        view = pageView instanceof LceView ? (LceView) pageView : null;
    }

    @Override
    public void detachView() {
        view = null;
    }
}
