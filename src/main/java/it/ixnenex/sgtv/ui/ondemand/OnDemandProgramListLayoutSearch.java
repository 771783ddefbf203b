/*
 * Shows search results as a vertical list of Program items in a RecyclerLceFrameLayout.
 * onFinishInflate creates a SearchProgramAdapter with no items and a click listener. That listener
 * turns the clicked position into the adapter's Program and reports both to the SearchCallback,
 * when one is set. The adapter is attached to the RecyclerView only while this view is in a
 * window, and bindData or resetState replace its items.
 */
package it.ixnenex.sgtv.ui.ondemand;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;

import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.adapter.BaseProgramAdapter;
import it.ixnenex.sgtv.ui.RecyclerLceFrameLayout;

import java.util.List;

import it.ixnenex.sgtv.model.v2.Program;
import unnamed.SearchProgramAdapter;

public class OnDemandProgramListLayoutSearch extends RecyclerLceFrameLayout<List<Program>> {

	public interface SearchCallback extends RecyclerLceFrameLayout.RetryListener<List<Program>> {

		void onProgramSelected(OnDemandProgramListLayoutSearch view, int position, Program program);
	}

	private SearchProgramAdapter adapter;

	private SearchCallback callback;

	public OnDemandProgramListLayoutSearch(Context context) {
		super(context);
	}

	public OnDemandProgramListLayoutSearch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OnDemandProgramListLayoutSearch(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		this.recyclerView.setAdapter(this.adapter);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		this.recyclerView.setAdapter(null);
	}

	/**
	 * Forwards to the adapter, which exists only once onFinishInflate has run, so this must be
	 * called after inflation.
	 */
	public void setPicassoTag(String picassoTag) {
		this.adapter.setPicassoTag(picassoTag);
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		Context context = this.getContext();
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
		linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
		this.recyclerView.setLayoutManager(linearLayoutManager);
		this.recyclerView.setItemAnimator(null);
		// Starts with null items; bindData supplies them later.
		this.adapter = new SearchProgramAdapter(context, null, new BaseProgramAdapter.ItemClickListener() {

			@Override
			public void onItemClick(int position) {
				// A click does nothing while no callback is set.
				if (OnDemandProgramListLayoutSearch.this.callback != null) {
					OnDemandProgramListLayoutSearch.this.callback
						.onProgramSelected(OnDemandProgramListLayoutSearch.this,
							position, OnDemandProgramListLayoutSearch.this.adapter.getItem(position));
				}
			}
		});

	}

	@Override
	public void bindData(List<Program> data) {
		this.adapter.setItems(data);
	}

	@Override
	public void resetState() {
		// Passing null empties the results.
		this.adapter.setItems(null);
	}

	/**
	 * Given to the superclass and also kept here, where the click listener reads it.
	 */
	public void setCallback(SearchCallback callback) {
		super.setCallback(callback);
		this.callback = callback;
	}

	@Override
	public int getEmptyStringResId() {
		return R.string.emptyData;
	}
}
