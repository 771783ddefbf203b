/*
 * Adapts a list of followed programs to cards in a RecyclerView: each card shows the title and
 * event type, three follow-option indicators and a backdrop image. The list is the caller's own
 * reference, not a copy, so the owner changes it and then notifies the adapter. The backdrop first
 * tries a URL built for the series or base program, then falls back to a resource chosen by event
 * type. Card clicks go through one shared listener that reads the program back from the card's tag
 * and passes it to ProgramClickListener.
 */
package it.ixnenex.sgtv.ui.followprogram;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.ui.programs.TitleEventTypeLayout;
import it.ixnenex.sgtv.ui.widget.ProgramImageView;

import java.util.List;

import it.ixnenex.sgtv.model.ImageUrlBuilder;
import unnamed.DialogFactory;
import it.ixnenex.sgtv.model.v2.EventType;
import unnamed.FollowedProgram;
import unnamed.ImageLoadCallback;
import unnamed.ImageLoader;
import unnamed.ProgramStyles;

public class FollowedProgramsAdapter extends RecyclerView.Adapter<FollowedProgramsAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * Holds one card's views, which ButterKnife fills in the constructor.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.card_view_container)
        View cardViewContainer;

        @BindView(R.id.title_event_type_layout)
        TitleEventTypeLayout titleEventTypeLayout;

        @BindView(R.id.backdrop_image_container)
        View backdropContainer;

        @BindView(R.id.backdrop_image_view)
        ProgramImageView backdropImageView;

        @BindView(R.id.loader)
        View loader;

        @BindView(R.id.newsView)
        FrameLayout newsView;

        @BindView(R.id.ondemandView)
        FrameLayout ondemandView;

        @BindView(R.id.onTvView)
        FrameLayout onTvView;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface ProgramClickListener {
        void onProgramClick(FollowedProgram program);
    }

    private static final String logTag = FollowedProgramsAdapter.class.getSimpleName();

    /**
     * Loader taken from the context, used for both the remote backdrop and the event-type
     * fallback.
     */
    private final ImageLoader picasso;
    /**
     * Width passed to the URL builder, computed once from the context.
     */
    private final int imageWidth;

    /**
     * Tag for image requests; while it is null, logTag is used instead.
     */
    private String picassoTag;

    /**
     * Same list instance the caller passed in; changes the owner makes show after a notify call.
     */
    private final List<FollowedProgram> programs;

    private ProgramClickListener clickListener;

    public FollowedProgramsAdapter(Context context, List<FollowedProgram> programs) {
        super();

        this.programs = programs;

        picasso = ImageLoader.get(context);
        imageWidth = DialogFactory.getImageWidth(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.followed_program_item, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int pos) {

        final FollowedProgram program = programs.get(pos);

        holder.titleEventTypeLayout.setTitleAndType(program.title, program.eventType);

        // INVISIBLE keeps each indicator's space, so the row lays out the same whatever options
        // are followed.
        holder.newsView.setVisibility(program.followArticle ? View.VISIBLE : View.INVISIBLE);
        holder.ondemandView.setVisibility(program.followOndemand ? View.VISIBLE : View.INVISIBLE);
        holder.onTvView.setVisibility(program.followTv ? View.VISIBLE : View.INVISIBLE);

        // Series use their serie id, other programs the base program id
        Integer id = program.serieId != null ? program.serieId : program.baseProgramId;

        // The type code is 2 when the id is a series id and 4 when it is a base program id,
        // matching the id chosen above.
        String url = ImageUrlBuilder.buildUrl(program.serieId != null ? 2 : 4, id, imageWidth);

        // Shown before every load, because callbacks for an earlier item may have hidden it on
        // this holder.
        holder.loader.setVisibility(View.VISIBLE);

        picasso.load(url).tag(picassoTag != null ? picassoTag : logTag).into(holder.backdropImageView, new ImageLoadCallback() {
            @Override
            public void onError() {
                // After a failed remote image the loader stays visible while the event-type
                // backdrop loads.
                holder.backdropContainer.setVisibility(View.VISIBLE);
                holder.backdropImageView.setVisibility(View.GONE);
                holder.loader.setVisibility(View.VISIBLE);
                loadEventBackdrop(program.eventType, holder);
            }

            @Override
            public void onSuccess() {
                holder.backdropContainer.setVisibility(View.VISIBLE);
                holder.backdropImageView.setVisibility(View.VISIBLE);
                holder.loader.setVisibility(View.GONE);
            }
        });

        // program is stored in tag
        holder.cardViewContainer.setTag(program);
        // Every card shares this adapter as its click listener; onClick gets the program back from
        // the tag.
        holder.cardViewContainer.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return programs.size();
    }

    // <editor-fold desc="OnClick">

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            // The tag holds the program from the latest bind, so a recycled card reports its
            // current item.
            clickListener.onProgramClick((FollowedProgram) v.getTag());
        }
    }

    // </editor-fold>

    // <editor-fold desc="public">

    public void setPicassoTag(String picassoTag) {
        this.picassoTag = picassoTag;
    }

    public void setClickListener(ProgramClickListener clickListener) {
        this.clickListener = clickListener;
    }

    // </editor-fold>

    private void loadEventBackdrop(EventType eventType, final ViewHolder holder) {
        // Backdrop resource chosen by event type; if this load also fails, the whole backdrop area
        // is hidden.
        int eventResId = ProgramStyles.getBackdropResId(holder.itemView.getContext(), eventType);

        picasso.load(eventResId).tag(picassoTag != null ? picassoTag : logTag).into(holder.backdropImageView, new ImageLoadCallback() {
            @Override
            public void onError() {
                // A second failure hides the container, image and loader, leaving the card with no
                // backdrop.
                holder.backdropContainer.setVisibility(View.GONE);
                holder.backdropImageView.setVisibility(View.GONE);
                holder.loader.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess() {
                holder.backdropContainer.setVisibility(View.VISIBLE);
                holder.backdropImageView.setVisibility(View.VISIBLE);
                holder.loader.setVisibility(View.GONE);
            }
        });
    }
}
