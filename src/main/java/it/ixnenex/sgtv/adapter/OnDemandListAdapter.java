/*
 * Feeds a RecyclerView with one head row describing an on-demand program, followed by one row per
 * on-demand item. Position 0 is always the head, so item rows read items at position minus one.
 * The head's program details are filled in once when the head is created. Tabs, the loading and
 * empty states, related articles and cast are refreshed on every head bind from lists that the
 * four setters replace, and each setter triggers a full rebind. User actions on tabs, rows, cast
 * members and articles are forwarded to the optional Listener.
 */
package it.ixnenex.sgtv.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;

import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.ui.CastLayout;
import it.ixnenex.sgtv.ui.RelatedArticlesLayout;
import it.ixnenex.sgtv.ui.widget.JustifiedTextView;
import it.ixnenex.sgtv.ui.widget.ProgramImageView;

import java.text.SimpleDateFormat;
import java.util.List;

import it.ixnenex.sgtv.model.v2.Actor;
import unnamed.ChannelUrls;
import unnamed.DateFormats;
import unnamed.GenreFormatter;
import unnamed.IconResolver;
import unnamed.ImageLoadCallback;
import unnamed.ImageLoader;
import unnamed.Article;
import it.ixnenex.sgtv.model.OnDemandGroup;
import it.ixnenex.sgtv.model.OnDemandItem;
import it.ixnenex.sgtv.model.OnDemandProgram;
import it.ixnenex.sgtv.model.v2.Serie;
import it.ixnenex.sgtv.model.v2.Rating;

