/*
 * Animates its own layout height between zero and the measured height of its children, and a flag
 * holds the expanded state that toggle flips before animating. The target height comes from
 * measuring at the view's width (or its parent's) with unbounded height. When an expansion ends,
 * the height returns to WRAP_CONTENT so the view follows later content. Each move, and
 * setExpanded, first cancels the running animator, so only one animation runs at a time.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A vertical container that expands to its content's height or collapses to nothing, animated with
 * the given interpolator. recalculate() follows a change of the content (text, width) while
 * expanded.
 */
public class ExpandableTextView extends LinearLayout {
    private static final long DURATION_MS = 300;
    private TimeInterpolator interpolator;
    private ValueAnimator animator;
    /**
     * Starts expanded, so a new view shows its content at full height.
     */
    private boolean expanded = true;

    public ExpandableTextView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setOrientation(VERTICAL);
    }

    public void setInterpolator(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
    }

    public boolean isExpanded() {
        return expanded;
    }

    /** At once, without animation. */
    public void setExpanded(boolean expanded) {
        cancel();
        this.expanded = expanded;
        setHeight(expanded ? ViewGroup.LayoutParams.WRAP_CONTENT : 0);
    }

    public void toggle() {
        expanded = !expanded;
        animateTo(expanded ? contentHeight() : 0);
    }

    /** The content changed: an expanded view moves to its new height. */
    public void recalculate() {
        // Deferred with post so the new content is measured on a later turn of the UI thread, not
        // in the middle of the change; a collapsed view stays at zero.
        if (expanded) post(() -> animateTo(contentHeight()));
    }

    private int contentHeight() {
        // Before the first layout getWidth is 0, so the parent's width is used. An EXACTLY width
        // with an UNSPECIFIED height gives the full content height, e.g. 120 px for text that
        // wraps to six 20 px lines.
        int width = getWidth() > 0 ? getWidth() : ((View) getParent()).getWidth();
        measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return getMeasuredHeight();
    }

    private void animateTo(int to) {
        cancel();
        // Captured so the end listener acts on the direction this animation was started for.
        final boolean open = expanded;
        // Starting from the current height lets a reversal in mid-animation carry on from where
        // the height stopped.
        animator = ValueAnimator.ofInt(getHeight(), to);
        animator.setDuration(DURATION_MS);
        if (interpolator != null) animator.setInterpolator(interpolator);
        animator.addUpdateListener(a -> setHeight((int) a.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Only an expansion hands back to WRAP_CONTENT; a collapse stays at the animated
                // 0.
                if (open) setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        });
        animator.start();
    }

    private void cancel() {
        if (animator != null) {
            // Listeners are removed before cancel, so a stopped expansion's end listener can't
            // overwrite the height that the caller sets next.
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }
    }

    private void setHeight(int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        // Without layout params, such as before the view is added to a parent, the height change
        // is skipped.
        if (lp == null) return;
        lp.height = height;
        setLayoutParams(lp);
    }
}
