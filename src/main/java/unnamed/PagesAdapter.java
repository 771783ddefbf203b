/*
 * Each page view comes from the subclass's createPage, is added to the container, and is kept by
 * position until destroyItem removes it and calls onPageDestroyed. setPrimaryItem records the page
 * the pager currently shows.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.HashMap;
import java.util.Map;

/** A pager adapter of views that remembers each page's view and the primary one. */
public abstract class PagesAdapter extends PagerAdapter {
    /**
     * Keyed by position; a position that is instantiated again replaces its entry.
     */
    private final Map<Integer, View> pages = new HashMap<>();
    private View primaryView;

    protected abstract View createPage(ViewGroup container, int position);

    protected void onPageDestroyed(int position, View view) {
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = createPage(container, position);
        container.addView(page);
        pages.put(position, page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        pages.remove(position);
        onPageDestroyed(position, (View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself, so identity is the match.
        return view == object;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        primaryView = (View) object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager destroy and re-create every page on notifyDataSetChanged.
        return POSITION_NONE;
    }

    public View getPrimaryView() {
        return primaryView;
    }

    public View getPageView(int position) {
        return pages.get(position);
    }

    public int getPageCount() {
        return getCount();
    }

    public void setActive(boolean active) {
    }

    public void destroy() {
        // Only drops the references; views still in the container are not removed.
        pages.clear();
        primaryView = null;
    }
}
