/*
 * Shows up to three story panels in a fixed order (broadcaster, archive, episode), with only the
 * last one expanded. Each setter inflates a fresh panel and calls refreshStories. refreshStories
 * removes every child, re-adds the non-null panels, hides the last panel's divider and expands
 * that panel. If the panel has no height yet, the expansion waits for its first layout with a
 * height. A tap on a collapsed panel's header collapses the others and expands that panel. The
 * setters need inflater, which is only set in onFinishInflate.
 */
package it.ixnenex.sgtv.ui;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import unnamed.R;

/**
 * Shows the broadcaster, archive and episode {@link ExpandableStoryLayout} instances,
 * keeping only one of them expanded at a time.
 */
public class ExpandableStoriesLayoutManager extends LinearLayout {

    private static final String TAG = ExpandableStoriesLayoutManager.class.getSimpleName();
    /**
     * Null until onFinishInflate. If a setter runs before that, createStoryLayout fails with a
     * NullPointerException.
     */
    private LayoutInflater inflater;
    /**
     * Each panel stays null until its setter runs, and calling a setter again replaces the panel
     * rather than updating it.
     */
    private ExpandableStoryLayout broadcasterStory;
    private ExpandableStoryLayout episodeStory;
    private ExpandableStoryLayout archiveStory;

    /**
     * One instance is shared by every panel and sends header taps to onStoryClick.
     */
    private ExpandableStoryLayout.OnRootClickListener storyClickListener = new ExpandableStoryLayout.OnRootClickListener() {
        @Override public void onRootClick(ExpandableStoryLayout storyLayout) {
            ExpandableStoriesLayoutManager.this.onStoryClick(storyLayout);
        }
    };

    /**
     * One-shot listener placed on the last panel. On the first layout change where that panel's
     * height is above zero, it removes itself, expands the panel and collapses the others.
     */
    private View.OnLayoutChangeListener layoutChangeListener = new OnLayoutChangeListener() {
        @Override public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
            if (view.getHeight() > 0) {
                ExpandableStoryLayout storyLayout = (ExpandableStoryLayout) view;
                view.removeOnLayoutChangeListener(this);
                storyLayout.expandableStory.setExpanded(true);
                ExpandableStoriesLayoutManager.this.collapseOthers(storyLayout);
            }
        }
    };

    public ExpandableStoriesLayoutManager(Context context) {
        super(context);
    }

    public ExpandableStoriesLayoutManager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableStoriesLayoutManager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ExpandableStoriesLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        inflater = LayoutInflater.from(getContext());
    }

    public void setBroadcasterDescription(String broadcasterDescription) {
        Resources resources = getResources();
        broadcasterStory = createStoryLayout(
                resources.getString(R.string.broadcaster_storyheadline),
                broadcasterDescription, false);

        refreshStories();
    }

    /**
     * rights picks the headline and is also passed as the spoiler flag. For example, rights true
     * gives story_headline_tv and, if the text is truncated, the "[Spoiler]" suffix.
     */
    public void setArchiveStory(String story, boolean rights) {
        Resources resources = getResources();
        archiveStory = createStoryLayout(
                resources.getString(rights ? R.string.story_headline_tv  : R.string.story_headline_no_tv),
                story, rights);
        refreshStories();
    }

    public void setEpisodeStory(String story) {
        Resources resources = getResources();
        episodeStory = createStoryLayout(
                resources.getString(R.string.story_headline_episode),
                story, true);
        refreshStories();
    }


    private ExpandableStoryLayout createStoryLayout(String headline, String story, boolean rights) {

        // attachToRoot is false so the panel is not added here; refreshStories decides which
        // panels are added and in what order.
        ExpandableStoryLayout layout = (ExpandableStoryLayout) inflater.inflate(R.layout.view_expandable_story_layout, this, false);

        layout.setRootText(headline);
        layout.setStory(story, rights);
        layout.setListener(storyClickListener);

        return layout;
    }

    public void clearStories() {
        // Before removal, each child loses any pending layout listener and gets its divider back,
        // because the panel that was last may not be last after the next refresh.
        for (int i = 0; i < getChildCount(); i++) {
            ExpandableStoryLayout storyLayout = (ExpandableStoryLayout) getChildAt(i);
            storyLayout.removeOnLayoutChangeListener(layoutChangeListener);
            storyLayout.divider.setVisibility(VISIBLE);
        }
        removeAllViews();
    }

    private void refreshStories() {
        // remove all the views, we'll add only the ones we currently have.
        clearStories();

        if (broadcasterStory != null) {
            addView(broadcasterStory);
        }

        if (archiveStory != null) {
            addView(archiveStory);
        }

        if (episodeStory != null) {
            addView(episodeStory);
        }

        // expand only the last one and collapse all the others,
        // waiting for its layout if it has no height yet
        ExpandableStoryLayout lastStoryLayout = (ExpandableStoryLayout) getChildAt(getChildCount() - 1);
        // With no children, getChildAt(-1) returns null, so when all three panels are null nothing
        // is expanded.
        if (lastStoryLayout != null) {
            // hide the divider on the last entry
            lastStoryLayout.divider.setVisibility(GONE);
            // A panel that already has a height is expanded at once. A panel still at height 0 is
            // handed to layoutChangeListener, which expands it after its next layout.
            if (lastStoryLayout.getHeight() > 0) {
                lastStoryLayout.expandableStory.setExpanded(true);
                collapseOthers(lastStoryLayout);
            } else {
                lastStoryLayout.addOnLayoutChangeListener(layoutChangeListener);
            }
        }
    }

    private void onStoryClick(ExpandableStoryLayout storyLayout) {
        // Tapping the panel that is already expanded is ignored, so a tap never collapses it.
        if (storyLayout.expandableStory.isExpanded()) {
            return;
        }

        // The other panels are collapsed before the toggle, so after the tap at most one panel is
        // expanded.
        collapseOthers(storyLayout);

        storyLayout.expandableStory.toggle();
    }

    /**
     * Also sets the arrows: every other panel shows its arrow and the excepted panel hides it.
     * Panels that are already collapsed are not toggled.
     */
    private void collapseOthers(ExpandableStoryLayout except) {
        for (int i = 0; i < getChildCount(); i++) {
            ExpandableStoryLayout storyLayout = (ExpandableStoryLayout) getChildAt(i);
            if (storyLayout != except) {
                storyLayout.arrow.setVisibility(VISIBLE);
                if (storyLayout.expandableStory.isExpanded()) {
                    storyLayout.expandableStory.toggle();
                }
            } else {
                except.arrow.setVisibility(GONE);
            }
        }
    }
}
