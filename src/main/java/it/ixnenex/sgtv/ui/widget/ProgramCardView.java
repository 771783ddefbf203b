/*
 * A card view that can show an outline drawn over its content. setEditorsChoice builds a stroked,
 * transparent drawable and sets it as the card's foreground, or clears the foreground. The flag is
 * kept only to report it back.
 */
package it.ixnenex.sgtv.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

/** The card of a program row; an editor's choice is outlined in the accent colour. */
public class ProgramCardView extends CardView {
    private boolean editorsChoice;

    public ProgramCardView(Context context) {
        super(context);
    }

    public ProgramCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgramCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setEditorsChoice(boolean editorsChoice) {
        this.editorsChoice = editorsChoice;
        if (editorsChoice) {
            GradientDrawable outline = new GradientDrawable();
            // Takes the card's radius at call time, so the outline follows the rounded corners. A
            // radius changed later is not picked up until the flag is set again.
            outline.setCornerRadius(getRadius());
            // A transparent fill lets the card's content show through; only the stroke is visible.
            outline.setColor(Color.TRANSPARENT);
            // 2dp rounded to whole pixels. For example, a density of 2.625 gives 5.25, drawn as
            // 5px.
            outline.setStroke(Math.round(2 * getResources().getDisplayMetrics().density),
                    ContextCompat.getColor(getContext(), 2131099710));
            setForeground(outline);
        } else {
            setForeground(null);
        }
    }

    public boolean isEditorsChoice() {
        return editorsChoice;
    }
}
