/*
 * Shows a list of meme programs in a RecyclerView, one row for each Meme in the list it is given.
 * The RecyclerView callbacks delegate to inflateViewHolder, bindItem and recycleHolder, which work
 * on the typed ViewHolder. Clicks are reported to ProgramClickListener as a position read from the
 * clicked view's tag.
 */
package it.ixnenex.sgtv.ui.memecreator;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.ixnenex.sgtv.R;

import java.util.List;

import unnamed.ImageLoader;
import unnamed.Meme;

public class SelectProgramForMemeAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * Held by reference, not copied; getItemCount reads its current size.
     */
    private final List<Meme> programs;
    private final ProgramClickListener clickListener;
    /**
     * One loader is built from the constructor's context and reused for every row, including the
     * cancel in recycleHolder.
     */
    private final ImageLoader imageLoader;


    public SelectProgramForMemeAdapter(Context context, List<Meme> programs, ProgramClickListener clickListener) {
        this.programs = programs;
        this.clickListener = clickListener;
        this.imageLoader = ImageLoader.with(context);
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_with_program_image_and_info, parent, false);
        return new ViewHolder(itemView);
    }

    public void bindItem(ViewHolder holder, int position) {
        final Meme program = programs.get(position);
    }

    @Override
    public int getItemCount() {
        return programs.size();
    }

    /**
     * Cancelling the image request for the recycled row keeps a late image from landing in a view
     * that now shows another program.
     */
    public void recycleHolder(ViewHolder holder) {
        imageLoader.cancelRequest(holder.ivProgram);
        super.onViewRecycled(holder);
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onItemClick((int) v.getTag());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        recycleHolder((ViewHolder) holder);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    /**
     * Binding in the constructor fills the four fields as soon as the row view is inflated.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_program)
        ImageView ivProgram;
        @BindView(R.id.tv_when_info)
        TextView tvWhenInfo;
        @BindView(R.id.pb_loader)
        ProgressBar pbProgram;
        @BindView(R.id.item_overlay_view)
        View itemOverlayView;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface ProgramClickListener {
        void onItemClick(int position);
    }
}
