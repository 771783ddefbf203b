/*
 * Stand-in for ViewTooltip (com.github.florent37:viewtooltip, not on Maven Central): a hint shown
 * beside a view, here a popup with the text that hides itself after the given time.
 */
package com.github.florent37.viewtooltip;

import android.util.TypedValue;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

public class ViewTooltip {
    public enum Position { LEFT, RIGHT, TOP, BOTTOM }

    public static class FadeTooltipAnimation {
    }

    private final View target;
    private final TextView text;
    private boolean autoHide;
    private long duration;
    private Position position = Position.TOP;

    private ViewTooltip(View target) {
        this.target = target;
        this.text = new TextView(target.getContext());
    }

    public static ViewTooltip on(View target) {
        return new ViewTooltip(target);
    }

    public ViewTooltip autoHide(boolean autoHide, long duration) {
        this.autoHide = autoHide;
        this.duration = duration;
        return this;
    }

    public ViewTooltip color(int color) {
        text.setBackgroundColor(color);
        return this;
    }

    public ViewTooltip textSize(int unit, float size) {
        text.setTextSize(unit, size);
        return this;
    }

    public ViewTooltip textColor(int color) {
        text.setTextColor(color);
        return this;
    }

    public ViewTooltip position(Position position) {
        this.position = position;
        return this;
    }

    public ViewTooltip text(String value) {
        text.setText(value);
        return this;
    }

    /**
     * The corner radius is ignored in this stub, while ViewTooltip rounds the tooltip's corners by
     * it.
     */
    public ViewTooltip corner(int corner) {
        return this;
    }

    /**
     * The animation is ignored here, so the popup appears and goes at once instead of fading.
     */
    public ViewTooltip animation(FadeTooltipAnimation animation) {
        return this;
    }

    public void show() {
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, target.getResources().getDisplayMetrics());
        text.setPadding(pad, pad, pad, pad);
        PopupWindow popup = new PopupWindow(text, -2, -2);
        text.measure(0, 0);
        // TOP and BOTTOM give the same spot here, with the popup's top at the target's top, while
        // the library puts the tooltip above or below the view.
        int x = position == Position.LEFT ? -text.getMeasuredWidth() : position == Position.RIGHT ? target.getWidth() : 0;
        popup.showAsDropDown(target, x, -target.getHeight());
        if (autoHide) {
            target.postDelayed(popup::dismiss, duration);
        }
    }
}
