package unnamed;

import android.animation.TimeInterpolator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;

/**
 * Interpolators for the expand and collapse animations: 0 is the default (accelerate-decelerate),
 * any other kind is linear.
 */
public final class InterpolatorFactory {
    private InterpolatorFactory() {
    }

    public static TimeInterpolator create(int kind) {
        return kind == 0 ? new AccelerateDecelerateInterpolator() : new LinearInterpolator();
    }
}
