/*
 * Hosts the program list in a RecyclerLceFrameLayout. It sets up the RecyclerView and the adapter
 * once in onFinishInflate and attaches the adapter only while the view is in a window. Data from
 * bindData or resetState goes straight to the adapter. Row clicks come back from the adapter to
 * onItemClick and go on to the Callback, which the activity supplies and which also provides the
 * image request tag.
 */
package it.ixnenex.sgtv.ui.ondemand;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;

import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.ui.RecyclerLceFrameLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.ListSpacingDecoration;
import it.ixnenex.sgtv.model.OnDemandProgram;
import unnamed.ProgramListView;

public class OnDemandProgramListLayout extends RecyclerLceFrameLayout<List<OnDemandProgram>>
	implements ProgramListView, OnDemandProgramListAdapter.AdapterItemClickListener {

	private OnDemandProgramListAdapter adapter;

	private Callback callback;

	public OnDemandProgramListLayout(Context context) {
		super(context);
	}

	public OnDemandProgramListLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OnDemandProgramListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public OnDemandProgramListLayout(Context context, AttributeSet attrs, int defStyleAttr,
	                       int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Attached here and detached in onDetachedFromWindow; the adapter keeps its list
		// throughout, so the data survives a detach and reattach.
		this.recyclerView.setAdapter(this.adapter);
		// The tag is passed only on attach, so setCallback has to run before the view is attached
		// for logo requests to be tagged.
		if (this.callback != null) {
			this.adapter.setPicassoTag(this.callback.getPicassoTag());
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		this.recyclerView.setAdapter(null);
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.getContext());
		linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);

		this.recyclerView.setLayoutManager(linearLayoutManager);
		this.recyclerView.addItemDecoration(new ListSpacingDecoration(this.getContext()));
		// With no item animator, notifyDataSetChanged refreshes rows without change animations.
		this.recyclerView.setItemAnimator(null);

		// Starts with an empty list, so the row count is 0 until data arrives.
		this.adapter = new OnDemandProgramListAdapter(this.getContext(), new ArrayList<OnDemandProgram>());
		this.adapter.setItemClickListener(this);
	}

	@Override
	public void bindData(List<OnDemandProgram> data) {
		this.adapter.setPrograms(data);
	}

	@Override
	public void resetState() {
		// Passing null empties the list, since the adapter counts a null list as zero rows.
		this.adapter.setPrograms(null);
	}

	@Override
	public void onItemClick(OnDemandProgram program, View view) {
		// The callback is read here without a check, so setCallback needs to have been called
		// before any row can be clicked.
		this.callback.onProgramClick(program);
	}

	public void setCallback(Callback callback) {
		super.setCallback(callback);
		this.callback = callback;
	}

	@Override
	public int getEmptyStringResId() {
		return R.string.emptyData;
	}

	public interface Callback extends RetryListener<List<OnDemandProgram>> {

		void onProgramClick(OnDemandProgram program);

		String getPicassoTag();
	}
}
