package unnamed;

import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * A pager of Page models, each shown by a view that the subclass makes. The page is given its view
 * while it is shown; when a view is dropped its state is saved, and given back to the next view of
 * that position (null when there is none, or state restoring is off). A position with no page shows
 * the empty view. PresenterPagerAdapter is one whose pages are PagePresenters.
 */
public abstract class SectionPagerAdapter extends PagerAdapter {
    private final SparseArray<Parcelable> savedStates = new SparseArray<>();
    private int pageCount;
    private boolean stateRestoreEnabled = true;
    private boolean released;

    public abstract View createPageView(ViewGroup container, int position);

    public abstract Page getPage(int position);

    public abstract Parcelable savePageState(int position, View pageView, Page page);

    public abstract void restorePageState(int position, View pageView, Page page, boolean isAttached, Parcelable savedState);

    public abstract void removeEmptyView(View pageView);

    public abstract View createEmptyView(ViewGroup container);

    public abstract void destroyPageView(View pageView, Page page);

    public void setPageCount(int count, boolean notify) {
        pageCount = count;
        if (notify) {
            notifyDataSetChanged();
        }
    }

    public void setStateRestoreEnabled(boolean enabled) {
        stateRestoreEnabled = enabled;
        if (!enabled) {
            savedStates.clear();
        }
    }

    /** Detaches every page; the adapter shows nothing afterwards. */
    public void release() {
        released = true;
        for (int i = 0; i < pageCount; i++) {
            Page page = getPage(i);
            if (page != null) {
                page.detachView();
            }
        }
        savedStates.clear();
        pageCount = 0;
    }

    @Override
    public int getCount() {
        return released ? 0 : pageCount;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Page page = getPage(position);
        if (page == null) {
            View empty = createEmptyView(container);
            if (empty != null) {
                container.addView(empty);
            }
            return empty == null ? container : empty;
        }
        View view = createPageView(container, position);
        container.addView(view);
        page.attachView(view);
        restorePageState(position, view, page, view.isAttachedToWindow(), savedStates.get(position));
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object == container) {
            return;
        }
        View view = (View) object;
        Page page = getPage(position);
        if (page == null) {
            removeEmptyView(view);
        } else {
            Parcelable state = savePageState(position, view, page);
            if (stateRestoreEnabled && state != null) {
                savedStates.put(position, state);
            }
            page.detachView();
            destroyPageView(view, page);
        }
        container.removeView(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
