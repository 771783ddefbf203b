/*
 * Maps RecyclerView positions onto the items list and turns each row into one of four holders:
 * featured, meme, ad or program card. getItem and toDataPosition subtract one when memeItem is
 * set, so the ad and card paths read items at the shifted index. Card binding follows a fixed
 * order: margins, hiding every movie and serie view, the subclass title and type, bindItem, the
 * logo load, then bindMovie or bindSerie, which only switch views back on. Image loads are tagged
 * with picassoTag, falling back to TAG except in the meme path. onViewRecycled cancels them, and
 * one EpisodeInfo is cleared and refilled for each serie bind.
 */
package it.ixnenex.sgtv.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.admanager.AdManagerAdView;

import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.ui.base.view.FeaturedItemView;
import it.ixnenex.sgtv.ui.programs.TitleEventTypeLayout;
import it.ixnenex.sgtv.ui.widget.ProgramCardView;
import it.ixnenex.sgtv.ui.widget.ProgramImageView;

import java.util.ArrayList;
import java.util.List;

import it.ixnenex.sgtv.model.adview.AdViewProgram;
import unnamed.AdLoaderFactory;
import unnamed.AdViewWrapper;
import unnamed.AppLog;
import unnamed.BitmapTarget;
import it.ixnenex.sgtv.model.ImageUrlBuilder;
import unnamed.DialogFactory;
import unnamed.DimensionUtils;
import unnamed.EveningDay;
import it.ixnenex.sgtv.model.v2.EventType;
import unnamed.FontLoader;
import unnamed.GenreFormatter;
import androidx.core.content.ContextCompat;
import unnamed.ImageLoadCallback;
import unnamed.ImageLoader;
import unnamed.Meme;
import it.ixnenex.sgtv.model.v2.Movie;
import unnamed.ProgramsUpdater;
import it.ixnenex.sgtv.model.v2.Serie;
import unnamed.ViewUtils;

/**
 * Shared base for program lists. Position 0 may hold a featured slot or a meme row, followed by
 * the data rows. A data row is an ad when its item is an AdViewProgram, and a program card (view type 1)
 * otherwise. Subclasses supply the view holder, the layout and per-item data.
 */
