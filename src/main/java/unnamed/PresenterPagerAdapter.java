/*
 * Maps the SectionPagerAdapter hooks to typed ones: subclasses create a page's view and its
 * PagePresenter, then save, restore, bind and recycle them with the presenter already cast. Views
 * and presenters are cached by position. getPage creates a presenter on the first request, and
 * destroyItem drops both entries, so a page that comes back later gets a new presenter.
 */
package unnamed;

import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * A SectionPagerAdapter whose pages each have a view and a presenter made for them while they are
 * shown; the base saves a page's state when it leaves and hands it back when it comes again.
 */
public abstract class PresenterPagerAdapter extends SectionPagerAdapter {
    private final SparseArray<View> views = new SparseArray<>();
    private final SparseArray<PagePresenter> presenters = new SparseArray<>();

    public abstract View createPageView(ViewGroup container);

    public abstract CharSequence getTabTitle(int position);

    public abstract PagePresenter createPagePresenter(int position);

    public abstract void bindPage(View v, PagePresenter p);

    public abstract Parcelable savePageState(int position, View v, PagePresenter p);

    public abstract void restorePageState(int position, View v, PagePresenter p, boolean restored, Parcelable state);

    public abstract void recyclePageView(View v);

    /**
     * The base's positional hook delegates to the subclass's factory and records the view for
     * findPageView.
     */
    @Override
    public View createPageView(ViewGroup container, int position) {
        View view = createPageView(container);
        views.put(position, view);
        return view;
    }

    @Override
    public Page getPage(int position) {
        PagePresenter presenter = presenters.get(position);
        if (presenter == null) {
            presenter = createPagePresenter(position);
            presenters.put(position, presenter);
        }
        return presenter;
    }

    @Override
    public Parcelable savePageState(int position, View pageView, Page page) {
        // getPage here only returns PagePresenter instances, which this cast and the ones below
        // rely on.
        return savePageState(position, pageView, (PagePresenter) page);
    }

    @Override
    public void restorePageState(int position, View pageView, Page page, boolean isAttached, Parcelable savedState) {
        // The restored flag is simply whether a saved state exists; bindPage runs after restoring
        // on both paths, so binding sees the restored state.
        restorePageState(position, pageView, (PagePresenter) page, savedState != null, savedState);
        bindPage(pageView, (PagePresenter) page);
    }

    @Override
    public void removeEmptyView(View pageView) {
    }

    @Override
    public View createEmptyView(ViewGroup container) {
        // No empty view is made here, and removeEmptyView has nothing to remove.
        return null;
    }

    @Override
    public void destroyPageView(View pageView, Page page) {
        recyclePageView(pageView);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        views.remove(position);
        presenters.remove(position);
    }

    public View findPageView(int position) {
        return views.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getTabTitle(position);
    }
}
