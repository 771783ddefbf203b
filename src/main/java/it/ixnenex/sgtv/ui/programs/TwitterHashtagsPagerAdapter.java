/*
 * Provides one tweets page for each entry in a list of titles, where each title is the hashtag
 * shown on that page. The base adapter's untyped callbacks are passed to typed helpers.
 * createPageView inflates a TweetsLceLayout, and createPagePresenter builds a TweetsPresenter over
 * the shared TweetsRepository. restorePageState attaches the callback and loads the page's
 * hashtag, and savePageState packs the title and the layout's view hierarchy state into a
 * PageSavedState. recyclePageView resets the layout and detaches the callback, while getCount and
 * getTabTitle both read the titles list.
 */
package it.ixnenex.sgtv.ui.programs;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import it.ixnenex.sgtv.ui.widget.WrapHeightViewPager;

import java.util.List;

import unnamed.PagePresenter;
import unnamed.PresenterPagerAdapter;
import unnamed.TweetsPresenter;
import unnamed.TweetsRepository;

public class TwitterHashtagsPagerAdapter extends PresenterPagerAdapter implements WrapHeightViewPager.PageViewProvider {

    private LayoutInflater inflater;

    /**
     * A page's position is its index in this list, and the entry is used both as the tab title and
     * as the hashtag to load.
     */
    private List<String> titles;

    private TweetsRepository dataSource;
    /**
     * The callback is attached to a layout in restoreLayoutState and removed in recycleLayout.
     */
    private TweetsLceLayout.Callback callback;

    public TwitterHashtagsPagerAdapter(LayoutInflater inflater, List<String> titles, TweetsRepository dataSource, TweetsLceLayout.Callback callback) {
        this.inflater = inflater;
        this.titles = titles;
        this.dataSource = dataSource;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Parcelable savePageState(int position, View v, PagePresenter p) {
        // These casts assume that the views and presenters came from createPageView and
        // createPagePresenter. Any other type throws ClassCastException.
        TweetsLceLayout lceLayout = (TweetsLceLayout) v;
        TweetsPresenter presenter = (TweetsPresenter) p;
        return saveLayoutState(position, lceLayout, presenter);
    }

    @Override
    public void restorePageState(int position, View v, PagePresenter p, boolean restored, Parcelable state) {
        TweetsLceLayout lceLayout = (TweetsLceLayout) v;
        TweetsPresenter presenter = (TweetsPresenter) p;
        restoreLayoutState(position, lceLayout, presenter, restored, state);
    }

    @Override
    public void bindPage(View v, PagePresenter p) {
        bindLayout((TweetsLceLayout) v, (TweetsPresenter) p);
    }

    public void bindLayout(TweetsLceLayout v, TweetsPresenter presenter) {
        // no data to bind
    }

    public void recycleLayout(TweetsLceLayout v) {
        // The layout is reset and its callback removed so that a reused layout neither shows old
        // tweets nor reports to an earlier page's callback.
        v.reset();
        v.setCallback(null);
    }

    public TweetsLceLayout createLayout(ViewGroup parent) {
        return (TweetsLceLayout) inflater.inflate(2131493204, parent, false);
    }

    public TweetsPresenter createPresenter(int position) {
        // Every presenter shares the single repository, and the position does not affect how it is
        // built.
        return new TweetsPresenter(dataSource);
    }

    public Parcelable saveLayoutState(int position, TweetsLceLayout lceLayout, TweetsPresenter presenter) {
        SparseArray<Parcelable> viewState = new SparseArray<>();
        lceLayout.saveHierarchyState(viewState);
        // For example, with titles ["a", "b"] and position 1, the saved state holds "b" together
        // with the snapshot of the layout's views.
        return new PageSavedState(titles.get(position), viewState);
    }

    public void restoreLayoutState(int position, TweetsLceLayout lceLayout, TweetsPresenter presenter, boolean restored, Parcelable state) {
        // The callback is attached again each time because recycleLayout sets it to null.
        lceLayout.setCallback(callback);

        // Loads the hashtag found at this page's position in the titles list.
        presenter.loadHashtag(titles.get(position));
    }

    /**
     * Pairs a page's hashtag title with the snapshot that saveHierarchyState recorded for its
     * layout.
     */
    public static class PageSavedState implements Parcelable {
        public static final Creator<PageSavedState> CREATOR = new Creator<PageSavedState>() {
            @Override
            public PageSavedState createFromParcel(Parcel p) {
                return new PageSavedState(p);
            }

            @Override
            public PageSavedState[] newArray(int size) {
                return new PageSavedState[size];
            }
        };

        private final String pageTitle;
        private final SparseArray<Parcelable> viewState;

        public PageSavedState(String pageTitle, SparseArray<Parcelable> viewState) {
            this.pageTitle = pageTitle;
            this.viewState = viewState;
        }

        protected PageSavedState(Parcel in) {
            pageTitle = in.readString();
            // readValue returns Object, so the result is cast back. It must come after readString
            // to mirror the write order.
            viewState = (SparseArray<Parcelable>) in.readValue(PageSavedState.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(pageTitle);
            // writeValue records a type tag for the SparseArray, which is what lets readValue
            // rebuild it without a dedicated reader.
            dest.writeValue(viewState);
        }
    }

    @Override
    public void recyclePageView(View v) {
        recycleLayout((TweetsLceLayout) v);
    }

    @Override
    public View createPageView(ViewGroup container) {
        return createLayout(container);
    }

    @Override
    public CharSequence getTabTitle(int position) {
        return titles.get(position);
    }

    @Override
    public PagePresenter createPagePresenter(int position) {
        return createPresenter(position);
    }

    @Override
    public View getPageView(int position) {
        // Fulfils WrapHeightViewPager.PageViewProvider by returning the view that the base
        // adapter's findPageView gives for this position.
        return findPageView(position);
    }

}
