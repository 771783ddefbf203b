/*
 * A RelativeLayout that inflates its own layout, shows Meme items in a two-column grid and passes
 * a tapped item to a ProgramSelectedListener. It implements MvpView, so a presenter drives it:
 * showLoading shows the progress bar, onDataLoaded hands the list to showPrograms, which hides the
 * bar and swaps the items, and onError and onEmpty show short toasts. The adapter and this view
 * share one programs list instance, so it must be changed only in place, with the adapter
 * notified. Every constructor ends in initView, which binds the views and builds the adapter
 * before any other method can run.
 */
package it.ixnenex.sgtv.ui.memecreator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.ixnenex.sgtv.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.LayoutUtils;
import unnamed.Meme;
import unnamed.MvpView;
import unnamed.SpacingItemDecoration;
import androidx.recyclerview.widget.DefaultItemAnimator;

public class SelectProgramForMemeComponent extends RelativeLayout implements MvpView, SelectProgramForMemeAdapter.ProgramClickListener {

    /**
     * Kept from the constructor so initView can reach the inflater service, the layout manager and
     * the dp conversion.
     */
    private final Context context;

    @BindView(R.id.rv_grid_programs)
    RecyclerView programsGridView;

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    /**
     * Passed to the adapter by reference in initView, so it is cleared and refilled, never
     * reassigned.
     */
    private List<Meme> programs;
    private SelectProgramForMemeAdapter adapter;

    /**
     * Optional; while it is null, taps on items are ignored.
     */
    private ProgramSelectedListener listener;

    public SelectProgramForMemeComponent(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public SelectProgramForMemeComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public SelectProgramForMemeComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public SelectProgramForMemeComponent(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this layout makes the inflated views its children, which must happen before
        // ButterKnife.bind looks them up by id.
        inflater.inflate(2131493166, this, true);

        // Fills programsGridView and progressBar through
        // SelectProgramForMemeComponent_ViewBinding; this throws if either id is missing from the
        // inflated layout.
        ButterKnife.bind(this);

        programs = new ArrayList<>();
        adapter = new SelectProgramForMemeAdapter(getContext(), programs, this);
        GridLayoutManager glm = new GridLayoutManager(context, 2);
        programsGridView.setLayoutManager(glm);
        programsGridView.setOverScrollMode(OVER_SCROLL_NEVER);
        programsGridView.addItemDecoration(new SpacingItemDecoration(LayoutUtils.dpToPx(context, 4)));
        programsGridView.setItemAnimator(new DefaultItemAnimator());
        programsGridView.setAdapter(adapter);
    }

    public void setListener(ProgramSelectedListener listener) {
        this.listener = listener;
    }

    public void showPrograms(List<Meme> list) {
        progressBar.setVisibility(GONE);
        // Removal is reported with the old size before clearing, and insertion with the new size
        // after refilling: going from 6 items to 4 reports positions 0 to 5 removed and 0 to 3
        // inserted.
        adapter.notifyItemRangeRemoved(0, programs.size());
        programs.clear();
        programs.addAll(list);
        adapter.notifyItemRangeInserted(0, list.size());
    }

    @Override
    public void showLoading() {
        progressBar.setVisibility(VISIBLE);
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onError(Throwable t, boolean offline) {
        Toast.makeText(getContext(), 2131821042, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDataLoaded(Object data) {
        // The payload must be a List, or this cast throws ClassCastException; the element type is
        // not checked here.
        showPrograms((List<Meme>) data);
    }

    @Override
    public void onEmpty() {
        Toast.makeText(getContext(), 2131820802, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onItemClick(int position) {
        // The position indexes programs directly, so it must come from the adapter built over this
        // same list.
        if (listener != null)
            listener.onProgramSelected(programs.get(position));
    }

    /**
     * Package-private callback that receives the Meme the user tapped.
     */
    interface ProgramSelectedListener {
        void onProgramSelected(Meme meme);
    }
}