public abstract class BaseProgramAdapter<T, VH extends BaseProgramAdapter.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used as the log tag and as the image request tag whenever picassoTag is null.
     */
    private static final String TAG = "BaseProgramAdapter";

    /**
     * Row type used only for position 0 while memeItem is set. It differs from the card type 1 and
     * the featured type 0 that onCreateViewHolder also handles.
     */
    private static final int VIEW_TYPE_MEME = 66;

    /**
     * Row type for any item that is an AdViewProgram.
     */
    private static final int VIEW_TYPE_AD = 77;

    /**
     * A single instance shared by every bindSerie call; bindSerie clears it before each fill so a
     * previous row's season, episode or title cannot carry over.
     */
    private final EpisodeInfo episodeInfo = new EpisodeInfo();
    protected final Context context;
    protected final ImageLoader imageLoader;
    protected final ItemClickListener itemClickListener;
    protected final int spacing;
    /**
     * Held by reference as passed in. When null, getItemCount returns 0 and getItem returns null.
     */
    protected List<T> items;
    /**
     * When null, card, cover and backdrop loads fall back to TAG, while meme loads pass the null
     * through.
     */
    protected String picassoTag;
    /**
     * Non-null turns on the meme row at position 0 (hasMemeRow) and shifts every data position by
     * one.
     */
    protected Meme memeItem;

    private final MemeRowListener memeListener;
    /**
     * Requested width for cover URLs and the resize width of the default cover.
     */
    private final int coverWidth;

    /**
     * Used only to resize the default cover image.
     */
    private final int coverHeight;

    /**
     * Requested width in serie backdrop URLs.
     */
    private final int backdropWidth;


    /**
     * Handed to the featured view on each bind; stays 0 until setBitmapWidth is called.
     */
    private int bitmapWidth;

    /**
     * Non-null adds one row to getItemCount, and position 0 is then bound as the featured view.
     */
    private EveningDay featured;

    private ProgramsUpdater featuredClickListener;

    /**
     * Top margin of position 0 and bottom margin of the last row.
     */
    private int cardMarginLarge;

    /**
     * Top margin of every row after the first.
     */
    private int cardMarginSmall;

    /**
     * These three style the meme countdown. The accent is used as text colour normally and as fill
     * of the rounded background in the waiting state.
     */
    private final int accentColor;
    private final Typeface impactTypeface;
    private final GradientDrawable cornerBackground;

    /**
     * Handed to each AdViewProgram to obtain its ad wrapper when an ad row binds.
     */
    private final AdLoaderFactory adHelper;

    /**
     * Reads every dimension once here, so later configuration changes need a new adapter to take
     * effect.
     */
    public BaseProgramAdapter(final MemeRowListener memeListener, final Context context,
                              final ArrayList<T> items,
                              final ItemClickListener itemClickListener) {
        this.context = context;
        this.imageLoader = ImageLoader.get(context);
        this.itemClickListener = itemClickListener;
        this.spacing = context.getResources().getDimensionPixelSize(2131165540);
        this.coverWidth =
                context.getResources().getDimensionPixelSize(2131165317);
        this.coverHeight = DimensionUtils.dpToPx(context, 132);
        this.backdropWidth = DialogFactory.getBackdropWidth(context);
        this.items = items;
        this.cardMarginLarge = context.getResources().getDimensionPixelSize(2131165281);
        this.cardMarginSmall = context.getResources().getDimensionPixelSize(2131165280);
        this.accentColor = ContextCompat.getColor(context, 2131099710);
        this.impactTypeface = FontLoader.get(context).load("impact.ttf");
        // GradientDrawable.setCornerRadii takes an x and a y radius for each of the four corners,
        // so eight equal values give 8dp rounding all round.
        int radius = DimensionUtils.dpToPx(context, 8);
        this.cornerBackground = new GradientDrawable();
        cornerBackground.setShape(GradientDrawable.RECTANGLE);
        cornerBackground.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        cornerBackground.setColor(accentColor);
        this.memeListener = memeListener;
        this.adHelper = AdLoaderFactory.create(context);
    }

    /**
     * Imposta il tag da usare per immagini.
     *
     * @param picassoTag Tag Picasso da usare
     */
    public void setPicassoTag(final String picassoTag) {
        // No rebind follows, so only image loads started after this call use the new tag.
        this.picassoTag = picassoTag;
    }

    /**
     * Otteni l'elemento nella posizione indicata rispetto alla {@link RecyclerView}, quindi
     * tenendo conto della possibile riga meme.
     *
     * @param position Posizione nella {@link RecyclerView}
     * @return Elemento. null se l'elemento è la riga meme.
     */
    public T getItem(int position) {
        // A null list yields null for every position, including the meme row.
        if (items == null) {
            return null;
        }
        if (hasMemeRow()) {
            if (position == 0) {
                // Riga meme
                return null;
            } else {
                // riduci la posizione per compensare la riga meme
                position--;
            }
        }
        // With a meme row, position 3 reads items.get(2); without one it reads items.get(3).
        return items.get(position);
    }

    /**
     * Replaces the list reference and redraws every row; passing null empties the list.
     */
    public void setItems(final List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        // Example: featured set, meme row present and 5 items gives 1 + 1 + 5 = 7.
        int itemCount = 0;
        if (featured != null) {
            // Slot Featured
            itemCount++;
        }
        if (hasMemeRow()) {
            itemCount++;
        }
        itemCount += items.size();
        return itemCount;
    }

    /**
     * Cancels pending image loads so a late result cannot land in a holder reused for another row.
     * A featured view is reset to release its images. An ad container is emptied and the AdViewProgram is
     * told its holder left.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        AppLog.debug(TAG, "onViewRecycled");
        if (holder instanceof ViewHolder) {
            final ViewHolder vh = (ViewHolder) holder;
            // Every card holder has a logo; the movie and serie images exist only when the layout
            // had a movie_serie_layout section.
            imageLoader.cancel(vh.programLogo);
            if (vh.movieSection != null) {
                if (vh.movieSection.movieCover != null) {
                    imageLoader.cancel(vh.movieSection.movieCover);
                }
                if (vh.movieSection.serieBackdrop != null) {
                    imageLoader.cancel(vh.movieSection.serieBackdrop);
                }
            }
        } else if (holder instanceof FeaturedViewHolder) {
            // fa in modo di liberare le risorse della view, incluse le immagini
            ((FeaturedViewHolder) holder).featuredView.setFeatured(null);
        } else if (holder instanceof AdViewProgramViewHolder) {
            AdViewProgramViewHolder viewHolder = (AdViewProgramViewHolder) holder;
            // Empties the container so the ad view can later be attached elsewhere; onAdLoaded
            // also detaches an ad view from any old parent.
            AdLoaderFactory.clearContainer(viewHolder.mediumAdContainer);
            // getAdapterPosition returns -1 when the holder is no longer mapped to a row.
            // toDataPosition leaves -1 unchanged, so the pos >= 0 check skips the item lookup.
            int pos = toDataPosition(holder.getAdapterPosition());
            if (pos >= 0) {
                T item = items.get(pos);
                if (item instanceof AdViewProgram) {
                    ((AdViewProgram) item).onAdViewHolderRecycled();
                }
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 inflates the featured view, and its holder captures whatever
        // featuredClickListener is set at this moment.
        if (viewType == 0) {
            FeaturedItemView featuredView = (FeaturedItemView) LayoutInflater.from(parent.getContext())
                    .inflate(2131492989, parent, false);
            return new FeaturedViewHolder(featuredView, featuredClickListener);
        }
        if (viewType == VIEW_TYPE_MEME) {
            View view = LayoutInflater.from(parent.getContext()).inflate(2131493126, parent, false);
            return new MemeViewHolder(view, memeListener);
        }
        if (viewType == VIEW_TYPE_AD) {
            View view = LayoutInflater.from(parent.getContext()).inflate(2131493146, parent, false);
            return new AdViewProgramViewHolder(view);
        }
        // onCreateViewHolder is final, so subclasses shape card rows only through createViewHolder
        // and getItemLayoutRes.
        return createViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(getItemLayoutRes(viewType), parent, false));
    }

    /**
     * A recycled holder keeps the visibility it had for its previous item. bindMovie and bindSerie
     * only switch views to VISIBLE, so everything is reset to GONE first.
     */
    private static void hideAllMovieViews(final ViewHolder.MovieOrSerieViewHolder vh) {
        vh.movieInfoContainer.setVisibility(View.GONE);
        vh.movieCoverContainer.setVisibility(View.GONE);
        vh.movieCover.setVisibility(View.GONE);
        vh.movieGenre.setVisibility(View.GONE);
        vh.movieCountry.setVisibility(View.GONE);
        vh.movieRatingText.setVisibility(View.GONE);
        vh.movieRatingBar.setVisibility(View.GONE);

        vh.serieBackdrop.setVisibility(View.GONE);
        vh.serieBackdropLoader.setVisibility(View.GONE);
        vh.serieBackdropOverlayContainer.setVisibility(View.GONE);
        vh.serieBackdropOverlayShadow.setVisibility(View.GONE);
        vh.serieEpisodeNumber.setVisibility(View.GONE);
        vh.serieEpisodeTitle.setVisibility(View.GONE);
    }

    /**
     * Example with 10 rows: position 0 gets a large top margin and no bottom margin, position 4
     * gets a small top and no bottom, and position 9 gets a small top and a large bottom. A single
     * row gets large on both sides.
     */
    protected void applyMargins(ViewGroup.MarginLayoutParams lp, int position) {
        lp.topMargin = position == 0 ? cardMarginLarge : cardMarginSmall;
        if (position == getItemCount() - 1) {
            lp.bottomMargin = cardMarginLarge;
        } else {
            lp.bottomMargin = 0;
        }
    }

    /**
     * Called when an ad row hides. The top is zeroed, and the bottom is zeroed unless this is the
     * last row, which keeps the large bottom margin from applyMargins.
     */
    private void resetMargins(ViewGroup.MarginLayoutParams lp, int position) {
        lp.topMargin = 0;
        if (position < getItemCount() - 1) {
            lp.bottomMargin = 0;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The featured check comes before getItemViewType, so position 0 is always bound as
        // featured while featured is non-null.
        if (featured != null && position == 0) {
            final FeaturedViewHolder fvh = (FeaturedViewHolder) holder;
            fvh.featuredView.setPicassoTag(picassoTag);
            fvh.featuredView.setBitmapWidth(bitmapWidth);
            fvh.featuredView.setFeatured(featured);
            return;
        }

        final int viewType = getItemViewType(position);
        if (viewType == VIEW_TYPE_MEME) {
            //MEME VIEW HOLDER
            MemeViewHolder memeHolder = (MemeViewHolder) holder;
            int w = DimensionUtils.getScreenWidth(context);
            // 16:9 height rounded to nearest: w = 1080 gives 1080 / 16 * 9 = 607.5, plus 0.5,
            // truncated to 608.
            int h = (int) ((((float) w) / 16f) * 9f + 0.5f);

            // The meme id is parsed as a long, so a non-numeric id throws NumberFormatException
            // here. A non-positive screen width sends a null width to the URL builder.
            String memeUrl = ImageUrlBuilder.buildUrl(3, Long.parseLong(memeItem.id), w > 0 ? w : null);
            imageLoader.load(memeUrl).tag(picassoTag).fit().resize(w, h).centerCrop().into(memeHolder.ivMemeBackdrop);

            String infoWaitingLive = context.getString(2131820753);
            if (memeItem.info != null) {
                memeHolder.tvMemeCountdown.setVisibility(View.VISIBLE);
                // Both the literal and the localized waiting text get the smaller size, and any
                // other text gets 20.
                if (memeItem.info.equals("Attendo la diretta") || memeItem.info.equals(infoWaitingLive)) {
                    memeHolder.tvMemeCountdown.setTextSize(16f);
                } else {
                    memeHolder.tvMemeCountdown.setTextSize(20f);
                }
                // Only a match on the localized resource string gets the rounded accent
                // background, white text and the Impact font. If the font failed to load, the
                // current typeface stays.
                if (memeItem.info.equals(infoWaitingLive)) {
                    ViewUtils.setBackground(memeHolder.tvMemeCountdown, this.cornerBackground);
                    memeHolder.tvMemeCountdown.setTextColor(Color.WHITE);
                    if (this.impactTypeface != null) {
                        memeHolder.tvMemeCountdown.setTypeface(this.impactTypeface);
                    }
                } else {
                    // Each style is reset explicitly so a holder last used in the waiting state
                    // does not keep it.
                    ViewUtils.setBackground(memeHolder.tvMemeCountdown, (Drawable) null);
                    memeHolder.tvMemeCountdown.setTextColor(this.accentColor);
                    memeHolder.tvMemeCountdown.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                }
                memeHolder.tvMemeCountdown.setText(memeItem.info);
            } else {
                // INVISIBLE keeps the countdown's space in the layout, unlike GONE.
                memeHolder.tvMemeCountdown.setVisibility(View.INVISIBLE);
            }

            if (memeItem.onAirInfo != null) {
                memeHolder.tvOnAirInfo.setVisibility(View.VISIBLE);
                if (memeItem.channelId != null) {
                    int chanLogoH = DimensionUtils.dpToPx(context, 28);
                    // Divides before multiplying, so the width drops the remainder: a height of
                    // 84px gives 84 / 9 = 9, times 16 = 144.
                    int chanLogoW = (chanLogoH / 9) * 16;
                    String chanLogoUrl = ImageUrlBuilder.buildChannelLogoUrl(memeItem.channelId, chanLogoW);
                    // The logo goes in as the right-hand compound drawable of the on-air text once
                    // the bitmap arrives. The failure and placeholder callbacks change nothing.
                    imageLoader.load(chanLogoUrl).tag(picassoTag).fit().resize(chanLogoW, chanLogoH).centerCrop().into(new BitmapTarget() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, ImageLoader.LoadedFrom from) {
                            BitmapDrawable logoDrawable = new BitmapDrawable(context.getResources(), bitmap);
                            memeHolder.tvOnAirInfo.setCompoundDrawablesWithIntrinsicBounds(null, null, logoDrawable, null);
                        }

                        @Override
                        public void onBitmapFailed(Drawable drawable) {

                        }

                        @Override
                        public void onPrepareLoad(Drawable drawable) {

                        }
                    });
                } else {
                    memeHolder.tvOnAirInfo.setVisibility(View.INVISIBLE);
                }
                memeHolder.tvOnAirInfo.setText(memeItem.onAirInfo);
            }

            // The close button is shown again on every bind, whatever state the recycled view had.
            memeHolder.btnCloseMemeRow.setVisibility(View.VISIBLE);
            memeHolder.itemView.setTag("meme");
            return;
        }
        // Converts the position past the meme row before indexing items, e.g. position 1 with a
        // meme row reads items.get(0).
        final int pos = toDataPosition(position);
        final T item = items.get(pos);
        if (viewType == VIEW_TYPE_AD) {

            final AdViewProgramViewHolder adHolder = (AdViewProgramViewHolder) holder;

            // Margins are set before the ad loads; both failure paths below undo them with
            // resetMargins.
            applyMargins((ViewGroup.MarginLayoutParams) adHolder.adViewCardContainer.getLayoutParams(), position);

            AdViewProgram adItem = (AdViewProgram) item;
            // The whole row stays hidden until onAdLoaded reports an ad view to show.
            setAdVisibility(adHolder, View.GONE);
            try {
                adItem.getAdViewWrapper(adHelper).setListener(new AdViewWrapper.MediumAdLoadListener() {
                    @Override
                    public void onAdLoaded(AdManagerAdView nad) {
                        // The same ad view may still sit in another holder's container. Android
                        // refuses to add a view that already has a parent, so that parent is
                        // emptied first.
                        if (nad.getParent() != null) {
                            AdLoaderFactory.clearContainer((RelativeLayout) nad.getParent());
                        }
                        setAdVisibility(adHolder, View.VISIBLE);

                        // Places the ad below the title and centred in the container.
                        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        rl.addRule(RelativeLayout.BELOW, adHolder.mediumAdTitle.getId());
                        rl.addRule(RelativeLayout.CENTER_IN_PARENT);
                        nad.setLayoutParams(rl);

                        adHolder.mediumAdContainer.addView(nad);
                    }

                    @Override
                    public void onAdFailedToLoad() {
                        AppLog.error(TAG, "onAdFailedToLoad");
                        setAdVisibility(adHolder, View.GONE);
                        resetMargins((ViewGroup.MarginLayoutParams) adHolder.adViewCardContainer.getLayoutParams(), position);
                    }
                });
            } catch (Exception e) {
                AppLog.error(TAG, "onBindViewHolder AdViewProgram error", e);
                setAdVisibility(adHolder, View.GONE);
                resetMargins((ViewGroup.MarginLayoutParams) adHolder.adViewCardContainer.getLayoutParams(), position);
            }
            return;
        }
        // Program card rows. An unknown type from a subclass layout binds nothing here.
        if (viewType == 1) {

            final ViewHolder vh = (ViewHolder) holder;
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) vh.card.getLayoutParams();
            applyMargins(lp, position);

            // Hiding runs before the subclass binds, so bindItem can still show individual movie
            // views if it needs to.
            if (vh.movieOrSerieLayout != null) {
                hideAllMovieViews(vh.movieSection);
            }

            vh.titleEventTypeLayout.setTitleAndType(getTitle(item), getEventType(item));

            bindItem((VH) vh, item, pos);

            // The logo URL comes from the subclass, which also receives the spacing dimension.
            imageLoader.load(getImageUrl(item, spacing))
                    .tag(picassoTag != null ? picassoTag : TAG)
                    .into(vh.programLogo);

            // movie and serie
            if (vh.movieOrSerieLayout != null) {
                final boolean firstAired = isFirstAired(item);

                // Stops any animation still running on the cover from the item this holder showed
                // before.
                vh.movieSection.movieCover.animate().cancel();

                final Movie movie = getMovie(item);
                final Serie serie = getSerie(item);

                // A movie takes precedence when the subclass returns both a movie and a serie;
                // with neither, the whole section is hidden.
                if (movie != null) {
                    vh.movieOrSerieLayout.setVisibility(View.VISIBLE);
                    bindMovie(movie, vh.movieSection, firstAired);
                } else if (serie != null) {
                    vh.movieOrSerieLayout.setVisibility(View.VISIBLE);
                    bindSerie(item, serie, vh.movieSection, firstAired);
                } else {
                    vh.movieOrSerieLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    private void setAdVisibility(AdViewProgramViewHolder adHolder, int visibility) {
        adHolder.itemView.setVisibility(visibility);
        adHolder.adViewCardContainer.setVisibility(visibility);
        adHolder.adViewCard.setVisibility(visibility);
        adHolder.mediumAdContainer.setVisibility(visibility);
        adHolder.mediumAdTitle.setVisibility(visibility);
    }

    protected boolean hasMemeRow() {
        return this.memeItem != null;
    }

    /**
     * Only position 0 can be the meme row. Other rows are ads when the item is an AdViewProgram, and
     * program cards (type 1) otherwise.
     */
    @Override
    public int getItemViewType(final int position) {
        if (position == 0 && hasMemeRow()) {
            return VIEW_TYPE_MEME;
        }
        return getItem(position) instanceof AdViewProgram ? VIEW_TYPE_AD : 1;
    }

    private void bindMovie(final Movie movie,
                           final ViewHolder.MovieOrSerieViewHolder vhSerie,
                           final boolean firstAired) {
        // The loader spins until a cover load callback hides it.
        vhSerie.movieInfoContainer.setVisibility(View.VISIBLE);
        vhSerie.movieCoverContainer.setVisibility(View.VISIBLE);
        vhSerie.movieCoverLoader.setVisibility(View.VISIBLE);
        vhSerie.movieCover.setFirstAired(firstAired);
        if (movie.getMedia() != null) {
            // Only a media block that reports a cover triggers a network load by movie id. No
            // media, no cover flag or a failed load all end in the default cover.
            if (movie.getMedia().getHasCover()) {
                imageLoader.load(
                        ImageUrlBuilder.buildUrl(5,
                                movie.getId(),
                                coverWidth))
                        .tag(picassoTag != null ? picassoTag : TAG)
                        .into(vhSerie.movieCover, new ImageLoadCallback() {
                            @Override
                            public void onSuccess() {
                                vhSerie.movieCoverLoader.setVisibility(View.GONE);
                                vhSerie.movieCover.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onError() {
                                setDefaultCover(vhSerie);
                            }
                        });
            } else {
                setDefaultCover(vhSerie);
            }
        } else {
            setDefaultCover(vhSerie);
        }
        if (movie.getGenres() != null && movie.getGenres().size() > 0) {
            // compatta, max 2 generi
            int max = Math.min(2, movie.getGenres().size());
            String strGenres = "";
            for (int i = 0; i < max; i++) {
                if (strGenres.length() != 0) {
                    strGenres += " | ";
                }
                strGenres += movie.getGenres().get(i).getName().trim();
            }
            vhSerie.movieGenre.setText(strGenres);
            vhSerie.movieGenre.setVisibility(View.VISIBLE);
        }
        // Example: country "Italia" and year 1999 give "Italia 1999"; an empty country with year
        // 1999 gives "1999".
        if (movie.getCountry() != null || movie.getProductionYear() != null) {
            // country + year
            final StringBuilder sbCountryYear = new StringBuilder();
            if (!TextUtils.isEmpty(movie.getCountry())) {
                sbCountryYear.append(movie.getCountry());
            }
            if (movie.getProductionYear() != null) {
                if (sbCountryYear.length() > 0) {
                    sbCountryYear.append(" ");
                }
                sbCountryYear.append(movie.getProductionYear());
            }
            vhSerie.movieCountry.setText(sbCountryYear.toString());
            vhSerie.movieCountry.setVisibility(View.VISIBLE);
        }
        // Only a positive user rating shows the bar. Otherwise the bar stays hidden from
        // hideAllMovieViews, and the rating text shows a different string resource.
        if (movie.getRating() != null && movie.getRating().getUser() > 0) {
            vhSerie.movieRatingBar.setRating(movie.getRating().getUser());
            vhSerie.movieRatingBar.setVisibility(View.VISIBLE);
            vhSerie.movieRatingText.setVisibility(View.VISIBLE);
            vhSerie.movieRatingText.setText(2131821081);
        } else {
            vhSerie.movieRatingText.setText(2131821082);
            vhSerie.movieRatingText.setVisibility(View.VISIBLE);
        }
    }

    private void bindSerie(final T item,
                           final Serie serie,
                           final ViewHolder.MovieOrSerieViewHolder vhSerie,
                           final boolean firstAired) {
        // The subclass may set any of the three fields; a field left null drops that part of the
        // text.
        episodeInfo.clear();
        fillEpisodeInfo(item, episodeInfo);
        // Example: season 2 and episode 5 give the formatted season text, a space, then the
        // formatted episode text. With only episode 5 set, just the episode text is shown.
        String txtSixteenNine = null;
        if (episodeInfo.seasonNumber != null) {
            String txtSeason = context.getString(2131821237);
            txtSixteenNine = String.format(txtSeason, episodeInfo.seasonNumber);
        }
        if (episodeInfo.episodeNumber != null) {
            String txtEpisode = context.getString(2131820795);
            txtEpisode = String.format(txtEpisode, episodeInfo.episodeNumber);
            if (txtSixteenNine != null) {
                txtSixteenNine += (" " + txtEpisode);
            } else {
                txtSixteenNine = txtEpisode;
            }
        }
        // The shadow layer appears when either the number text or the episode title is shown.
        if (!TextUtils.isEmpty(txtSixteenNine)) {
            vhSerie.serieEpisodeNumber.setText(txtSixteenNine);
            vhSerie.serieEpisodeNumber.setVisibility(View.VISIBLE);
            vhSerie.serieBackdropOverlayShadow.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(episodeInfo.title)) {
            vhSerie.serieEpisodeTitle.setText(episodeInfo.title);
            vhSerie.serieEpisodeTitle.setVisibility(View.VISIBLE);
            vhSerie.serieBackdropOverlayShadow.setVisibility(View.VISIBLE);
        }
        // The backdrop is requested by serie id only when the media reports at least one backdrop.
        // Success reveals the overlay with episode texts, and an error hides both the image and
        // its loader.
        if (serie.getMedia() != null && serie.getMedia().getBackdropsCount() > 0) {
            vhSerie.serieBackdrop.setVisibility(View.VISIBLE);
            vhSerie.serieBackdropLoader.setVisibility(View.VISIBLE);
            vhSerie.serieBackdrop.setFirstAired(firstAired);
            imageLoader.load(
                    ImageUrlBuilder.buildUrl(2,
                            serie.getId(),
                            backdropWidth))
                    .tag(picassoTag != null ? picassoTag : TAG)
                    .into(vhSerie.serieBackdrop, new ImageLoadCallback() {
                        @Override
                        public void onSuccess() {
                            vhSerie.serieBackdropLoader.setVisibility(View.GONE);
                            vhSerie.serieBackdropOverlayContainer.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onError() {
                            vhSerie.serieBackdrop.setVisibility(View.GONE);
                            vhSerie.serieBackdropLoader.setVisibility(View.GONE);
                        }
                    });
        }
        // The whole list goes to GenreFormatter, not the two-name join used for movies.
        if (serie.getGenres() != null && serie.getGenres().size() > 0) {
            String strGenres = GenreFormatter.format(serie.getGenres());
            vhSerie.movieGenre.setText(strGenres);
            vhSerie.movieGenre.setVisibility(View.VISIBLE);
        }
        // Unlike bindMovie there is no else branch, so without a positive rating the rating text
        // stays hidden.
        if (serie.getRating() != null && serie.getRating().getUser() > 0) {
            vhSerie.movieRatingBar.setRating(serie.getRating().getUser());
            vhSerie.movieRatingBar.setVisibility(View.VISIBLE);
            vhSerie.movieRatingText.setVisibility(View.VISIBLE);
            vhSerie.movieRatingText.setText(2131821081);
        }
    }

    /**
     * Converti la posizione della {@link RecyclerView} in posizione nella lista items.
     *
     * @param recyclerViewPos Posizione nella RecyclerView
     * @return Posizione nella lista items dell'adapter
     */
    public int toDataPosition(final int recyclerViewPos) {
        // la posizione 0 del Recycler è la riga meme se presente,
        // in quel caso la lista è un passo indietro.
        return (hasMemeRow() && recyclerViewPos > 0) ? recyclerViewPos - 1 : recyclerViewPos;
    }

    /**
     * Ad rows swallow clicks. The position passed on is the RecyclerView position, not a data
     * position.
     */
    public void onItemClick(final int position) {
        if (getItem(position) instanceof AdViewProgram) {
            return;
        }
        if (itemClickListener != null) {
            itemClickListener.onItemClick(position);
        }
    }

    /**
     * Takes effect only on the next bind of the featured row.
     */
    public void setBitmapWidth(final int bitmapWidth) {
        this.bitmapWidth = bitmapWidth;
    }

    /**
     * A featured holder keeps the listener it received at creation, so this must be set before
     * that holder is created.
     */
    public void setFeaturedClickListener(final ProgramsUpdater featuredClickListener) {
        this.featuredClickListener = featuredClickListener;
    }

    /**
     * Falls back to a bundled drawable at the fixed cover size. On success the loader hides behind
     * a black background; if even that fails, the whole cover container is hidden.
     */
    private void setDefaultCover(final ViewHolder.MovieOrSerieViewHolder vhSerie) {
        imageLoader.load(2131231269)
                .resize(coverWidth, coverHeight)
                .tag(picassoTag != null ? picassoTag : TAG)
                .into(vhSerie.movieCover, new ImageLoadCallback() {
                    @Override
                    public void onSuccess() {
                        vhSerie.movieCoverLoader.setVisibility(View.GONE);
                        vhSerie.movieCover.setBackgroundColor(Color.BLACK);
                        vhSerie.movieCover.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError() {
                        vhSerie.movieCoverContainer.setVisibility(View.GONE);
                        vhSerie.movieCoverLoader.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Empty hook; the base class takes no action here.
     */
    public void onFeaturedSet(final EveningDay featured) {
        // Da estendere nelle sottoclassi.
    }

    /**
     * Called from the final onCreateViewHolder for every row type other than featured, meme and
     * ad.
     */
    public abstract VH createViewHolder(View view);

    public abstract String getImageUrl(T item, int spacing);

    public abstract void bindItem(VH vh, T item, int pos);

    /**
     * Receives the shared EpisodeInfo already cleared; fields the subclass leaves null are left
     * out of the episode texts.
     */
    public abstract void fillEpisodeInfo(T item, EpisodeInfo episodeInfo);

    /**
     * Passed to the cover or backdrop ProgramImageView through setFirstAired; false unless a
     * subclass overrides it.
     */
    protected boolean isFirstAired(final T item) {
        return false;
    }

    /**
     * Checked before getSerie; a non-null movie means the serie is never looked at.
     */
    public abstract Movie getMovie(T item);

    public abstract Serie getSerie(T item);

    public abstract String getTitle(T item);

    public abstract EventType getEventType(T item);

    /**
     * Same layout for every card type unless a subclass overrides it.
     */
    public int getItemLayoutRes(final int viewType) {
        return 2131493145;
    }

    /**
     * Receives the RecyclerView position from getAdapterPosition; toDataPosition converts it to an
     * index in items.
     */
    public interface ItemClickListener {
        void onItemClick(int pos);
    }

    /**
     * onMemeClose fires for the close button; any other click on the row fires onMemeClick.
     */
    public interface MemeRowListener {
        void onMemeClose();

        void onMemeClick();
    }

    /**
     * onViewRecycled calls setFeatured(null), which makes clicks on a recycled featured view do
     * nothing until it is bound again.
     */
    public static class FeaturedViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        FeaturedItemView featuredView;

        ProgramsUpdater clickListener;

        public FeaturedViewHolder(FeaturedItemView itemView, ProgramsUpdater clickListener) {
            super(itemView);
            this.featuredView = itemView;
            this.clickListener = clickListener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The listener is registered only on the item view, so the clicked view is always the
            // FeaturedItemView.
            FeaturedItemView rsiv = (FeaturedItemView) view;
            EveningDay featured = rsiv.getFeatured();
            if (featured != null) {
                clickListener.onFeaturedClick(featured, rsiv);
            }
        }
    }

    public static class MemeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.iv_meme)
        ImageView ivMemeBackdrop;

        @BindView(R.id.countdown_tv)
        TextView tvMemeCountdown;

        @BindView(R.id.on_air_tv)
        TextView tvOnAirInfo;

        @Nullable
        @BindView(R.id.btn_close_meme)
        View btnCloseMemeRow;

        private final MemeRowListener memeListener;

        public MemeViewHolder(View view, MemeRowListener memeRowListener) {
            super(view);
            // Fields are null until ButterKnife.bind runs, so it must come before the listeners
            // are attached.
            ButterKnife.bind(this, view);
            this.memeListener = memeRowListener;
            view.setOnClickListener(this);
            btnCloseMemeRow.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (memeListener != null) {
                // The row and the close button share this handler, so the view id tells them
                // apart; with no listener both clicks are ignored.
                if (v.getId() == R.id.btn_close_meme) {
                    memeListener.onMemeClose();
                    return;
                }
                memeListener.onMemeClick();
            }
        }
    }

    public static class ViewHolder
            extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        static class MovieOrSerieViewHolder {

            // Movie
            @BindView(R.id.movie_cover_container)
            RelativeLayout movieCoverContainer;

            @BindView(R.id.movie_cover_loader)
            ProgressBar movieCoverLoader;

            @BindView(R.id.movie_cover)
            ProgramImageView movieCover;

            @BindView(R.id.movie_info_container)
            LinearLayout movieInfoContainer;

            @BindView(R.id.movie_genre)
            TextView movieGenre;

            @BindView(R.id.movie_country)
            TextView movieCountry;

            @BindView(R.id.movie_rating_text)
            TextView movieRatingText;

            @BindView(R.id.movie_rating)
            RatingBar movieRatingBar;

            // Serie
            @BindView(R.id.backdrop)
            ProgramImageView serieBackdrop;

            @BindView(R.id.backdrop_loader)
            ProgressBar serieBackdropLoader;

            @BindView(R.id.backdrop_overlay_container)
            RelativeLayout serieBackdropOverlayContainer;

            @BindView(R.id.episode_title)
            TextView serieEpisodeTitle;

            @BindView(R.id.episode_number)
            TextView serieEpisodeNumber;

            @Nullable
            @BindView(R.id.episode_title_layer)
            View serieBackdropOverlayShadow;

        }

        @BindView(R.id.program_item_card)
        ProgramCardView card;

        @BindView(R.id.program_image)
        ImageView programLogo;

        @BindView(R.id.item_text_container)
        TitleEventTypeLayout titleEventTypeLayout;

        @Nullable
        @BindView(R.id.movie_serie_layout)
        RelativeLayout movieOrSerieLayout;

        @Nullable
        @BindView(R.id.program_container)
        View programContainerView;
        /**
         * Null when the row layout has no movie_serie_layout; callers check movieOrSerieLayout
         * before touching this section.
         */
        final MovieOrSerieViewHolder movieSection;
        private final ItemClickListener itemClickListener;

        public ViewHolder(final View itemView, final ItemClickListener itemClickListener) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            this.itemClickListener = itemClickListener;

            card.setOnClickListener(this);
            if (movieOrSerieLayout != null) {
                movieSection = new MovieOrSerieViewHolder();
                // The section is bound against the sub-layout, so its ids are resolved inside that
                // view only.
                ButterKnife.bind(movieSection, movieOrSerieLayout);
                movieSection.movieRatingBar.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            } else {
                movieSection = null;
            }
        }

        @Override
        public void onClick(final View v) {
            // Only the card has this listener. getAdapterPosition can be -1 while the row is being
            // removed or laid out, and that value is passed on as is.
            if (v.getId() == R.id.program_item_card) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(getAdapterPosition());
                }
            }
        }
    }

    public static class AdViewProgramViewHolder extends RecyclerView.ViewHolder {

        @Nullable
        @BindView(R.id.ad_view_container)
        View adViewCardContainer;

        @BindView(R.id.ad_view_card)
        ProgramCardView adViewCard;

        @BindView(R.id.medium_ad_view_container)
        RelativeLayout mediumAdContainer;

        @BindView(R.id.medium_ad_view_title)
        TextView mediumAdTitle;

        /**
         * Package-private, so only code in this package creates ad holders, as onCreateViewHolder
         * does.
         */
        AdViewProgramViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Mutable carrier filled by fillEpisodeInfo. The adapter keeps one instance and clears it
     * before every serie bind.
     */
    public static class EpisodeInfo {
        public String title;
        public Integer seasonNumber;
        public Integer episodeNumber;

        EpisodeInfo() {
            // Interno
        }

        public void clear() {
            title = null;
            seasonNumber = null;
            episodeNumber = null;
        }
    }
}
