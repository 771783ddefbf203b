/*
 * Fills a child list, found by id, with one platform list row per related on-demand item, each
 * showing the item's name. A tapped row passes its item to the callback set with setCallback. Each
 * call clears the old rows first.
 */
package it.ixnenex.sgtv.ui.programs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import it.ixnenex.sgtv.R;
import unnamed.RelatedOnDemand;

/**
 * The sheet that lists a program's related on-demand items, one row each; a tap picks one.
 */
public class RelatedOnDemandsSheetLayout extends LinearLayout {
    public interface Callback {
        void onRelatedOnDemandSelected(RelatedOnDemand relatedOnDemand);
    }

    /**
     * May be null, in which case taps are ignored. It is read at tap time, so a callback set after
     * the rows are built still gets the taps.
     */
    private Callback callback;

    public RelatedOnDemandsSheetLayout(Context context) {
        super(context);
    }

    public RelatedOnDemandsSheetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** Replaces the rows with one per item. */
    public void setRelatedOnDemands(List<RelatedOnDemand> relatedOnDemands) {
        // Looked up on every call, so the child with this id must already be in the layout when
        // rows are set.
        LinearLayout rows = findViewById(R.id.root_sheet);
        rows.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (final RelatedOnDemand item : relatedOnDemands) {
            // Inflated against the list but not attached, so its layout params suit the list and
            // addView attaches it once.
            View row = inflater.inflate(android.R.layout.simple_list_item_1, rows, false);
            ((TextView) row.findViewById(android.R.id.text1)).setText(item.name);
            row.setOnClickListener(v -> {
                if (callback != null) callback.onRelatedOnDemandSelected(item);
            });
            rows.addView(row);
        }
    }
}
