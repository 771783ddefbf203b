/*
 * Detail view for an on-demand program, built on BaseProgramDetailLayout and implementing
 * OnDemandDetailCallback. It puts the title on the toolbar, hides the backdrop container when
 * backdrops are recycled, and opens a program in OnDemandWebViewActivity with a bundle taken from
 * the callback delegate. The expandable stories block is added only when the first non-empty
 * archive story arrives. setCallbackDelegate both stores the delegate and registers it as the base
 * layout's callback, so it should be called before the delegate's bundle or callbacks are needed.
 */
package it.ixnenex.sgtv.ui.ondemand;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.ui.ExpandableStoriesLayoutManager;
import it.ixnenex.sgtv.ui.programs.BaseProgramDetailLayout;

import unnamed.AppScreen;
import unnamed.DetailCallbackDelegate;
import it.ixnenex.sgtv.model.OnDemandItem;
import unnamed.OnDemandDetailCallback;
import it.ixnenex.sgtv.model.OnDemandProgram;

public class OnDemandProgramDetailLayout extends BaseProgramDetailLayout implements
        OnDemandDetailCallback {

    private Bundle bundle;
    private DetailCallbackDelegate callbackDelegate;
    private ExpandableStoriesLayoutManager storiesLayoutManager;

    public OnDemandProgramDetailLayout(Context context) {
        super(context);
    }

    public OnDemandProgramDetailLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OnDemandProgramDetailLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setTitle(String title) {
        toolbar.setTitle(title);
    }

    @Override
    public void recycleBackdropImages() {
        // Hides the whole backdrop container.
        backdropContainer.setVisibility(GONE);
    }

    @Override
    public void openProgram(OnDemandProgram program, OnDemandItem source) {
        // The delegate's bundle is fetched once and cached; later calls reuse it. Without a
        // delegate, null is passed.
        if (bundle == null && callbackDelegate != null) {
            bundle = callbackDelegate.getBundle();
        }
        OnDemandWebViewActivity.start(getContext(), program, source, null, bundle, AppScreen.Origin.ondemand);
    }

    @Override
    public void showArchiveStory(String story) {
        // Null or empty stories change nothing, and the stories block is not created for them.
        if (TextUtils.isEmpty(story)) {
            return;
        }
        // The stories layout is inflated into generalInfoLayout only once; later stories reuse the
        // same manager.
        if (storiesLayoutManager == null) {
            secondDivider.setVisibility(VISIBLE);
            LayoutInflater.from(getContext()).inflate(R.layout.item_expandable_stories,
                    generalInfoLayout, true);
            storiesLayoutManager = (ExpandableStoriesLayoutManager) generalInfoLayout.findViewById(
                    R.id.stories);
        }
        storiesLayoutManager.setArchiveStory(story, true);
    }

    /** Loads the detail's ad slot, as the program detail does; the callback must be set. */
    public void initLayout() {
        loadMediumAd();
    }

    public void setCallbackDelegate(DetailCallbackDelegate callbackDelegate) {
        this.callbackDelegate = callbackDelegate;
        // The same delegate also serves as the base layout's callback, which initLayout's ad
        // loading requires.
        setCallback(callbackDelegate);
    }
}
