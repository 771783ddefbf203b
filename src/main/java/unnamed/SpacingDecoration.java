package unnamed;

import android.content.Context;

/** Spacing between list rows: the standard spacing, or a dimen resource's. */
public class SpacingDecoration extends SpacingItemDecoration {
    public SpacingDecoration(Context context) {
        super(context);
    }

    public SpacingDecoration(Context context, int dimenRes, boolean unused) {
        super(context.getResources().getDimensionPixelSize(dimenRes));
    }
}
