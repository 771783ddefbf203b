/*
 * Shows a horizontally scrolling strip of backdrop pages that seems endless and advances by
 * itself. Page width and height are fixed from the display size, and padding centres the current
 * page. When the width changes, the number of visible pages is recomputed and pages are rebuilt.
 * LoopingPagerAdapter repeats the backdrop items in copies on both sides of a middle copy. When
 * scrolling settles, the listener jumps back toward the middle copy, and a main-thread handler
 * restarts a five-second auto-advance after each settle.
 */
package it.ixnenex.sgtv.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import unnamed.BackdropsPagerAdapter;
import unnamed.ClippableView;
import androidx.viewpager.widget.PagerAdapter;

public class BackdropsViewPager extends ViewPager implements ClippableView {

    /**
     * Posts both the auto-scroll step and the deferred relayout on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BackdropsPagerAdapter backdropsAdapter;
    private int lastWidth;
    private int visiblePageCount;
    private int pageWidth;
    private int repeatCount;
    private int expectedPageHeight;
    private int measuredHeight;
    /**
     * Set through setMyClipBounds, separate from the platform clip bounds. When null, drawing is
     * not clipped.
     */
    private Rect clipBounds;
    /**
     * False from an auto-scroll step until scrolling settles again. The listener reads it to pick
     * which snap rule applies.
     */
    private boolean idle = true;

    public BackdropsViewPager(Context context) {
        super(context);
        initialize();
    }

    public BackdropsViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Clipping before the superclass draws limits every child page to these bounds.
        if (clipBounds != null)
             canvas.clipRect(clipBounds);

