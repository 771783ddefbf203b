package it.ixnenex.sgtv.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Manages the child views and changes it to wrap_content heights
 */
public class WrapHeightViewPager extends ViewPager {

    /**
     * Interface for a provider that can return child views
     */
    public interface PageViewProvider {
        /**
         * Gets the view of the item at the position
         *
         * @param position of the item
         * @return view
         */
        View getPageView(int position);
    }

    public WrapHeightViewPager(Context context) {
        super(context);
        setupPageListener();
    }

    public WrapHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupPageListener();
    }

    /**
     * Requests a layout when a view is added or removed
     */
    private final Runnable layoutRequester = new Runnable() {
        @Override
        public void run() {
            requestLayout();
        }
    };

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Posted so the relayout runs after the current add or remove completes.
        post(layoutRequester);
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        post(layoutRequester);
    }

    /**
     * Sets up a page listener that will cause a layout to be requested
     */
    private void setupPageListener() {
        // Only onPageSelected requests a layout. The other two callbacks do nothing.
        addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int page, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int page) {
                requestLayout();
            }
        });
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // assign variables
        PageViewProvider pageViewProvider = (PageViewProvider) getAdapter();
        int currentPage = getCurrentItem();
        boolean changed = false;

        // make sure there is an adapter and a current page
        if (pageViewProvider != null && currentPage >= 0) {

            View view = pageViewProvider.getPageView(currentPage);

            // change the size of every child to wrap_content
            for (int i = 0; i < getChildCount(); i++) {
                final View child = getChildAt(i);
                // Unbounded height lets each child report its natural content height.
                child.measure(widthMeasureSpec,
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

                // decide how the current page will be changed
                if (child == view) {
                    // The current page's height becomes the pager's exact height. The child is
                    // then remeasured at its settled width.
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(),
                            MeasureSpec.EXACTLY);

                    // invoke super method and set measurements for child
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                    child.measure(MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(),
                            MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

                    // Overrides the size super just set, using the child's height from the second
                    // measure.
                    setMeasuredDimension(getMeasuredWidth(), child.getMeasuredHeight());
                    changed = true;
                }
            }
        }

        // call super method
        if (!changed)
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
