/*
 * Stand-in for the PageIndicatorView library (com.rd), which no registry that this build reaches
 * serves: a row of dots, one per page of the ViewPager it is given, the current page's dot filled.
 */
package com.rd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class PageIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;

    public PageIndicatorView(Context context) {
        super(context);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        requestLayout();
        invalidate();
    }

    private int count() {
        return viewPager != null && viewPager.getAdapter() != null ? viewPager.getAdapter().getCount() : 0;
    }

    public int getSelection() {
        return viewPager != null ? viewPager.getCurrentItem() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float d = getResources().getDisplayMetrics().density;
        int width = (int) (count() * 12 * d);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize((int) (12 * d), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float d = getResources().getDisplayMetrics().density;
        // The dot radius, spacing and colours are fixed in this stub, while the library reads them
        // from its XML attributes and setters.
        float r = 3 * d;
        for (int i = 0; i < count(); i++) {
            paint.setColor(i == getSelection() ? Color.WHITE : Color.GRAY);
            canvas.drawCircle(6 * d + i * 12 * d, getHeight() / 2f, r, paint);
        }
    }
}
