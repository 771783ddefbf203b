/*
 * Builds the program detail screen as a coordinator layout that a presenter fills through the
 * ProgramDetailView setters, each of which shows, fills or hides one section. Views are bound in
 * onFinishInflate, so the setters assume inflation has finished. User actions go to a
 * ProgramDetailListener set with setCallback, which also supplies the presenter and the activity.
 * The backdrop is drawn only after the main backdrop image has finished loading and the backdrop
 * URL list has arrived: with zero or one URL a single image is shown, with more the Ken Burns view
 * is used. The link set held by bottomLinkLayout is shared state that drives the backdrop play
 * icon, the backdrop action dialog and the bottom link bar.
 */
package it.ixnenex.sgtv.ui.programs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.widget.SubtitleCollapsingToolbarLayout;

import it.ixnenex.sgtv.adapter.WebSiteSourcesAdapter;
import it.ixnenex.sgtv.ui.CastLayout;
import it.ixnenex.sgtv.ui.widget.BottomLinkLayout;
import it.ixnenex.sgtv.ui.widget.ProgramImageView;
import it.ixnenex.sgtv.ui.widget.ProgramKenBurnsView;

import java.util.ArrayList;
import java.util.List;

import it.ixnenex.sgtv.R;

import unnamed.AdLoaderFactory;
import unnamed.AdSlots;
import unnamed.AppLog;
import unnamed.BackdropController;
import it.ixnenex.sgtv.model.ImageUrlBuilder;
import it.ixnenex.sgtv.model.v2.Actor;
import unnamed.ChoiceDialog;
import unnamed.DialogFactory;
import it.ixnenex.sgtv.model.v2.EventType;
import it.ixnenex.sgtv.model.v2.Genre;
import unnamed.GenreFormatter;
import unnamed.ImageLoadCallback;
import unnamed.ImageLoader;
import unnamed.AdViewWrapper;
import unnamed.ProgramDetailPresenter;
import unnamed.ProgramDetailView;
import unnamed.ProgramStyles;
import unnamed.SnackbarHelper;
import androidx.appcompat.widget.TintTypedArray;
import it.ixnenex.sgtv.model.v2.WebSiteSource;

/**
 * Abstract base for detail screens; subclasses override onPrimaryLinkClicked to handle the share
 * link, which does nothing here.
 */
