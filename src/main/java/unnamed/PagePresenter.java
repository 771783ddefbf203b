package unnamed;

/** The presenter of one pager page: PresenterPagerAdapter attaches it to its page's view. */
public abstract class PagePresenter {
    protected LceView view;

    public void attachView(Object pageView) {
        view = pageView instanceof LceView ? (LceView) pageView : null;
    }

    public void detachView() {
        view = null;
    }
}
