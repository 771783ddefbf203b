/*
 * Builds an AnimatorSet that plays TRANSLATION_X animators one after another. Each translation()
 * call adds a step bound to whatever view is current at that moment, and duration() and
 * interpolator() change only the step added last. start() runs onStart on the calling thread
 * before the set begins, and runs onCleanup from the set's end listener.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A chain of horizontal slides, one view after the other: of(view).translation(from, to)
 * .duration(ms).then(other)... onStart runs before the first step, onCleanup after the last.
 */
public final class AnimationBuilder {
    /**
     * Steps are kept in the order translation() was called, and playSequentially plays them in
     * that order.
     */
    private final List<ObjectAnimator> steps = new ArrayList<>();
    /**
     * This is the step added last, and it stays null until the first translation() call. So
     * duration() and interpolator() must come after a translation().
     */
    private ObjectAnimator current;
    /**
     * This is the view the next translation() binds to. Because then() swaps it, steps already
     * added keep animating their own view.
     */
    private View view;
    private Runnable onStart;
    private Animations.OnCleanup onCleanup;

    private AnimationBuilder(View view) {
        this.view = view;
    }

    public static AnimationBuilder of(View view) {
        return new AnimationBuilder(view);
    }

    public AnimationBuilder translation(float from, float to) {
        current = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, from, to);
        steps.add(current);
        return this;
    }

    public AnimationBuilder duration(long millis) {
        current.setDuration(millis);
        return this;
    }

    public AnimationBuilder interpolator(TimeInterpolator interpolator) {
        current.setInterpolator(interpolator);
        return this;
    }

    /** The steps that follow animate this view, once the ones before have ended. */
    public AnimationBuilder then(View next) {
        // then() adds no step. It only changes the target of the translation() calls that follow.
        view = next;
        return this;
    }

    public AnimationBuilder onStart(Runnable action) {
        onStart = action;
        return this;
    }

    public AnimationBuilder onCleanup(Animations.OnCleanup action) {
        onCleanup = action;
        return this;
    }

    public void start() {
        AnimatorSet set = new AnimatorSet();
        // The list is copied into a List<Animator> because playSequentially takes that element
        // type, not ObjectAnimator.
        set.playSequentially(new ArrayList<Animator>(steps));
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (onCleanup != null) {
                    onCleanup.onCleanup();
                }
            }
        });
        // onStart runs before set.start(), so anything it changes is already in place when the
        // first step begins.
        if (onStart != null) {
            onStart.run();
        }
        set.start();
    }
}