public abstract class BaseProgramDetailLayout extends CoordinatorLayout
        implements ProgramDetailView, CastLayout.OnCastSelectedListener {

    /**
     * Tag attached to every AppLog error written by this layout.
     */
    private static final String TAG = "BaseProgramDetailLayout";

    @BindView(R.id.first_divider)
    View firstDivider;

    @BindView(R.id.second_divider)
    protected View secondDivider;

    @BindView(R.id.third_divider)
    View thirdDivider;

    @BindView(R.id.twitter_layout)
    LinearLayout twitterLayout;

    @BindView(R.id.toolbar)
    public Toolbar toolbar;

    @BindView(R.id.appBar)
    AppBarLayout appBarLayout;
    @BindView(R.id.backdrop_container)
    protected RelativeLayout backdropContainer;

    @BindView(R.id.backdropProgram)
    ProgramImageView backdropProgram;

    @BindView(R.id.number_channel_program)
    TextView numberChannelProgram;
    @BindView(R.id.channelLogo)
    ImageView imageChannelProgram;

    @BindView(R.id.genres)
    TextView genres;

    @BindView(R.id.director)
    TextView director;

    @BindView(R.id.country_year)
    TextView countryYear;

    @BindView(R.id.event_type_name)
    TextView eventTypeNameTextView;
    /**
     * Its background takes the program's style color in setProgram.
     */
    @BindView(R.id.event_type_badge)
    View eventTypeBadgeView;
    /**
     * This layout registers itself as the cast listener in showCastMembers, so taps arrive in
     * onCastSelected.
     */
    @BindView(R.id.castLayout)
    CastLayout castLayout;

    @BindView(R.id.write_tweet)
    TextView writeTweet;

    @BindView(R.id.follow_program_alert_container)
    View followProgramAlertContainer;

    @BindView(R.id.follow_program_button)
    Button followProgramButton;

    @BindView(R.id.follow_program_include_button)
    Button followProgramIncludeButton;

    @BindView(R.id.follow_program_alert_text)
    TextView followProgramAlertTextView;

    /**
     * Holds link items keyed by numeric id; its contents set the third divider's visibility, the
     * backdrop play icon and the options in the backdrop dialog.
     */
    @BindView(R.id.bottom_link_layout)
    BottomLinkLayout bottomLinkLayout;

    @BindView(R.id.icon_share_program)
    View iconShareProgram;

    @BindView(R.id.icon_reminder_program)
    View iconReminderProgram;

    @BindView(R.id.follow_program_button_container)
    View followProgramButtonContainer;

    @BindView(R.id.follow_program_button_badge_alert)
    View followProgramButtonBadgeAlertView;

    @BindView(R.id.director_year_layout)
    LinearLayout directorYearLayout;

    @BindView(R.id.web_sites_header)
    TextView webSitesHeader;

    @BindView(R.id.web_sites_recycler_view)
    RecyclerView webSitesRecyclerView;

    /**
     * Shared by the rating and the genres; hideRating and hideGenres hide it only when the other
     * part is also gone.
     */
    @BindView(R.id.rating_and_genres_container)
    ViewGroup ratingAndGenresLayout;

    @BindView(R.id.rating_bar)
    RatingBar ratingBar;

    @BindView(R.id.rating_text)
    TextView ratingText;

    @BindView(R.id.contentPanel)
    protected LinearLayout contentPanel;

    @BindView(R.id.general_info_layout)
    protected LinearLayout generalInfoLayout;

    @BindView(R.id.collapsing_toolbar)
    SubtitleCollapsingToolbarLayout collapsingToolbarLayout;

    @BindView(R.id.read_tweets)
    TextView readTweets;

    @BindView(R.id.twitter_tab_layout)
    TabLayout twitterTabLayout;

    @BindView(R.id.twitter_view_pager)
    ViewPager twitterViewPager;

    @BindView(R.id.web_sites_divider)
    View webSitesDivider;

    @BindView(R.id.relative_layout_twitter)
    RelativeLayout relativeLayoutTwitter;

    @BindView(R.id.duration_program)
    TextView durationProgram;

    @BindView(R.id.medium_ad_container)
    RelativeLayout mediumAdContainer;

    @BindView(R.id.medium_ad_title)
    TextView mediumAdTitle;

    @BindView(R.id.progress_indeterminate)
    View progressIndeterminate;

    /**
     * Taken out of backdropContainer during inflation and put back only when there are several
     * backdrop URLs.
     */
    @BindView(R.id.ken_burns_view)
    ProgramKenBurnsView kenBurnsView;

    /**
     * Wraps backdropContainer; created in onFinishInflate, so it is null before inflation ends.
     */
    protected BackdropController backdropController;

    protected SnackbarHelper snackbarHelper;
    protected AdManagerAdView mediumAdView;
    /**
     * Null in layout edit mode, so every image call assumes the layout is running inside the app.
     */
    private ImageLoader imageLoader;

    /**
     * The two flags gate updateBackdrop and both must be true; they are never set back to false
     * here, so later loads run the update again right away.
     */
    private boolean urlsLoaded;
    private boolean backdropLoaded;
    /**
     * URLs built at screen width by setBackdropImages; null until that call.
     */
    private List<String> backdropUrls;

    private ProgramDetailListener listener;
    private EventType program;
    /**
     * The snackbar on screen, or null after it is dismissed or retried; snackbarIsError records
     * which of the two messages it shows.
     */
    private Snackbar snackbar;
    private boolean snackbarIsError;
    /**
     * Created once in loadMediumAd and reused; adLoading and adLoaded stop parallel or repeated ad
     * requests.
     */
    private AdViewWrapper mediumAdLoader;
    private boolean adLoading;
    private boolean adLoaded;
    private boolean castShown;


    /**
     * Bound fields stay null until onFinishInflate runs, whichever constructor is used.
     */
    public BaseProgramDetailLayout(Context context) {
        super(context);
    }

    public BaseProgramDetailLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseProgramDetailLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Releases screen resources when the layout leaves the window; this relies on onFinishInflate
     * having created snackbarHelper, backdropController and imageLoader.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        snackbarHelper.dismiss();
        backdropController.reset();
        imageLoader.clear(imageChannelProgram);
        imageLoader.clear(backdropProgram);

        castLayout.clearCast();

        // Removing the adapter lets the list drop its item views; setWebSites builds a new adapter
        // on its next non-empty call because getAdapter then returns null.
        webSitesRecyclerView.setAdapter(null);

        recycleBackdropImages();
    }

    /**
     * Finds the container with id img inside the Ken Burns view, cancels image loads for each
     * ImageView child and removes all children; it returns early when the container is missing or
     * empty.
     */
    private void recycleBackdropImages() {
        ViewGroup viewsParent = kenBurnsView.findViewById(R.id.img);
        if (viewsParent == null || viewsParent.getChildCount() <= 0) {
            return;
        }
        for (int i = 0, count = viewsParent.getChildCount(); i < count; i++) {
            View child = viewsParent.getChildAt(i);
            if (child instanceof ImageView) {
                imageLoader.clear((ImageView) child);
            }
        }

        viewsParent.removeAllViews();
    }

    /**
     * Reads homeAsUpIndicator from the theme's actionBarStyle through the toolbar's context; the
     * drawable is read before recycle, because recycle releases the typed array.
     */
    public Drawable getDefaultNavigationIcon() {
        TintTypedArray attributes = TintTypedArray.obtainStyledAttributes(toolbar.getContext(), null,
                R.styleable.ActionBar, R.attr.actionBarStyle, 0);
        Drawable navIcon = attributes.getDrawable(R.styleable.ActionBar_homeAsUpIndicator);
        attributes.recycle();

        return navIcon;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The loader is taken before binding; binding must come before any use of the annotated
        // fields.
        imageLoader = isInEditMode() ? null : ImageLoader.get(getContext());

        ButterKnife.bind(this);

        ratingBar.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // A color of 0 is fully transparent, so the title and subtitle are invisible while
        // expanded and appear only in the collapsed toolbar.
        collapsingToolbarLayout.setExpandedTitleTextColor(0);
        collapsingToolbarLayout.setExpandedSubtitleTextColor(0);
        toolbar.setNavigationIcon(getDefaultNavigationIcon());
        toolbar.setNavigationOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBackClicked();
                }
            }
        });

        snackbarHelper = new SnackbarHelper(this);

        backdropController = new BackdropController(backdropContainer);
        // A tap on the backdrop opens the action dialog built by showShareOptions.
        backdropController.setOnClickListener(v -> onBackdropClicked(v));
        // Starting without the Ken Burns view means a single-image backdrop shows only
        // backdropProgram; updateBackdrop adds it back when needed.
        backdropContainer.removeView(kenBurnsView);
        kenBurnsView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Screen width matches the width used to build the URLs in setBackdropImages.
        kenBurnsView.setResizedWidth(DialogFactory.screenWidth(getContext()));
        bottomLinkLayout.setListener(new BottomLinkLayout.LinkListener() {
            @Override
            public void onLinkClicked(BottomLinkLayout.LinkItem linkItem) {
                onBottomLinkClicked(linkItem);
            }

            @Override
            public void onChanged() {
                // The third divider follows the link bar, so it never stays on screen once the
                // last link is removed.
                boolean hasLinks = bottomLinkLayout.hasLinks();
                if (hasLinks) {
                    bottomLinkLayout.setVisibility(VISIBLE);
                    thirdDivider.setVisibility(VISIBLE);
                } else {
                    bottomLinkLayout.setVisibility(GONE);
                    thirdDivider.setVisibility(GONE);
                }
            }
        });
    }

    /**
     * Runs only when a listener is set, since the dialog's handler and onActionSelected both call
     * it.
     */
    private void onBackdropClicked(View view) {
        if (listener != null) {
            showShareOptions();
        }
    }

    /**
     * Collects string resource ids in the fixed order share, trailer, on demand, keeping only
     * links present in the bar; the dialog's index maps back through that list. Example: with no
     * share link but trailer and on-demand links, items is [trailer, on demand] and which = 1
     * starts on demand.
     */
    private void showShareOptions() {
        final List<Integer> items = new ArrayList<>();

        // link ids: 1 share, 4 trailer, 2 on demand
        boolean canShare = bottomLinkLayout.hasLink(1);
        boolean hasTrailer = bottomLinkLayout.hasLink(4);
        boolean hasOnDemand = bottomLinkLayout.hasLink(2);

        if (canShare) {
            items.add(R.string.share_program_title);
        }
        if (hasTrailer) {
            items.add(R.string.trailer_play_action);
        }
        if (hasOnDemand) {
            items.add(R.string.on_demand_play_action);
        }

        Context context = getContext();
        ChoiceDialog dialog = DialogFactory.builder(context)
                .title(context.getString(R.string.share_program_choose_action))
                .setItems(DialogFactory.choiceItems(context, items), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        // The presenter is fetched when an option is tapped, not when the dialog
                        // is built.
                        ProgramDetailPresenter presenter = listener.getPresenter();
                        switch (items.get(which)) {
                            case R.string.share_program_title:
                                onPrimaryLinkClicked();

                                break;
                            case R.string.trailer_play_action:
                                presenter.onTrailerClicked();

                                break;
                            case R.string.on_demand_play_action:
                                presenter.onPlayOnDemandClicked();

                                break;
                        }
                    }
                })
                .create();
        // The dialog is not shown here; the listener decides how to present it.
        listener.onActionSelected(dialog);
    }

    /**
     * Hook used by share entries in both the dialog and the bottom bar; the base class does
     * nothing.
     */
    protected void onPrimaryLinkClicked() {
    }

    /**
     * Drops the click when no listener is set; ids not handled by the switch are ignored.
     */
    protected void onBottomLinkClicked(BottomLinkLayout.LinkItem item) {
        if (listener == null) {
            return;
        }

        ProgramDetailPresenter presenter = listener.getPresenter();
        // link ids: 1 share, 2 on demand, 4 trailer, 10 web site
        switch (item.id) {
            case 1:
                onPrimaryLinkClicked();

                break;
            case 2:
                presenter.onPlayOnDemandClicked();

                break;
            case 4:
                presenter.onTrailerClicked();

                break;
            case 10:
                // Link items with id 10 must carry their WebSiteSource in tag for this cast to
                // succeed.
                WebSiteSource source = (WebSiteSource) item.tag;
                listener.onWebSiteClicked(source);
                break;
        }
    }

    /**
     * The listener can be replaced at any time; with null, most handlers drop their action.
     */
    public void setCallback(ProgramDetailListener listener) {
        this.listener = listener;
    }

    /**
     * Progress is shown only as an indeterminate indicator, so the percentage is not used.
     */
    @Override
    public void setLoadingProgress(int percent) {
    }

    @Override
    public void showProgress() {
        progressIndeterminate.setVisibility(VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressIndeterminate.setVisibility(GONE);
    }

    @Override
    public void setSubtitle(String subtitle) {
        backdropController.setSubtitle(subtitle);
        collapsingToolbarLayout.setSubtitle(subtitle);
    }

    @Override
    public void setDuration(int duration) {
        // For example, 95 gives the word durata, a space, 95 and the closing mark.
        final String text = "durata " + String.valueOf(duration) + "\u2019";
        durationProgram.setText(text);
        durationProgram.setVisibility(VISIBLE);
    }

    /**
     * Loads the program-style backdrop at high priority in RGB_565, which takes two bytes per
     * pixel instead of four. onError calls onSuccess, so a failed load still marks the backdrop as
     * done and the URL list can take over.
     */
    @Override
    public void loadBackdrop(EventType program) {
        Context context = getContext();
        imageLoader.load(ProgramStyles.backdropUrl(context, program))
                .priority(ImageLoader.Priority.HIGH)
                .noPlaceholder()
                .noTransform()
                .config(Bitmap.Config.RGB_565)
                .into(backdropProgram, new ImageLoadCallback() {
                    @Override
                    public void onSuccess() {
                        backdropLoaded = true;
                        updateBackdrop();
                    }

                    @Override
                    public void onError() {
                        onSuccess();
                    }
                });
    }

    /**
     * Waits for both the main image and the URL list. With 0 URLs the Ken Burns view is removed
     * and the main image stays; with 1, that URL is loaded into backdropProgram at screen width
     * and center-cropped; with 2 or more, the Ken Burns view shows the whole list.
     */
    protected void updateBackdrop() {
        if (!backdropLoaded || !urlsLoaded) {
            return;
        }

        final int imagesCount = backdropUrls == null ? 0 : backdropUrls.size();

        if (imagesCount <= 1) {
            // The parent check avoids removing a view that is not attached.
            if (kenBurnsView.getParent() != null) {
                backdropContainer.removeView(kenBurnsView);
            }

            if (imagesCount == 1) {
                imageLoader.load(backdropUrls.get(0))
                        .resize(DialogFactory.screenWidth(getContext()), 0)
                        .priority(ImageLoader.Priority.HIGH)
                        .centerCrop()
                        .into(backdropProgram);
            }
        } else {
            if (kenBurnsView.getParent() == null) {
                // Index 1 places the view right after the container's first child in drawing
                // order.
                backdropContainer.addView(kenBurnsView, 1);
            }

            // Old images are cleared before the new list is set, so loads for the previous set do
            // not go on running.
            recycleBackdropImages();
            try {
                kenBurnsView.setImages(backdropUrls);
            } catch (IllegalArgumentException e) {
                // An IllegalArgumentException from setImages is only logged, so the backdrop keeps
                // whatever it already shows.
                AppLog.e(TAG, "tryShowBackDrops loadStrings", e);
            }
        }
    }

    @Override
    public void loadBackdropImage(ImageUrlBuilder backdropImage) {
        // Marks the controller as loading before giving it the URL built at the detail backdrop
        // width.
        backdropController.setLoading(true);
        backdropController.setImage(
                backdropImage.build(
                        getResources().getDimensionPixelSize(R.dimen.detail_backdrop_image_width)));
    }

    /**
     * With a null program or an empty name, only the fallback title is set; the badge and type
     * name keep their previous values.
     */
    @Override
    public void setProgram(EventType program) {
        this.program = program;

        boolean withProgram = null != program && !TextUtils.isEmpty(program.getName());
        if (withProgram) {
            toolbar.setTitle(program.getName());
            eventTypeBadgeView.setBackgroundColor(ProgramStyles.backgroundColor(program));
            eventTypeNameTextView.setText(program.getName());
        } else {
            toolbar.setTitle(R.string.text_no_program);
        }
    }

    @Override
    public void setGenres(List<Genre> genres) {
        // Null and empty lists both go to hideGenres; otherwise the shared container is shown too.
        boolean withGenres = null != genres && genres.size() > 0;
        if (withGenres) {
            String text = GenreFormatter.formatGenres(genres);
            this.genres.setText(text);
            this.genres.setVisibility(VISIBLE);
            ratingAndGenresLayout.setVisibility(VISIBLE);
        } else {
            hideGenres();
        }
    }


    @Override
    public void setBackdropImages(List<ImageUrlBuilder> urlsList) {
        // Builds the URLs at screen width, then sets the flag; if the main backdrop has not loaded
        // yet, updateBackdrop returns and runs again from that callback.
        this.backdropUrls = ImageUrlBuilder.buildUrls(urlsList, DialogFactory.screenWidth(getContext()));
        this.urlsLoaded = true;

        updateBackdrop();
    }


    @Override
    public void loadChannelLogo(ImageUrlBuilder channelImage) {
        // The logo URL is built at the chip icon size.
        imageLoader
                .load(channelImage.build(Integer.valueOf(getResources().getDimensionPixelSize(R.dimen.chip_icon_size))))
                .into(imageChannelProgram);
    }

    @Override
    public void setRating(float rating) {
        // Shows the shared container, the rating text and the bar with the given value.
        ratingAndGenresLayout.setVisibility(VISIBLE);
        ratingText.setVisibility(View.VISIBLE);
        ratingText.setText(2131821081);
        ratingBar.setRating(rating);
        ratingBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNoRating() {
        // Shows a no-rating message in place of the bar.
        ratingAndGenresLayout.setVisibility(VISIBLE);
        ratingText.setVisibility(View.VISIBLE);
        ratingText.setText(R.string.msg_no_rating);
        ratingBar.setVisibility(View.GONE);
    }

    @Override
    public void hideRating() {
        ratingText.setVisibility(View.GONE);
        ratingBar.setVisibility(View.GONE);
        // The container stays visible while genres are still shown.
        if (genres.getVisibility() == View.GONE) {
            ratingAndGenresLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Joins year and country with one space only when both exist. Example: year 1999 and country
     * Italy give "1999 Italy"; no year gives "Italy" with no leading space. When director and
     * country/year are both empty, the section is cleared and hidden.
     */
    @Override
    public void setDirectorAndYear(String directorName, Integer year, String countryName) {
        String directorText = null;
        if (!TextUtils.isEmpty(directorName)) {
            directorText = String.format(getResources().getString(R.string.directed_by), directorName);
        }

        String countryYearText = "";

        if (null != year) {
            countryYearText = String.valueOf(year);
        }

        if (!TextUtils.isEmpty(countryName)) {
            if (!TextUtils.isEmpty(countryYearText)) {
                countryYearText += " ";
            }
            countryYearText += countryName;
        }
        if (TextUtils.isEmpty(directorText) && TextUtils.isEmpty(countryYearText)) {
            clearDirectorYear();
        } else {
            directorYearLayout.setVisibility(View.VISIBLE);
            // A missing director leaves directorText null, which clears the text view.
            this.director.setText(directorText);
            this.countryYear.setText(countryYearText);
        }
    }

    /**
     * Adding the trailer link shows the play icon; removing it hides the icon only if no on-demand
     * link remains.
     */
    @Override
    public void setPlayTrailerVisible(boolean visible) {
        if (visible) {
            backdropController.setPlayVisible(true);
            bottomLinkLayout.addLink(4,
                    R.drawable.ic_watch_trailer_white,
                    R.string.trailer_play_action);
        } else {
            bottomLinkLayout.removeLink(4);
            if (!hasPlayableLinks()) {
                backdropController.setPlayVisible(false);
            }
        }
    }

    @Override
    public void setPlayOnDemandVisible(boolean visible) {
        // Same rule as the trailer link, for link id 2.
        if (visible) {
            backdropController.setPlayVisible(true);
            bottomLinkLayout.addLink(2,
                    R.drawable.ic_watch_trailer_white,
                    R.string.on_demand_play_action);
        } else {
            bottomLinkLayout.removeLink(2);
            if (!hasPlayableLinks()) {
                backdropController.setPlayVisible(false);
            }
        }
    }

    /**
     * True while a trailer or on-demand link is in the bar; the play icon's visibility depends on
     * this.
     */
    protected boolean hasPlayableLinks() {
        return bottomLinkLayout.hasLink(4)
                || bottomLinkLayout.hasLink(2);
    }

    /**
     * Hides the row and empties both texts, so stale values do not show when it is shown again.
     */
    private void clearDirectorYear() {
        directorYearLayout.setVisibility(View.GONE);
        director.setText(null);
        countryYear.setText(null);
    }

    /**
     * A null or empty list leaves the cast section unchanged; hideCast hides it.
     */
    @Override
    public void showCastMembers(List<Actor> castMembers) {
        boolean withAnyCastMembers = null != castMembers && castMembers.size() > 0;

        if (withAnyCastMembers) {
            firstDivider.setVisibility(VISIBLE);
            castLayout.setVisibility(View.VISIBLE);
            if (!castShown) {
                castShown = true;
            }
            castLayout.setListener(this);
            castLayout.setCast(castMembers);
        }
    }

    /**
     * Creates the adapter, a horizontal layout manager and the spacing decoration on the first
     * non-empty list. A null or empty list empties any existing adapter and hides the divider,
     * header and list.
     */
    @Override
    public void setWebSites(List<WebSiteSource> webSiteSources) {
        WebSiteSourcesAdapter adapter = (WebSiteSourcesAdapter) webSitesRecyclerView.getAdapter();
        boolean withSources = null != webSiteSources && webSiteSources.size() != 0;
        if (withSources) {
            if (null == adapter) {
                adapter = new WebSiteSourcesAdapter(getContext(), new WebSiteSourcesAdapter.OnSourceClickListener() {
                    @Override
                    public void onSourceClick(int position, WebSiteSource webSiteSource) {
                        listener.onWebSiteClicked(webSiteSource);
                    }
                });
                webSitesRecyclerView.setAdapter(adapter);

                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
                webSitesRecyclerView.setLayoutManager(layoutManager);
                final int spacing = getResources().getDimensionPixelSize(R.dimen.webSourcesItemsMargin);
                webSitesRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect,
                                               View view,
                                               RecyclerView parent,
                                               RecyclerView.State state) {
                        // Adds left spacing to every item except the first, and none when the
                        // position is unknown or there is only one item. Example: three items get
                        // left offsets 0, spacing, spacing.
                        int position = parent.getChildAdapterPosition(view);
                        if (position == RecyclerView.NO_POSITION || position == 0 || state.getItemCount() == 1) {
                            return;
                        }

                        outRect.left = spacing;
                    }
                });
            }
            adapter.setSources(webSiteSources);
            webSitesDivider.setVisibility(VISIBLE);
            webSitesHeader.setVisibility(VISIBLE);
            webSitesRecyclerView.setVisibility(VISIBLE);
        } else {
            if (null != adapter) {
                adapter.setSources((List<WebSiteSource>) null);
            }
            webSitesDivider.setVisibility(GONE);
            webSitesHeader.setVisibility(GONE);
            webSitesRecyclerView.setVisibility(GONE);
        }
    }

    @Override
    public void showTwitterLink() {
        // Removes the link with id 10 from the bar.
        bottomLinkLayout.removeLink(10);
    }

    /**
     * Needs a non-empty wikipediaUrl; otherwise a toast is shown even when no listener is set.
     */
    @Override
    public void onCastSelected(Actor castMember) {
        Context context = getContext();
        boolean canOpen = null != castMember && !TextUtils.isEmpty(castMember.wikipediaUrl);
        if (canOpen) {
            if (listener != null) {
                listener.onCastMemberClicked(castMember);
            }
        } else {
            Toast.makeText(context, R.string.no_url, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void resetBackdrop() {
        // Resets the controller, then clears its loading state.
        backdropController.reset();
        backdropController.setLoading(false);
    }

    @Override
    public void showError(Throwable throwable, boolean retry) {
        // The throwable is not used; an error snackbar is always shown.
        showSnackbar(true, retry);
    }

    @Override
    public void hideGenres() {
        this.genres.setText(null);
        this.genres.setVisibility(View.GONE);
        if (ratingText.getVisibility() == View.GONE) {
            ratingAndGenresLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideCast() {
        firstDivider.setVisibility(View.GONE);
        castLayout.setVisibility(View.GONE);
    }

    @Override
    public void clearMediumAd() {
    }

    @Override
    public void clearDirectorYearView() {
        clearDirectorYear();
    }

    @Override
    public void openTwitterUrl(String url) {
        if (null != listener) {
            listener.onUrlClicked(url);
        }
    }

    @Override
    public void openTweet(String hashtag, Integer idTweet) {
        if (null != listener) {
            listener.onTweetClicked(hashtag,idTweet);
        }

    }

    @Override
    public void onReadTweets(String hashtag) {
        if (null != listener) {
            listener.onHashtagClicked(hashtag);
        }
    }

    /**
     * Shows the existing snackbar again if it is the same kind, or dismisses it and makes a new
     * one if the kind differs. The callback clears the field only when the dismissed bar is still
     * the current one. Example: an error bar is replaced by a missing-channels bar; the old bar's
     * dismissal sees a different snackbar and keeps the new one.
     */
    protected void showSnackbar(boolean isError, boolean retry) {
        Snackbar.Callback callback = new Snackbar.Callback() {
            @Override
            public void onDismissed(Snackbar transientBottomBar, int event) {
                if (snackbar == transientBottomBar) {
                    snackbar = null;
                }
            }
        };
        if (null != snackbar) {
            if (snackbarIsError == isError) {
                snackbar.show();

                return;
            } else {
                snackbar.dismiss();
            }
        }

        snackbarIsError = isError;

        int textResId = isError ? R.string.loading_program_error
                : R.string.loading_program_missing_channels;
        int length = isError ? Snackbar.LENGTH_INDEFINITE : Snackbar.LENGTH_INDEFINITE;
        snackbar = snackbarHelper.make(textResId, length);
        // The retry action is added only when retry is true.
        if (retry) {
            snackbar.setAction(R.string.retry_title, v -> onRetryClicked(v));
        }
        snackbarHelper.addCallback(snackbar, callback);
        snackbar.show();
    }

    /**
     * Clears the field so the next showSnackbar builds a new bar, then asks the presenter to
     * retry.
     */
    private void onRetryClicked(View view) {
        snackbar = null;
        listener.getPresenter().onRetryClicked();
    }


    /**
     * Does nothing while an ad is loading or after one has loaded. The loader is created once and
     * bound to the listener's activity lifecycle; later calls give the existing loader a new
     * callback. Each outcome detaches the callback, and a failure while creating the loader is
     * logged and the flags reset, so a later call can try again.
     */
    public void loadMediumAd() {
        if (!adLoaded && !adLoading) {
            adLoading = true;
            AdViewWrapper.MediumAdLoadListener adLoadListener =
                    new AdViewWrapper.MediumAdLoadListener() {
                        @Override
                        public void onAdLoaded(AdManagerAdView adManagerAdView) {
                            adLoaded = true;
                            adLoading = false;
                            showMediumAd(adManagerAdView);
                            if (mediumAdLoader != null) {
                                mediumAdLoader.setListener(null);
                            }
                        }

                        @Override
                        public void onAdFailedToLoad() {
                            adLoading = false;
                            if (mediumAdLoader != null) {
                                mediumAdLoader.setListener(null);
                            }
                        }
                    };

            if (mediumAdLoader == null) {
                try {
                    mediumAdLoader = AdLoaderFactory.from(getContext())
                            .create(AdSlots.AdSlotType.DETAIL);

                    mediumAdLoader.bindActivityLifecycle(listener.getActivity())
                            .setListener(adLoadListener);
                } catch (Exception e) {
                    AppLog.e(TAG, "try load medium adView into detail program", e);
                    adLoaded = false;
                    adLoading = false;
                }
            } else {
                mediumAdLoader.setListener(adLoadListener);
            }
        }
    }


    /**
     * Ignores null views and views that already have a parent, since an Android view can be added
     * to only one parent. The ad is centered at its own size, and the title view is hidden.
     */
    public void showMediumAd(AdManagerAdView adManagerAdView) {
        if (adManagerAdView == null || adManagerAdView.getParent() != null) {
            return;
        }

        mediumAdView = adManagerAdView;
        mediumAdContainer.setVisibility(VISIBLE);
        mediumAdTitle.setVisibility(GONE);
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        mediumAdView.setLayoutParams(layoutParams);

        mediumAdContainer.addView(mediumAdView);
    }

    /**
     * Contract the hosting screen implements to receive navigation and link actions and to supply
     * the presenter of type P and the activity.
     */
    public interface ProgramDetailListener<P extends ProgramDetailPresenter> {

        void onBackClicked();

        void onUrlClicked(String url);

        void onWebSiteClicked(WebSiteSource webSiteSource);

        void onHashtagClicked(String hashtag);

        void onTweetClicked(String hashtag,Integer idTweet);

        P getPresenter();

        Activity getActivity();

        void onCastMemberClicked(Actor castMember);

        void onActionSelected(ChoiceDialog dialog);
    }
}
