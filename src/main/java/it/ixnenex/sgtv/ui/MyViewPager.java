/*
 * A ViewPager with no added behaviour; its two constructors serve creation from code and inflation
 * from XML.
 */
package it.ixnenex.sgtv.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/** The pager of {@link MyViewPagerLceLayout}. */
public class MyViewPager extends ViewPager {

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
