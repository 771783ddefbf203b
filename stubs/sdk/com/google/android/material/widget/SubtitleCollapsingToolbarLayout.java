/*
 * Stand-in for the subtitle collapsing toolbar library (a CollapsingToolbarLayout with a subtitle),
 * which no registry that this build reaches serves: the subtitle goes to the Toolbar inside it,
 * and the expanded title and subtitle colours are kept.
 */
package com.google.android.material.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.CollapsingToolbarLayout;

public class SubtitleCollapsingToolbarLayout extends CollapsingToolbarLayout {
    private CharSequence subtitle;
    private int expandedSubtitleColor;

    public SubtitleCollapsingToolbarLayout(Context context) {
        super(context);
    }

    public SubtitleCollapsingToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSubtitle(CharSequence subtitle) {
        this.subtitle = subtitle;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof Toolbar) ((Toolbar) child).setSubtitle(subtitle);
        }
    }

    public void setExpandedTitleTextColor(int color) {
        setExpandedTitleColor(color);
    }

    public void setExpandedSubtitleTextColor(int color) {
        expandedSubtitleColor = color;
    }
}
