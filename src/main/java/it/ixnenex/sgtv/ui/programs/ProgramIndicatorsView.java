/*
 * Turns a bit mask into a list of short labels and draws each label as a rounded grey badge with
 * white text, from left to right. setIndicators rebuilds the labels and hides the view when none
 * apply. onMeasure and onDraw size each badge the same way, as text width plus padding on both
 * sides, so the measured width covers the drawn badges. Text size, padding and spacing are scaled
 * by density in the constructor.
 */
package it.ixnenex.sgtv.ui.programs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A program row's indicators, as small labelled badges from left to right: "#" when it has
 * hashtags (mask bit 1), the parental rating such as "VM14" (bit 2), "On Demand" (bit 4).
 */
public class ProgramIndicatorsView extends View {
    /**
     * The flags are separate bits and can be combined: mask 5 shows "#" and "On Demand".
     */
    public static final int HASHTAGS = 1;
    public static final int PARENTAL_CONTROL = 2;
    public static final int ON_DEMAND = 4;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF badge = new RectF();
    private final List<String> labels = new ArrayList<>();
    private final float padding;
    private final float spacing;

    public ProgramIndicatorsView(Context context) {
        this(context, null);
    }

    public ProgramIndicatorsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgramIndicatorsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        textPaint.setTextSize(11 * density);
        textPaint.setColor(Color.WHITE);
        badgePaint.setColor(Color.rgb(70, 70, 80));
        padding = 4 * density;
        spacing = 6 * density;
    }

    /** The rating goes with the parental-control bit; a null rating shows "VM". */
    public void setIndicators(int mask, Integer rating) {
        labels.clear();
        if ((mask & HASHTAGS) != 0) labels.add("#");
        // A rating of 14 gives "VM14".
        if ((mask & PARENTAL_CONTROL) != 0) labels.add(rating != null ? "VM" + rating : "VM");
        if ((mask & ON_DEMAND) != 0) labels.add("On Demand");
        // GONE when no flag is set, so an empty indicator row takes no space.
        setVisibility(labels.isEmpty() ? GONE : VISIBLE);
        // Label widths change, so the view needs both a new measure and a redraw.
        requestLayout();
        invalidate();
    }

    public List<String> getLabels() {
        return labels;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float width = 0;
        for (String label : labels) {
            // Adds a spacing after every badge, the last included: labels 10 and 40 px wide, with
            // padding 4 and spacing 6, measure 10+8+6 + 40+8+6 = 78.
            width += textPaint.measureText(label) + 2 * padding + spacing;
        }
        // The height is one line of text plus padding above and below.
        int height = (int) (textPaint.getTextSize() + 2 * padding);
        setMeasuredDimension(resolveSize((int) width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = 0;
        // Puts the text's top one padding below the badge top; ascent is negative, so subtracting
        // it moves the baseline down.
        float baseline = padding - textPaint.ascent();
        for (String label : labels) {
            float w = textPaint.measureText(label) + 2 * padding;
            // Each badge fills the view's full height.
            badge.set(x, 0, x + w, getHeight());
            canvas.drawRoundRect(badge, padding, padding, badgePaint);
            canvas.drawText(label, x + padding, baseline, textPaint);
            x += w + spacing;
        }
    }
}
