/*
 * One story panel: a clickable header with a title and an arrow, an ExpandableStory body and a
 * divider. Views are bound in onFinishInflate. Header taps go to the OnRootClickListener, or are
 * logged as a warning if no listener is set. setStory passes the text and spoiler flag to the body
 * and gives it the interpolator from InterpolatorFactory.create(0).
 */
package it.ixnenex.sgtv.ui;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import unnamed.AppLog;
import unnamed.InterpolatorFactory;
import unnamed.R;

public class ExpandableStoryLayout extends RelativeLayout {

    private static final String TAG = ExpandableStoryLayout.class.getSimpleName();

    /**
     * These fields are package-private so ExpandableStoriesLayoutManager can toggle the arrow and
     * divider and expand the body directly.
     */
    @BindView(R.id.root) View rootContainer;
    @BindView(R.id.root_title) TextView rootTitle;
    @BindView(R.id.arrow) ImageView arrow;
    @BindView(R.id.expandable_story) ExpandableStory expandableStory;
    @BindView(R.id.divider) View divider;

    /**
     * Read at click time, so it can be set after inflation. createStoryLayout sets it right after
     * setStory.
     */
    private OnRootClickListener listener;

    public ExpandableStoryLayout(Context context) {
        super(context);
    }

    public ExpandableStoryLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableStoryLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ExpandableStoryLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this, this);

        rootContainer.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View view) {
                if (listener != null) {
                    listener.onRootClick(ExpandableStoryLayout.this);
                } else {
                    AppLog.warn(getLogTag(), "root container clicked but no one is registered on the listener");
                }
            }
        });
    }

    public void setRootText(String rootText) {
        rootTitle.setText(rootText);
    }

    /**
     * Uses InterpolatorFactory.create(0). Call setStoryWithInterpolator to use a different
     * interpolator.
     */
    public void setStory(String story, boolean showSpoiler) {
        setStoryWithInterpolator(story, showSpoiler, InterpolatorFactory.create(0));
    }

    public void setStoryWithInterpolator(String story, boolean showSpoiler, TimeInterpolator timeInterpolator) {
        // The story text and spoiler flag are set on the body before its interpolator.
        expandableStory.setStory(story, showSpoiler);
        expandableStory.setInterpolator(timeInterpolator);
    }

    public void setListener(OnRootClickListener rootClickListener) {
        listener = rootClickListener;
    }

    public interface OnRootClickListener {
        void onRootClick(ExpandableStoryLayout storyLayout);
    }

    /**
     * Static access to TAG for the click handler's warning.
     */
    static String getLogTag() {
        return TAG;
    }
}