        super.dispatchDraw(canvas);
    }

    private void initialize() {
        setClipToPadding(false);
        setPageMargin(dpToPx(4));

        DisplayMetrics dp = getResources().getDisplayMetrics();
        int minSize = Math.min(dp.widthPixels, dp.heightPixels);

        // a page takes 60% of the smaller screen dimension
        pageWidth = (int)(minSize * 0.6f + 0.5f);
        // The integer product is divided as float: 648*9 = 5832, /16 = 364.5, rounded to 365 px.
        expectedPageHeight = (int)(pageWidth * 9/16f + 0.5f);
        measuredHeight = expectedPageHeight;

        addOnPageChangeListener(pageChangeListener);
    }

    /**
     * Repeats the page-width formula so callers can size content without an instance.
     */
    public static int computePageWidth(Context context) {
        DisplayMetrics dp = context.getResources().getDisplayMetrics();
        int minSize = Math.min(dp.widthPixels, dp.heightPixels);

        // a page takes 60% of the smaller screen dimension
        return (int)(minSize * 0.6f + 0.5f);
    }

    public void setBackdropsPagerAdapter(BackdropsPagerAdapter adapter) {
        backdropsAdapter = adapter;

        rebuildPages();
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // Pages must come from BackdropsPagerAdapter, and rebuildPages installs its own adapter
        // through super.setAdapter.
        throw new UnsupportedOperationException("don't call setAdapter(adapter). Use BackdropsPagerAdapter instead.");
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        // Removes the pending step so the handler does not keep advancing a detached view.
        stopAutoScroll();
        super.onDetachedFromWindow();
    }

    @Override
    public void setClipBounds(Rect clipBounds) {
        super.setClipBounds(clipBounds);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Whatever height the parent offers, the pager is measured at exactly the computed page
        // height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY));
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        updateLayoutForWidth();

        // request a new layout after the padding and pages were updated
        handler.post(relayoutRunnable);
    }

    private boolean updateLayoutForWidth() {
        int width = getWidth();
        if (width != lastWidth) {
            lastWidth = width;

            // our pages are centered horizontally
            int extraSpace = (int)((width - pageWidth) / 2f + 0.5f);
            setPadding(extraSpace, 0, extraSpace, 0);

            // Counts pages, with margins, that cover the width, plus one for partial pages.
            // Example: width 1920, page 648, margin 8 gives ceil(2.93)+1 = 4.
            int pageCount = (int)Math.ceil(width / (pageWidth + (float)getPageMargin())) + 1;
            if (visiblePageCount != pageCount) {
                visiblePageCount = pageCount;
                rebuildPages();
                return true;
            }
        }

        return false;
    }

    private void rebuildPages() {
        if (backdropsAdapter == null) {
            stopAutoScroll();
            super.setAdapter(null); // the overridden setAdapter() rejects every call
            return;
        }

        // With zero items, the repeat count is cleared and the existing adapter and auto-scroll
        // are left as they are.
        int count = backdropsAdapter.getCount();
        repeatCount = 0;
        if (count <= 0)
            return;

        // repeat the items often enough to fill the visible pages on each side
        for (int n = 0; n < visiblePageCount; n += count) {
            repeatCount++;
        }

        super.setAdapter(new LoopingPagerAdapter());
        // Selects the first item of the middle copy, so the user can scroll a whole copy in both
        // directions.
        int startPage = count * repeatCount;
        setCurrentItem(startPage, false);

        startAutoScroll();
    }

    public int getExpectedPageHeight() {
        return expectedPageHeight;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // An IllegalArgumentException from the superclass is printed and the event reported as
        // unhandled instead of being thrown.
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void setMyClipBounds(Rect clipBounds) {
        // Invalidating makes the next dispatchDraw use the new bounds.
        this.clipBounds = clipBounds;
        invalidate();
    }

    private final Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            // Marks the move as automatic so onPageScrolled uses only its second snap rule.
            idle = false;
            setCurrentItem(getCurrentItem() + 1, true);
        }
    };

    private void startAutoScroll() {
        stopAutoScroll();
        // Any earlier pending step is removed first, so only one step is ever queued.
        handler.postDelayed(autoScrollRunnable, 5000);
    }

    private void stopAutoScroll() {
        handler.removeCallbacks(autoScrollRunnable);
    }

    class LoopingPagerAdapter extends PagerAdapter {
        private LoopingPagerAdapter() {}

        @Override
        public int getCount() {
            int total = backdropsAdapter.getCount();
            // With 3 items and 2 copies per side, this gives 3 + 2*2*3 = 15 pages. A single item
            // is not repeated.
            return total > 1 ? total + repeatCount * 2 * total : total;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            int count = backdropsAdapter.getCount();
            // Maps a page position to its item index: page 7 of 3 items binds item 1.
            if (position != 0)
                position %= count;

            View view = backdropsAdapter.createView();
            backdropsAdapter.bindView(position, view);

            container.addView(view);

            return view;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
            // Still removes the view when the backdrop adapter is gone, but cannot unbind or
            // recycle it.
            if (backdropsAdapter == null) return;

            backdropsAdapter.unbindView(position, view);
            backdropsAdapter.recycleView(position, view);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    // moves from a page in the leading or trailing copies to the same item in the middle copy
    private void scrollToEquivalentPage(int currentTarget, boolean animate) {
        // With 3 items and 2 copies per side, the middle copy is pages 6 to 8: page 4 moves to 7
        // and page 9 moves to 6. Each call shifts by one copy only.
        int total = backdropsAdapter.getCount();
        int first = total * repeatCount;

        int target = -1;
        if (currentTarget < first) {
            target = currentTarget + total;
        }
        else if (currentTarget >= (first + total)) {
            target = currentTarget - total;
        }

        if (target != -1)
            setCurrentItem(target, animate);
    }

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {
            // On settling, the pager jumps back toward the middle copy without animation and the
            // timer restarts. Any other state cancels the pending step.
            if (state == SCROLL_STATE_IDLE) {
                idle = true;
                scrollToEquivalentPage(getCurrentItem(), false);
                startAutoScroll();
            }
            else {
                stopAutoScroll();
            }
        }

        @Override
        public void onPageScrolled(int pos, float offset, int offsetAbs) {
            // Here pos is the page whose left part is shown and offset how far it has scrolled
            // off. Below 0.5, page pos fills most of the view and is snapped to. Above 0.5, page
            // pos+1 is.
            if (pos != getCurrentItem() && idle) {
                if (offset < 0.5f) {
                    scrollToPage(pos);
                }
            }
            else if (offset > 0.5f) {
                scrollToPage(pos + 1);
            }
        }

        private void scrollToPage(int pos) {
            BackdropsViewPager.this.setCurrentItem(pos, true);

            // cancel the drag: we manually scrolled the view
            MotionEvent cancelEvent = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis() + 100, MotionEvent.ACTION_CANCEL, 0, 0, 0);
            dispatchTouchEvent(cancelEvent);
        }

        @Override
        public void onPageSelected(int position) {}

    };

    private int dpToPx(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    private final Runnable relayoutRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs on a later main-looper pass, after the padding and pages set in onSizeChanged.
            requestLayout();
        }
    };
}
