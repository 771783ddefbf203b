package unnamed;

import android.graphics.Rect;

/**
 * A view that clips its drawing to the bounds it is given (the featured backdrops' parallax).
 */
public interface ClipBoundsView {
    void setMyClipBounds(Rect clipBounds);
}
