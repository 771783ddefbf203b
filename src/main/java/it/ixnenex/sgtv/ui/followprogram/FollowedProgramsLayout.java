/*
 * Displays followed programs in a vertical RecyclerView inside a load/content/error frame and owns
 * the list the adapter reads. setData replaces the whole list, while updateProgram and
 * removeProgram change single entries found by id, each followed by the matching adapter
 * notification. Card clicks come in from the adapter and go to the ProgramCallback, which is also
 * registered with the base as its retry listener.
 */
package it.ixnenex.sgtv.ui.followprogram;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.ui.RecyclerLceFrameLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.DimensionUtils;
import unnamed.FollowedProgram;
import unnamed.FollowedProgramsView;
import unnamed.SpacingItemDecoration;

public class FollowedProgramsLayout extends RecyclerLceFrameLayout<List<FollowedProgram>> implements FollowedProgramsView, FollowedProgramsAdapter.ProgramClickListener {

    public interface ProgramCallback extends RecyclerLceFrameLayout.RetryListener<List<FollowedProgram>> {
        void onProgramClick(FollowedProgram program);
    }

    private static final String logTag = FollowedProgramsLayout.class.getSimpleName();

    /**
     * Owned here and handed to the adapter by reference, so each change must be followed by an
     * adapter notify call.
     */
    private final List<FollowedProgram> programs = new ArrayList<>();

    /**
     * 4 dp converted to pixels; the field is final, so each constructor sets it.
     */
    private final int itemSpacing;

    private FollowedProgramsAdapter adapter;

    private ProgramCallback callback;

    public FollowedProgramsLayout(Context context) {
        super(context);

        itemSpacing = DimensionUtils.dpToPx(getContext(), 4.0F);
    }

    public FollowedProgramsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemSpacing = DimensionUtils.dpToPx(getContext(), 4.0F);
    }

    public FollowedProgramsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        itemSpacing = DimensionUtils.dpToPx(getContext(), 4.0F);
    }

    public FollowedProgramsLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        itemSpacing = DimensionUtils.dpToPx(getContext(), 4.0F);
    }

    /**
     * The adapter exists only from here on; before this, setData and setPicassoTag skip the
     * adapter because it is null.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addItemDecoration(new SpacingItemDecoration(itemSpacing));

        adapter = new FollowedProgramsAdapter(getContext(), programs);
        adapter.setClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void setData(List<FollowedProgram> programs) {
        // Clearing first makes setData a replace rather than an append.
        resetState();

        this.programs.addAll(programs);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getEmptyStringResId() {
        return R.string.view_error_no_programs_followed;
    }

    @Override
    public void resetState() {
        // Clears the list without notifying the adapter; setData notifies right after.
        this.programs.clear();
    }

    @Override
    public void onProgramClick(FollowedProgram program) {
        if (callback != null) {
            callback.onProgramClick(program);
        }
    }

    public void setPicassoTag(String picassoTag) {
        if (adapter != null) {
            adapter.setPicassoTag(picassoTag);
        }
    }

    /**
     * The same callback is registered with the base as the retry listener and kept here for
     * clicks.
     */
    public void setCallback(ProgramCallback callback) {
        super.setCallback(callback);

        this.callback = callback;
    }

    // <editor-fold desc="follow update">

    public void updateProgram(final FollowedProgram program) {
        // An id not in the list leaves it unchanged and sends no notification.
        final int pos = indexOfProgram(program.id);
        if (pos >= 0) {
            programs.set(pos, program);
            adapter.notifyItemChanged(pos);
        }
    }

    public void removeProgram(final String programId) {
        final int pos = indexOfProgram(programId);
        if (pos >= 0) {
            programs.remove(pos);
            adapter.notifyItemRemoved(pos);
        }
    }


    /**
     * Linear scan returning the index of the first entry whose id equals programId, or -1; equals
     * is called on the stored id.
     */
    private int indexOfProgram(final String programId) {
        for (int i = 0; i < programs.size(); i++) {
            if (programs.get(i).id.equals(programId)) {
                return i;
            }
        }

        return -1;
    }

    // </editor-fold>
}
