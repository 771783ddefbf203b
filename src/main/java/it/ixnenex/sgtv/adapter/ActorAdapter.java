/*
 * Fills a RecyclerView of actor rows from a list of Actor objects: each row shows a thumbnail
 * loaded through ImageLoader, the actor's name and, when present, a formatted role line. The
 * adapter keeps the list by reference and reads it on every bind. The Actor itself is stored as
 * the tag of the row layout on bind, and the nested ViewHolder reads that tag back on click to
 * pass it to the optional OnActorClickListener. A listener set after rows exist still takes
 * effect, because it is read at click time.
 */
package it.ixnenex.sgtv.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.ixnenex.sgtv.R;

import java.util.List;

import it.ixnenex.sgtv.model.v2.Actor;
import it.ixnenex.sgtv.model.ImageUrlBuilder;
import unnamed.ImageLoader;

public class ActorAdapter extends RecyclerView.Adapter<ActorAdapter.ViewHolder>
{
    private final List<Actor> actors;
    private final Context context;
    private final ImageLoader imageLoader;
    private final Integer thumbSize;
    private OnActorClickListener listener;

    public interface OnActorClickListener
    {
        void onActorClick(Actor actor);
    }

    public ActorAdapter(Context context, List<Actor> actors)
    {
        this.context = context;
        this.actors = actors;
        // The pixel size is read once from a dimension resource and passed to ImageUrlBuilder for
        // every row, so all thumbnails are requested at the same size.
        this.thumbSize = context.getResources().getDimensionPixelSize(2131165430);
        imageLoader = ImageLoader.with(context);
    }

    public void setOnActorClickListener(OnActorClickListener listener)
    {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext())
                                  .inflate(2131493105, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        Actor actor = actors.get(position);
        // The tag is refreshed on every bind, so a recycled row reports the actor it shows now and
        // not the one it showed before.
        holder.rowActorLayout.setTag(actor);
        imageLoader
                .load(ImageUrlBuilder.buildUrl(8, actor.id, thumbSize))
                .placeholder(2131230956)
                .into(holder.thumbActor);
        holder.nameActor.setText(actor.name);
        // Role text is cleared as well as hidden when empty, so a recycled row that once showed a
        // role never leaks it into a row without one.
        if (!TextUtils.isEmpty(actor.role))
        {
            // The role is inserted into a format string resource.
            String roleText = String.format(context.getString(2131821149), actor.role);
            holder.roleActor.setText(roleText);
            holder.roleActor.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.roleActor.setText(null);
            holder.roleActor.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount()
    {
        return actors.size();
    }

    // cancels any pending thumbnail load of the row
    @Override
    public void onViewRecycled(ViewHolder holder)
    {
        imageLoader.cancelRequest(holder.thumbActor);
    }

    /**
     * Inner rather than static so onClick can read the adapter's current listener.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        @BindView(R.id.rowActorLayout)
        LinearLayout rowActorLayout;
        @BindView(R.id.thumbActor)
        ImageView thumbActor;
        @BindView(R.id.nameActor)
        TextView nameActor;
        @BindView(R.id.roleActor)
        TextView roleActor;

        ViewHolder(View view)
        {
            super(view);
            ButterKnife.bind(this, view);
            // Only the row layout is clickable, and its tag is the Actor set in onBindViewHolder.
            rowActorLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v)
        {
            // Clicks before a listener is set are ignored.
            if (listener != null)
            {
                listener.onActorClick((Actor) v.getTag());
            }
        }
    }
}
