package unnamed;

import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * A pager whose pages each have a view and a presenter: a page's state is saved when it leaves and
 * handed back when it comes again.
 */
public abstract class PresenterPagerAdapter extends PagerAdapter {
    private final SparseArray<View> views = new SparseArray<>();
    private final SparseArray<PagePresenter> presenters = new SparseArray<>();
    private final SparseArray<Parcelable> states = new SparseArray<>();

    public abstract View createPageView(ViewGroup container);

    public abstract CharSequence getTabTitle(int position);

    public abstract PagePresenter createPagePresenter(int position);

    public abstract void bindPage(View v, PagePresenter p);

    public abstract Parcelable savePageState(int position, View v, PagePresenter p);

    public abstract void restorePageState(int position, View v, PagePresenter p, boolean restored, Parcelable state);

    public abstract void recyclePageView(View v);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = createPageView(container);
        PagePresenter presenter = createPagePresenter(position);
        presenter.attachView(view);
        Parcelable state = states.get(position);
        restorePageState(position, view, presenter, state != null, state);
        bindPage(view, presenter);
        container.addView(view);
        views.put(position, view);
        presenters.put(position, presenter);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        PagePresenter presenter = presenters.get(position);
        states.put(position, savePageState(position, view, presenter));
        presenter.detachView();
        recyclePageView(view);
        container.removeView(view);
        views.remove(position);
        presenters.remove(position);
    }

    public View findPageView(int position) {
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getTabTitle(position);
    }
}
