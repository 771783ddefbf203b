/*
 * RecyclerView adapter that renders a mixed list of Movie and OnDemandProgram items as movie rows
 * with title, genres, user rating, country and year, a cover and a backdrop. Each bound container
 * stores its position as a tag, and the single click handler reads that tag to report the item to
 * the ItemClickListener. selectedPosition marks at most one row, whose loader overlay is shown.
 * Images go through ImageLoader under imageTag. When an image has no URL, the listener's
 * event-type background is loaded instead, so setListener must run before binding.
 */
package it.ixnenex.sgtv.ui.ondemand;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.ui.widget.ProgramImageView;

import java.util.List;

import it.ixnenex.sgtv.model.ImageUrlBuilder;
import it.ixnenex.sgtv.model.v2.Genre;
import unnamed.GenreFormatter;
import unnamed.ImageLoadCallback;
import unnamed.ImageLoader;
import it.ixnenex.sgtv.model.v2.Movie;
import it.ixnenex.sgtv.model.v2.Media;
import it.ixnenex.sgtv.model.OnDemandProgram;
import it.ixnenex.sgtv.model.v2.Rating;

public class OnDemandMoviesListAdapter extends RecyclerView.Adapter<OnDemandMoviesListAdapter.ViewHolder>
        implements View.OnClickListener {

    private String imageTag;
    private final ImageLoader imageLoader;
    private List<Object> movies;
    /**
     * Display width in pixels, used as the requested width for backdrop URLs.
     */
    private final int screenWidth;
    /**
     * Pixel size of the movie_cover_size dimension, passed to the cover URL builder.
     */
    private final int coverSize;
    private ItemClickListener listener;

    /**
     * -1 means no row is selected; any other value is the position whose loader overlay is
     * visible.
     */
    private int selectedPosition = -1;

    public OnDemandMoviesListAdapter(Context context, List<Object> movies) {
        imageLoader = ImageLoader.getInstance(context);
        this.movies = movies;
        this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        this.coverSize = context.getResources().getDimensionPixelSize(R.dimen.movie_cover_size);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ondemand_movie, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView);
        // One listener, the adapter itself, serves every row. The position is read from the tag at
        // click time, so a reused holder reports the position it is currently bound to.
        viewHolder.container.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // The tag is set on every bind, before anything can fail, so clicks always map to this
        // position.
        viewHolder.container.setTag(position);
        Object o = movies.get(position);
        viewHolder.loaderView.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);
        Movie movie = null;
        String backdropUrl = null;
        // If no movie can be found (another item type, or a program without a movie), only the tag
        // and the loader visibility are updated for this row.
        if (o instanceof Movie) {
            movie = (Movie) o;
            backdropUrl = buildBackdropUrl(movie, null);
        } else if (o instanceof OnDemandProgram) {
            OnDemandProgram od = (OnDemandProgram) o;
            movie = od.movie;
            if (movie != null) {
                backdropUrl = buildBackdropUrl(movie, od);
            }
        }
        if (movie != null) {
            viewHolder.title.setText(movie.getTitle());
            List<Genre> genres = movie.getGenres();
            if (genres != null && genres.size() > 0) {
                viewHolder.genres.setVisibility(View.VISIBLE);
                viewHolder.genres.setText(GenreFormatter.format(movie.getGenres()));
            } else {
                viewHolder.genres.setVisibility(View.GONE);
            }

            Rating rating = movie.getRating();
            // Stars are shown only for a positive user rating.
            if (rating != null && rating.getUser() > 0) {
                viewHolder.ratingContainer.setVisibility(View.VISIBLE);
                viewHolder.ratingBar.setRating(rating.getUser());
            } else {
                viewHolder.ratingContainer.setVisibility(View.GONE);
            }

            // Joins year and country with a single space, leaving out whichever is missing. For
            // example, 1999 and France give 1999 France, France alone gives France, and with
            // neither the view is hidden.
            String productionYear = movie.getProductionYear() != null ? String.valueOf(
                    movie.getProductionYear()) : "";
            String country = movie.getCountry();
            String countryYear = productionYear;
            if (!TextUtils.isEmpty(country)) {
                if (!TextUtils.isEmpty(countryYear)) {
                    countryYear += " ";
                }
                countryYear += country;
            }
            if (!TextUtils.isEmpty(countryYear)) {
                viewHolder.country_year.setVisibility(View.VISIBLE);
                viewHolder.country_year.setText(countryYear);
            } else {
                viewHolder.country_year.setVisibility(View.GONE);
            }


            ImageUrlBuilder urls = buildCover(movie);
            if (urls != null) {
                viewHolder.cover.setVisibility(View.VISIBLE);
                String coverUrl = urls.build(coverSize);
                // Passing the cover view selects it as the target inside loadImage.
                loadImage(viewHolder.cover, null, coverUrl, o);
            } else {
                viewHolder.cover.setVisibility(View.GONE);
            }
            // The backdrop is always requested; a null URL makes loadImage fall back to the
            // event-type background.
            loadImage(null, viewHolder.backdrop, backdropUrl, o);
        }
    }

    /**
     * Prefers the movie's own backdrop when its media reports backdrops and it has an id.
     * Otherwise it falls back to the program's backdrop when a program is given. A plain Movie
     * without backdrops gets null.
     */
    private String buildBackdropUrl(Movie movie, OnDemandProgram od) {
        Media media = movie.getMedia();
        if (media != null) {
            if (media.getBackdropsCount() > 0 && movie.getId() != null) {
                return ImageUrlBuilder.buildUrl(1, movie.getId(), screenWidth);
            } else {
                if (od != null) {
                    String odUrl = buildProgramBackdropUrl(od);
                    return odUrl;
                }
            }
        } else {
            if (od != null) {
                String odUrl = buildProgramBackdropUrl(od);
                return odUrl;
            }
        }
        return null;
    }

    private String buildProgramBackdropUrl(OnDemandProgram od) {
        // Needs both a positive backdrop count and a backdrop id; otherwise returns null.
        if (od.backdropsCount > 0 && od.backdropsId != null) {
            return ImageUrlBuilder.buildUrl(10, od.backdropsId, 1, screenWidth);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // A null list, as set by the layout's resetState, counts as empty.
        return movies == null ? 0 : movies.size();
    }

    @Override
    public void onViewRecycled(ViewHolder holder) {
        // Both image views are cleared through the loader when a holder is recycled, before it is
        // bound to another position.
        imageLoader.clear(holder.backdrop);
        imageLoader.clear(holder.cover);
        super.onViewRecycled(holder);
    }

    public void setMovies(List<Object> items) {
        // Keeps the given list reference and redraws every row.
        this.movies = items;
        notifyDataSetChanged();
    }

    public void setImageTag(String tag) {
        this.imageTag = tag;
    }

    private void loadImage(ImageView cover, ProgramImageView backdrop, String url,
            Object movieData) {
        // without a url the event type background resource is shown
        ((url != null) ? imageLoader.load(url) : imageLoader.load(listener.getMovieEventTypeBackground()))
                .tag(imageTag).centerCrop().fade().into(cover == null ? backdrop : cover,
                new ImageLoadCallback() {
                    @Override
                    public void onSuccess() {
                        //noop
                    }

                    @Override
                    public void onError() {
                        //noop
                    }
                }
        );
    }

    private static ImageUrlBuilder buildCover(Movie movie) {
        Media media = movie.getMedia();
        // A cover URL builder is returned only when the media reports a cover.
        if (media != null && media.getHasCover()) {
            return new ImageUrlBuilder(movie.getId(), 5);
        }
        return null;
    }

    /**
     * Redraws both the old and the new row so their loader overlays update. Example: selecting 5
     * while 3 is selected notifies rows 3 and 5, and passing -1 afterwards notifies only row 5.
     */
    public void setSelectedPosition(int position) {
        int lastSelected = selectedPosition;
        selectedPosition = position;
        if (lastSelected != -1) {
            notifyItemChanged(lastSelected);
        }
        if (selectedPosition != -1) {
            notifyItemChanged(selectedPosition);
        }
    }

    @Override
    public void onClick(View v) {
        // The container's Integer tag from onBindViewHolder supplies both the item and its
        // position; a listener must already be set.
        listener.onItemClick(movies.get((Integer) v.getTag()), (Integer) v.getTag());
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.movie_container) RelativeLayout container;
        @BindView(R.id.movie_loader) View loader;
        @BindView(R.id.movie_backdrop) ProgramImageView backdrop;
        @BindView(R.id.movie_cover) ImageView cover;
        @BindView(R.id.movie_title) TextView title;
        @BindView(R.id.movie_ratingBar) RatingBar ratingBar;
        @BindView(R.id.movie_country_year) TextView country_year;
        @BindView(R.id.movie_genres) TextView genres;
        @BindView(R.id.movie_ratingContainer) LinearLayout ratingContainer;
        @BindView(R.id.movie_loaderContainer) RelativeLayout loaderView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            ratingBar.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public interface ItemClickListener {

        void onItemClick(Object item, int position);

        /**
         * Resource for the fallback image shown when a row has no cover or backdrop URL.
         */
        int getMovieEventTypeBackground();
    }
}