public class OnDemandListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final LayoutInflater inflater;
    private final OnDemandProgram program;
    /**
     * Tint for the tab buttons; when null the buttons keep their inflated styling.
     */
    private final Integer tabTint;
    private final SimpleDateFormat dateFormat;
    private final ChannelUrls urlBuilder;
    private final ImageLoader imageLoader;
    /**
     * Tag attached to every image request made by this adapter.
     */
    private final String imageTag;
    /**
     * Rating label shown when the user rating is above zero; ratingUnsetText is used otherwise,
     * and the head compares against this text to decide the outer container's visibility.
     */
    private final String ratingSetText;
    private final String ratingUnsetText;
    /**
     * Pixel width passed to every image URL builder, read once from a dimension resource.
     */
    private final int imageWidth;
    private Listener listener;
    /**
     * A null items list means still loading: the head shows its loader and only the head row is
     * counted.
     */
    private List<OnDemandItem> items;
    /**
     * The head's tabs are built in this list's order, and tab positions index back into it when a
     * tab is selected.
     */
    private List<OnDemandGroup> tabGroups;
    private List<Article> relatedArticles;
    private List<Actor> castMembers;

    public OnDemandListAdapter(Context context, OnDemandProgram program, Integer tabTint,
                               Listener listener, String imageTag, ChannelUrls urlBuilder) {
        this.inflater = LayoutInflater.from(context);
        this.program = program;
        this.tabTint = tabTint;
        this.listener = listener;
        this.dateFormat = DateFormats.create("d MMM yyyy");
        this.imageLoader = ImageLoader.with(context);
        this.imageTag = imageTag;
        // The dimension resource id is used as given; its pixel size becomes the requested width
        // of every backdrop image.
        this.imageWidth = context.getResources().getDimensionPixelSize(2131165512);
        this.urlBuilder = urlBuilder;

        ratingSetText = context.getResources().getString(2131821081);
        ratingUnsetText = context.getResources().getString(2131821082);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder holder;

        // View type 0 is the head, created from the program alone; any other type is an item row.
        if (viewType == 0) {
            HeadViewHolder head = new HeadViewHolder(inflater.inflate(2131493136, parent, false));
            head.ratingBar.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            holder = head;

            boolean hasSerie = program.serie != null;
            // A rating or genres can only exist through the serie, so both flags are false when
            // serie is null.
            boolean hasRating = hasSerie && program.serie.getRating() != null;
            boolean hasGenres = hasSerie && program.serie.getGenres() != null && program.serie.getGenres().size() > 0;

            if (hasSerie) {
                Serie serie = program.serie;

                if (hasRating) {
                    Rating rating = serie.getRating();
                    float ratingUser = rating.getUser();

                    head.ratingBar.setVisibility(ratingUser > 0 ? View.VISIBLE : View.GONE);
                    head.ratingBar.setRating(rating.getUser());
                    head.ratingText.setText(ratingUser > 0 ? ratingSetText : ratingUnsetText);
                    head.ratingContainer.setVisibility(View.VISIBLE);
                } else {
                    head.ratingContainer.setVisibility(View.GONE);
                }

                head.genres.setVisibility(hasGenres ? View.VISIBLE : View.GONE);

                if (hasGenres) {
                    head.genres.setText(GenreFormatter.format(serie.getGenres()));
                }

                // The outer container is shown only if a positive user rating is displayed or
                // genres are shown. For example, a user rating of 0 with no genres keeps the
                // rating container visible with the unset text, yet this evaluates to GONE and
                // hides the whole block.
                int visibility = (head.ratingContainer.getVisibility() == View.VISIBLE && head.ratingText.getText().equals(ratingSetText))
                        || head.genres.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE;

                head.ratingAndGenresContainer.setVisibility(visibility);
            } else {
                head.ratingAndGenresContainer.setVisibility(View.GONE);
            }

            boolean hasDescription = !TextUtils.isEmpty(program.description);
            boolean hasStory = program.serie != null && !TextUtils.isEmpty(program.serie.getStory());

            head.description.setVisibility(hasDescription || hasStory ? View.VISIBLE : View.GONE);
            head.descriptionTitle.setVisibility(hasStory ? View.VISIBLE : View.GONE);

            // The serie story takes priority over the program description; the title is shown only
            // for a story. For example, with both present the story is shown under its title, and
            // with only a description that text appears untitled.
            String description = hasStory ? program.serie.getStory() : (hasDescription ? program.description : null);

            if (description != null) {
                head.description.setText(description);
            }

            // The divider follows the chosen text, so it disappears when neither a story nor a
            // description exists.
            head.descriptionDivider.setVisibility(description == null ? View.GONE : View.VISIBLE);

            // Tabs
            head.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    if (listener != null) {
                        // The tab position maps directly into tabGroups because bindTabs adds
                        // exactly one tab per group in list order.
                        listener.onGroupSelected(tabGroups.get(tab.getPosition()));
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        } else {
            holder = new ItemViewHolder(inflater.inflate(2131493137, parent, false));
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ItemViewHolder) {
            // The head occupies position 0, so adapter position 3 shows items index 2.
            OnDemandItem item = items.get(position - 1);
            bindItem((ItemViewHolder) holder, item);
        } else if (holder instanceof HeadViewHolder) {
            HeadViewHolder head = (HeadViewHolder) holder;
            // Tabs are refreshed first; bindTabs skips rebuilding when the same list instance is
            // already shown.
            bindTabs(head);

            // The loader stays visible until both items and tabGroups have been set. Empty shows
            // only for a set but empty items list, so loading and empty never show together.
            head.loader.setVisibility(items == null || tabGroups == null ? View.VISIBLE : View.GONE);
            head.empty.setVisibility(items != null && items.isEmpty() ? View.VISIBLE : View.GONE);
            // Articles require both the program flag and a non-empty list; either one alone keeps
            // the section hidden.
            boolean hasArticles = program.hasRelatedArticles && relatedArticles != null && relatedArticles.size() > 0;
            head.ondemandProgramRelatedArticles.setVisibility(hasArticles ? View.VISIBLE : View.GONE);
            if (hasArticles) {
                // The click listener is recreated on each head bind and forwards article id and
                // title to the adapter's Listener if one exists.
                head.relatedArticlesLayout.setArticles(relatedArticles, new RelatedArticlesLayout.ArticleClickListener() {
                    @Override
                    public void onArticleClicked(String articleId, String articleTitle) {
                        if (listener != null) {
                            listener.onRelatedArticleSelected(articleId, articleTitle);
                        }
                    }
                });
            }

            // A null or empty cast list hides the cast container and leaves the previous cast
            // layout contents untouched.
            boolean hasCast = this.castMembers != null && castMembers.size() > 0;

            head.castLayoutContainer.setVisibility(hasCast ? View.VISIBLE : View.GONE);

            if (hasCast) {
                head.castLayout.setListener(new CastLayout.OnCastSelectedListener() {
                    @Override
                    public void onCastSelected(Actor castMember) {
                        if (listener != null) {
                            listener.onCastSelected(castMember);
                        }
                    }
                });
                head.castLayout.setCast(castMembers);
            }
        }

    }

    /**
     * Builds one custom-button tab per group. The list instance is stored as the TabLayout tag to
     * detect whether the tabs are already current.
     */
    private void bindTabs(HeadViewHolder head) {
        TabLayout tabLayout = head.tabLayout;

        if (tabGroups == null) {
            tabLayout.setVisibility(View.GONE);
            return;
        }

        // This is a reference comparison. A repeat bind with the same list returns early, but a
        // new list with equal contents still rebuilds every tab.
        if (tabLayout.getTag() == tabGroups) {
            return;
        }

        tabLayout.setVisibility(View.VISIBLE);
        tabLayout.setTag(tabGroups);
        // Old tabs are removed before the loop so that tab positions keep matching tabGroups
        // indexes.
        tabLayout.removeAllTabs();

        // A single shared click handler serves all tabs; each button carries its own Tab in its
        // tag, so a click selects that tab and fires onTabSelected.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((TabLayout.Tab) v.getTag()).select();
            }
        };

        for (OnDemandGroup group : tabGroups) {
            TabLayout.Tab tab = tabLayout.newTab();
            AppCompatButton button = (AppCompatButton) inflater.inflate(2131493181, null, false);

            if (tabTint != null) {
                // A ColorStateList with one empty state set matches every view state, so the tint
                // applies whether the button is pressed, focused or idle.
                button.setSupportBackgroundTintList(new ColorStateList(new int[][]{new int[]{}}, new int[]{tabTint}));
                button.setTextColor(IconResolver.getColor(tabLayout.getContext(), 2131099834));
            }

            String name = group.getName();

            if (name == null && group.isFakeGroup()) {
                // A nameless fake group is labelled "Episodi" when it is the only group, or
                // "Altro" when other groups exist; a nameless group that is not fake gets null
                // text.
                name = tabGroups.size() == 1 ? "Episodi" : "Altro";
            }
            button.setText(name);
            button.setOnClickListener(listener);
            button.setTag(tab);

            tab.setCustomView(button);
            tab.setTag(group);
            tabLayout.addTab(tab);
        }
    }

    /**
     * Fills a row's two text lines and starts its backdrop load, switching the loader and play
     * icon according to the load outcome.
     */
    private void bindItem(final ItemViewHolder holder, OnDemandItem item) {
        // Text
        String bottomText = null;

        // The info text joins whichever numbers exist. Season 2 with episode 5 gives "Stagione 2
        // Episodio 5", and an episode alone gives "Episodio 5".
        if (item.getSeasonNumber() != null || item.getEpisodeNumber() != null) {
            StringBuilder infoBuilder = new StringBuilder(25);

            if (item.getSeasonNumber() != null) {
                infoBuilder.append("Stagione ").append(item.getSeasonNumber());
            }

            if (item.getEpisodeNumber() != null) {
                if (infoBuilder.length() > 0) {
                    infoBuilder.append(" ");
                }

                infoBuilder.append("Episodio ").append(item.getEpisodeNumber());
            }

            bottomText = infoBuilder.toString();
        }

        String topText = item.getName();

        // Without a name, the season/episode text is promoted to the top line and the bottom is
        // cleared, so it can be refilled with the air date below.
        if (TextUtils.isEmpty(topText)) {
            topText = bottomText;
            bottomText = null;
        }

        // The air date only fills an empty bottom line, so a row with a name and episode info
        // never shows its date.
        if (TextUtils.isEmpty(bottomText) && item.getAired() != null) {
            bottomText = dateFormat.format(item.getAired());
        }

        holder.tv_top.setText(topText);
        holder.tv_bottom.setText(bottomText);

        // Backdrop
        String imageUrl = null;

        // Item-specific URLs are tried only when the item reports backdrops, and the content id
        // wins over the backdrops id. Failing both, the channel-level urlBuilder supplies a
        // generic image if one was given.
        boolean hasBackdrops = item.getBackdropsCount() > 0;

        if (hasBackdrops) {
            if (item.getOnDemandContentId() != null) {
                imageUrl = ChannelUrls.buildUrl(12, item.getOnDemandContentId(), imageWidth);
            } else if (item.getBackdropsId() != null) {
                imageUrl = ChannelUrls.buildUrl(10, item.getBackdropsId(), imageWidth);
            }

        }

        if (imageUrl == null && urlBuilder != null) {
            imageUrl = urlBuilder.build(imageWidth);
        }

        if (imageUrl != null) {
            // The loader shows while the image loads; the play icon appears only after a
            // successful load. On error, both are hidden.
            holder.loader.setVisibility(View.VISIBLE);
            holder.play.setVisibility(View.GONE);

            // The image is scaled to fit the backdrop view and center-cropped. The callbacks
            // capture this holder, so they toggle whatever row the holder shows when the load
            // finishes.
            imageLoader.load(imageUrl).tag(imageTag).fit().centerCrop().into(holder.backdrop, new ImageLoadCallback() {
                @Override
                public void onSuccess() {
                    holder.loader.setVisibility(View.GONE);
                    holder.play.setVisibility(View.VISIBLE);
                }

                @Override
                public void onError() {
                    holder.loader.setVisibility(View.GONE);
                    holder.play.setVisibility(View.GONE);
                }
            });
        } else {
            // With no image to load, the loader is hidden and the play icon is shown straight
            // away.
            holder.loader.setVisibility(View.GONE);
            holder.play.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder instanceof ItemViewHolder) {
            imageLoader.cancelRequest(((ItemViewHolder) holder).backdrop);
        }
    }

    @Override
    public int getItemCount() {
        int count = (items != null ? items.size() : 0);

        // Head
        count += 1;

        return count;
    }

    /**
     * Each setter replaces the reference without copying and rebinds every row, including the
     * head.
     */
    public void setItems(List<OnDemandItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setTabGroups(List<OnDemandGroup> tabGroups) {
        // Passing a new list instance makes the next head bind rebuild the tabs; mutating the
        // current list in place does not.
        this.tabGroups = tabGroups;

        notifyDataSetChanged();
    }

    public void setRelatedArticles(List<Article> relatedArticles) {
        this.relatedArticles = relatedArticles;

        notifyDataSetChanged();
    }

    public void setCastMembers(List<Actor> castMembers) {
        this.castMembers = castMembers;

        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Receives every user action from the list; all calls are skipped while the adapter's listener
     * is null.
     */
    public interface Listener {
        void onItemSelected(OnDemandItem item);

        void onGroupSelected(OnDemandGroup group);

        void onCastSelected(Actor castMember);

        void onRelatedArticleSelected(String uuid, String title);
    }

    /**
     * Views of the head row. The fields are filled by ButterKnife.bind at construction and
     * released by the matching binding's unbind.
     */
    class HeadViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rating_and_genres_container)
        LinearLayout ratingAndGenresContainer;
        @BindView(R.id.rating_container)
        LinearLayout ratingContainer;
        @BindView(R.id.rating_text)
        TextView ratingText;
        @BindView(R.id.rating_bar)
        RatingBar ratingBar;
        @BindView(R.id.genres)
        TextView genres;
        @BindView(R.id.castLayoutContainer)
        LinearLayout castLayoutContainer;
        @BindView(R.id.castLayout) CastLayout castLayout;
        @BindView(R.id.description_title)
        TextView descriptionTitle;
        @BindView(R.id.description)
        JustifiedTextView description;
        @BindView(R.id.description_divider)
        View descriptionDivider;
        @BindView(R.id.ondemand_program_related_articles)
        LinearLayout ondemandProgramRelatedArticles;
        @BindView(R.id.related_articles)
        RelatedArticlesLayout relatedArticlesLayout;
        @BindView(R.id.tabs)
        TabLayout tabLayout;
        @BindView(R.id.loader)
        View loader;
        @BindView(R.id.empty)
        View empty;

        public HeadViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Views of a single on-demand row; the whole row view acts as the click target.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.container)
        View container;
        @BindView(R.id.tv_top)
        TextView tv_top;
        @BindView(R.id.tv_bottom)
        TextView tv_bottom;
        @BindView(R.id.backdrop)
        ProgramImageView backdrop;
        @BindView(R.id.play)
        ImageView play;
        @BindView(R.id.picture_loader)
        View loader;

        ItemViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);

            // A fresh row starts in the loading state until bindItem decides the loader and play
            // visibility.
            loader.setVisibility(View.VISIBLE);
            play.setVisibility(View.GONE);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Subtracting one converts the holder's adapter position into an items index, skipping
            // the head row.
            if (listener != null) {
                listener.onItemSelected(items.get(getAdapterPosition() - 1));
            }
        }
    }
}
