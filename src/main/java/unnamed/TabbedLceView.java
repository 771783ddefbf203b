package unnamed;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import it.ixnenex.sgtv.ui.MyViewPagerLceLayout;

/**
 * Loader, content and error of a pager with tabs: the data goes to the subclass, the tabs and the
 * pages follow each other, and the error's retry asks the subclass to reload.
 */
public abstract class TabbedLceView<T extends TabLayout, D> implements LceView<D> {
    protected final T tabLayout;
    protected final MyViewPagerLceLayout view;
    protected final PagesAdapter adapter;

    public TabbedLceView(final T tabLayout, MyViewPagerLceLayout view, PagesAdapter adapter) {
        this.tabLayout = tabLayout;
        this.view = view;
        this.adapter = adapter;
        final ViewPager pager = view.getViewPager();
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(pager));
        view.setOnRetryListener(this::onReload);
    }

    public abstract void onReload();

    @Override
    public abstract void setData(D data);

    @Override
    public void showData(D data) {
        setData(data);
        view.showContent();
    }

    @Override
    public void showLoading() {
        view.showLoader();
    }

    @Override
    public void showEmpty() {
        view.showError(2131820988, false);
    }

    @Override
    public void showError(Throwable error, boolean retry) {
        view.showError(2131820802, retry);
    }
}
