/*
 * Renders the detail screen of one program as a custom view that a program-detail presenter,
 * reached through the callback, drives through the contract's setters, and it sends user actions
 * back to that presenter. The same action can sit in three places: a numbered link in the bottom
 * link bar, a toolbar menu item, and an icon button, and each visibility setter adds or removes
 * them together. Bottom sheets for incoming programs and related on-demand titles, a tweets box
 * keyed by hashtags, an inline article and dialogs are created on demand and held in fields. Those
 * fields are cleared when the sheets close and released when the view leaves its window. The
 * callback must be set before clicks arrive, because several handlers read the presenter from it
 * without a check.
 */
package it.ixnenex.sgtv.ui.programs;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;

import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.adapter.RelatedOnDemandsAdapter;
import it.ixnenex.sgtv.ui.ExpandableStoriesLayoutManager;
import it.ixnenex.sgtv.ui.LiveChannelWebViewActivity;
import it.ixnenex.sgtv.ui.RelatedArticlesLayout;
import it.ixnenex.sgtv.ui.ondemand.OnDemandWebViewActivity;
import it.ixnenex.sgtv.ui.widget.BottomLinkLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import unnamed.AppSettings;
import unnamed.ActivityHost;
import unnamed.AppLog;
import unnamed.BottomSheetHelper;
import it.ixnenex.sgtv.model.v2.Channel;
import unnamed.ChoiceDialog;
import unnamed.DateUtils;
import unnamed.DeepLinkHandler;
import unnamed.DialogFactory;
import unnamed.FavoritesPreferences;
import unnamed.FollowedProgram;
import androidx.core.content.ContextCompat;
import it.ixnenex.sgtv.model.v2.IncomingProgram;
import unnamed.OnDemandNavigator;
import it.ixnenex.sgtv.model.ParentalControl;
import unnamed.ProgramActionHandler;
import unnamed.ProgramDetailContract;
import unnamed.ProgramDetailPresenter;
import it.ixnenex.sgtv.model.v2.Program;
import unnamed.ProgramOpener;
import unnamed.ProgramSource;
import unnamed.Article;
import unnamed.RelatedOnDemand;
import unnamed.BottomSheetHelper;
import unnamed.TwitterPresenter;
import unnamed.User;
import unnamed.UserModeSetting;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

public class ProgramDetailLayout extends BaseProgramDetailLayout
        implements ProgramDetailContract, RelatedOnDemandsAdapter.ItemClickListener,
        RelatedArticlesLayout.ArticleClickListener {

    private static final String TAG = ProgramDetailLayout.class.getSimpleName();
    /**
     * Built once with the default locale when the class is loaded; it gives the full weekday name
     * followed by the day of the month, and setSchedule uses it for days other than today.
     */
    private static final SimpleDateFormat DATE_FORMAT =
            new SimpleDateFormat("EEEE d", Locale.getDefault());

    @BindView (R.id.parental)                   TextView parental;
    @BindView (R.id.parental_and_ch_num)        ViewGroup parentalAndChNumberLayout;
    @BindView (R.id.program_detail_related_articles)
    LinearLayout programDetailRelatedArticles;
    @BindView (R.id.timeDuration)               TimeDurationLayout timeDurationLayout;
    @BindView (R.id.related_ondemands_recyclerview)
    RecyclerView relatedOnDemandsRecyclerview;
    @BindView (R.id.related_ondemands_container)
    LinearLayout relatedOnDemandsContainer;
    @BindView (R.id.relatedArticlesLayout)
    RelatedArticlesLayout relatedArticlesLayout;

    /**
     * Kept in its own field next to the superclass copy so this class can reach the typed
     * presenter and the extra callback methods.
     */
    private ProgramDetailCallback callback;

    private RelatedOnDemandsAdapter relatedOnDemandsAdapter;
    /**
     * Tweets presenter for the current hashtags; it is null while no hashtags are shown, and
     * setHashtags and onDetachedFromWindow destroy it and clear the pager adapter.
     */
    private TwitterPresenter presenter;
    /**
     * Email-verification dialog from the grant link; it is held so dismissDialogs and
     * dismissAlertDialog can close it.
     */
    private ChoiceDialog alertDialog;

    private ExpandableStoriesLayoutManager expandableStoriesLayoutManager;
    /**
     * Filled only by setRelatedPrograms with a non-empty list, at the same moment bottom link 3 is
     * added, so showRelatedOnDemands can read it once that link exists.
     */
    private List<RelatedOnDemand> relatedOnDemands;
    /**
     * Non-null only while the related on-demand sheet exists; the sheet's dismiss callback resets
     * it to null.
     */
    private BottomSheetHelper relatedOnDemandsSheet;
    /**
     * Incoming-programs sheet, replaced on each showIncomingPrograms and set to null when it is
     * dismissed.
     */
    private BottomSheetHelper bottomSheet;
    private DeepLinkHandler deepLinkHandler;
    private IncomingProgramsSheetLayout incomingProgramsSheetLayout;
    /**
     * Stays true from showing the incoming sheet until its dismiss callback, and gates the
     * configuration forwarding and the dismissal in onProgramClicked.
     */
    private boolean incomingProgramsSheetShown;
    private boolean followProgramAlertVisible;
    private boolean followProgramButtonFollowed;
    /**
     * Last followed-program value from setFollowProgramState; the retry button, the follow alert
     * text and the action handlers read it.
     */
    private FollowedProgram followedProgram;
    private ProgressDialog progressDialog;
    private ProgramActionHandler programActionHandler;
    private InlineArticleViewHolder inlineArticleViewHolder;

    /**
     * Left offset in pixels for every related-program item after the first; it is read from
     * resources in each constructor because the field is final.
     */
    private final int relatedOnDemandsSpacing;
    /**
     * Tracks whether the toolbar menu group is shown, which is true only when the app bar is fully
     * collapsed; addMenuItem copies it onto new items.
     */
    private boolean toolbarMenuVisible = false;

    /**
     * All three constructors defer to the superclass and then resolve the same spacing dimension.
     */
    public ProgramDetailLayout(final Context context) {
        super(context);
        relatedOnDemandsSpacing = getResources().getDimensionPixelSize(R.dimen.margin_normal);
    }

    public ProgramDetailLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        relatedOnDemandsSpacing = getResources().getDimensionPixelSize(R.dimen.margin_normal);
    }

    public ProgramDetailLayout(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        relatedOnDemandsSpacing = getResources().getDimensionPixelSize(R.dimen.margin_normal);
    }

    /**
     * Passes the new configuration to the open sheets and the action handler; the incoming sheet
     * gets it only while its shown flag is set.
     */
    @Override protected void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (relatedOnDemandsSheet != null) {
            relatedOnDemandsSheet.onConfigurationChanged(newConfig);
        }
        if (bottomSheet != null && incomingProgramsSheetShown) {
            bottomSheet.onConfigurationChanged(newConfig);
        }
        if (programActionHandler != null) {
            programActionHandler.onConfigurationChanged(newConfig);
        }
    }

    /**
     * Releases the tweets presenter, the pager adapter, the action handler and any incoming sheet
     * when the view leaves its window.
     */
    @Override public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (presenter != null) {
            presenter.destroy();
            twitterViewPager.setAdapter(null);
            presenter = null;
        }
        if (programActionHandler != null) {
            programActionHandler.release();
        }
        if (bottomSheet != null) {
            bottomSheet.dismiss();
        }
    }

    /**
     * Only GONE pauses tweets; INVISIBLE and VISIBLE both take the else branch and keep them
     * active. The pending deep link is cancelled inside the same check, so that happens only while
     * a tweets presenter exists.
     */
    @Override protected void onWindowVisibilityChanged(final int visibility) {
        super.onWindowVisibilityChanged(visibility);

        if (presenter != null) {
            if (visibility == View.GONE) {
                deepLinkHandler.cancel();
                presenter.setActive(false);
            }
            else {
                presenter.setActive(true);
            }
        }
    }

    /**
     * Runs after the child views are bound, so the listeners can be attached here; the follow
     * button's click goes through onBackdropClicked to toggle follow.
     */
    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        deepLinkHandler = new DeepLinkHandler(this::getContext);
        timeDurationLayout.setStartInMinutesLimit(15);
        toolbar.setOnMenuItemClickListener(item -> ProgramDetailLayout.this.onToolbarMenuItemClick(item));
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) ->
                ProgramDetailLayout.this.onAppBarOffsetChanged(appBarLayout, verticalOffset));
        iconReminderProgram.setOnClickListener(v -> ProgramDetailLayout.this.onReminderClick(v));
        iconShareProgram.setOnClickListener(v -> ProgramDetailLayout.this.onShareClick(v));
        followProgramButton.setOnClickListener(v -> ProgramDetailLayout.this.onBackdropClicked(v));

        // The inline article view is inflated without a parent and then added to the content panel
        // at full width with wrapped height.
        try {
            final LayoutInflater inflater = LayoutInflater.from(getContext());
            final View inlineView = inflater.inflate(R.layout.item_article_detail, null);
            inlineArticleViewHolder = new InlineArticleViewHolder(inlineView,
                    new ActivityHost(getContext()));
            final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            contentPanel.addView(inlineView, layoutParams);
        }
        catch (final Exception e) {
            AppLog.error(TAG, "Error inflating inlineArticleView", e);
            inlineArticleViewHolder = null;
        }

        // Link 0, the grant link, exists whenever the user mode is anything but hide;
        // onBottomLinkClicked checks the mode again when it is clicked.
        if (AppSettings.getInstance().getUserMode() != UserModeSetting.Mode.hide) {
            bottomLinkLayout.addLink(0, R.drawable.favorites, R.string
                    .grant_permissions);
        }
    }

    /**
     * Returns true only for the reminder and incoming-programs items so the toolbar treats them as
     * handled; with no callback every click is left unhandled.
     */
    private boolean onToolbarMenuItemClick(final MenuItem item) {
        if (callback == null)
            return false;

        final ProgramDetailPresenter presenter = callback.getPresenter();
        switch (item.getItemId()) {
            case R.id.action_remind:
                presenter.toggleReminder();
                return true;
            case R.id.action_incoming_programs:
                presenter.loadIncomingPrograms();
                return true;
        }

        return false;
    }

    /**
     * The menu shows only at full collapse: with a total scroll range of 400, an offset of -400
     * gives 400 - 400 = 0 and shows it, while -399 hides it.
     */
    private void onAppBarOffsetChanged(final AppBarLayout appBarLayout, final int verticalOffset) {
        boolean menuVisible = Math.abs(verticalOffset) - appBarLayout.getTotalScrollRange() == 0;
        // Returns early when the state is unchanged, so the menu group is touched only on the
        // transition and not on every scroll step.
        if (toolbarMenuVisible == menuVisible) {
            return;
        }
        toolbarMenuVisible = menuVisible;
        setToolbarMenuVisible(menuVisible);
    }

    /**
     * These three click handlers read the presenter from the callback without a null check.
     */
    private void onReminderClick(final View v) {
        callback.getPresenter().toggleReminder();
    }

    private void onShareClick(final View v) {
        callback.getPresenter().share(getContext());
    }

    private void onBackdropClicked(final View view) {
        callback.getPresenter().toggleFollow();
    }

    @Override protected void onPrimaryLinkClicked() {
        callback.getPresenter().onPrimaryAction();
    }

    /**
     * Sets the callback that receives the events of this layout.
     */
    public void setCallback(final ProgramDetailCallback callback) {
        super.setCallback(callback);
        this.callback = callback;
    }

    /**
     * Group 0 holds every item that addMenuItem adds, so this shows or hides the reminder and
     * incoming-programs items together.
     */
    private void setToolbarMenuVisible(final boolean menuVisible) {
        toolbar.getMenu().setGroupVisible(0, menuVisible);
    }

    /**
     * Dispatches on the link id: 7 follow, 3 related on-demand titles, 6 reminder, 8 incoming
     * programs, 13 broadcaster website, 0 grant, 5 share. Every path that reaches the end also
     * calls the superclass handler.
     */
    @Override protected void onBottomLinkClicked(final BottomLinkLayout.LinkItem linkItem) {
        if (callback == null)
            return;

        final ProgramDetailPresenter presenter = callback.getPresenter();
        final int id = linkItem.id;
        switch (id) {
            case 7:
                presenter.toggleFollow();
                break;
            case 3:
                showRelatedOnDemands();
                break;
            case 6:
                presenter.toggleReminder();
                break;
            case 8:
                presenter.loadIncomingPrograms();
                break;
            case 13:
                presenter.openBroadcasterWebsite();
                break;
            // In user mode, a guest is sent to login and an unverified email gets a dialog; both
            // return early and skip the superclass handler. Any other mode except hide goes
            // straight to grantAuthorizations.
            case 0: {
                final UserModeSetting.Mode userMode = AppSettings.getInstance().getUserMode();
                if (userMode != UserModeSetting.Mode.hide) {
                    if (userMode == UserModeSetting.Mode.user) {
                        final User user = FavoritesPreferences.getInstance(getContext()).getUser();
                        if (user.isGuest()) {
                            Toast.makeText(getContext(), R.string.login_needed, Toast.LENGTH_SHORT).show();
                            if (callback != null) {
                                callback.onLoginRequested();
                            }
                            return;
                        }

                        if (!user.isEmailVerified()) {
                            alertDialog = DialogFactory.createBuilder(getContext())
                                    .setTitle(R.string.email_verification_required)
                                    .setMessage(R.string.resend_verification)
                                    .setCancelable(true)
                                    .setPositiveButton(R.string.ko, null)
                                    .create();
                            alertDialog.show();
                            return;
                        }
                    }

                    presenter.grantAuthorizations();
                }
            }
                break;
            case 5:
                presenter.share(getContext());
                break;
        }
        super.onBottomLinkClicked(linkItem);
    }

    /**
     * Link 1, the live channel link, also counts as playable, so setPlayLiveChannelVisible keeps
     * the play control while other playable links remain.
     */
    @Override protected boolean hasPlayableLinks() {
        return super.hasPlayableLinks() || bottomLinkLayout.hasLink(1);
    }

    @Override
    public void setBackdropInfo(final String title, final Integer minAge, final Integer level) {
            backdropController.setTitle(title);
            backdropController.setMinAge(minAge);
            backdropController.setLevel(level);
    }

    /**
     * A null start logs an error and returns without changing the layout's visibility. Otherwise
     * the layout becomes visible, but the time range is set only when a duration is given.
     */
    @Override
    public void setSchedule(final Date startDate, final Date endDate, final Integer duration) {
        if (startDate == null) {
            AppLog.error(TAG, "program detail, startDate == null");
            return;
        }

        final String day;
        // The day label is the localized "today" string for today's date, and otherwise the
        // weekday and day of month from DATE_FORMAT.
        if(DateUtils.isToday(startDate)) {
            day = getContext().getString(R.string.today);
        }
        else {
            day = DATE_FORMAT.format(startDate);
        }

        timeDurationLayout.setVisibility(View.VISIBLE);
        if (duration != null) {
            timeDurationLayout.setTimeRange(startDate, endDate, duration,
                    day);
        }
    }

    /**
     * Does nothing; the duration reaches the view only through setSchedule.
     */
    @Override
    public void setDuration(final int duration) {
    }

    /**
     * The number and the container it shares with the parental rating are hidden for null, zero or
     * negative numbers. Because setParentalRating shows that container again, the later of the two
     * calls decides whether it is shown.
     */
    @Override
    public void setChannelNumber(final String channelName, final Integer channelNumber) {
        if (channelNumber == null || channelNumber <= 0) {
            numberChannelProgram.setVisibility(View.GONE);
            parentalAndChNumberLayout.setVisibility(View.GONE);
        }
        else {
            numberChannelProgram.setVisibility(View.VISIBLE);
            parentalAndChNumberLayout.setVisibility(View.VISIBLE);
            numberChannelProgram.setText(getResources().getString(R.string.ch_number, channelNumber, channelName));
        }
    }

    @Override
    public void setStories(final String story,
                  final String archiveStory,
                  final String episodeStory,
                  final String broadcasterDescription) {
        final boolean hasArchiveStory = !TextUtils.isEmpty(archiveStory);
        final boolean hasStory = !TextUtils.isEmpty(story);
        final boolean hasEpisodeStory = !TextUtils.isEmpty(episodeStory);
        final boolean hasBroadcasterDescription = !TextUtils.isEmpty(broadcasterDescription);

        if(expandableStoriesLayoutManager == null) {
            secondDivider.setVisibility(View.VISIBLE);
            LayoutInflater.from(getContext()).inflate(
                    R.layout.program_detail__expandable_stories_layout,
                    generalInfoLayout, true);
            expandableStoriesLayoutManager = (ExpandableStoriesLayoutManager) generalInfoLayout.findViewById(R.id.expandableStories);
        }

        if (hasBroadcasterDescription) {
            expandableStoriesLayoutManager.setBroadcasterDescription(broadcasterDescription);
        }
        if(hasStory || hasArchiveStory) {
            // falls back to the archive story when there is no story
            expandableStoriesLayoutManager.setArchiveStory(hasStory ? story : archiveStory, hasStory);
        }
        if(hasEpisodeStory) {
            expandableStoriesLayoutManager.setEpisodeStory(episodeStory);
        }
    }

    /**
     * Despite its name, this shows the program-detail error in a snackbar that stays until
     * dismissed.
     */
    @Override public void recycleBackdropImages() {
        snackbarHelper.show(R.string.program_detail_error, Snackbar.LENGTH_INDEFINITE);
    }

    /**
     * Link 5 and the share icon are shown or hidden together.
     */
    @Override public void setShareProgramActionVisible(final boolean visible) {
        if (visible) {
            bottomLinkLayout.addLink(5, R.drawable.share, R.string.share);
            iconShareProgram.setVisibility(View.VISIBLE);
        }
        else {
            bottomLinkLayout.removeLink(5);
            iconShareProgram.setVisibility(View.GONE);
        }
    }

    /**
     * When hidden, the container is hidden and link 7 removed; when visible,
     * setFollowProgramButtonMode re-adds link 7 with the current state. The alert and the retry
     * listener are refreshed in both cases.
     */
    @Override public void setFollowProgramState(final boolean visible,
                                    final boolean following, final FollowedProgram followedProgram,
                                    final boolean showFollowAlert) {
        this.followedProgram = followedProgram;

        followProgramButtonContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            setFollowProgramButtonMode(following);
        }
        else {
            bottomLinkLayout.removeLink(7);
        }

        updateFollowAlert(showFollowAlert);
        followProgramIncludeButton.setOnClickListener(v -> ProgramDetailLayout.this.onRetryClicked(v));
    }

    /**
     * Needs both a callback and a stored followed program; without either, the click does nothing.
     */
    private void onRetryClicked(final View v) {
        if (callback != null && followedProgram != null) {
            callback.getPresenter().confirmFollowAlert(followedProgram);
        }
    }

    /**
     * Link 6, the menu item at order 0 and the reminder icon are added or removed together.
     */
    @Override public void setAddReminderActionVisible(final boolean visible) {
        if (visible) {
            bottomLinkLayout.addLink(6, R.drawable.ic_notifications_black_24dp,
                    R.string.notification_remider);
            addMenuItem(R.id.action_remind, R.string.notification_remider, 0, iconReminderProgram);
        }
        else {
            bottomLinkLayout.removeLink(6);
            removeMenuItem(R.id.action_remind, iconReminderProgram);
        }
    }

    /**
     * Enables the link, the menu item and the icon together; a disabled icon is dimmed to 0.3
     * alpha.
     */
    @Override
    public void setAddReminderActionEnabled(final boolean enabled) {
        bottomLinkLayout.setLinkEnabled(6, enabled);
        setMenuItemEnabled(R.id.action_remind, iconReminderProgram, enabled);
    }

    /**
     * Adds the menu item at order 2 with no icon button, plus link 8.
     */
    @Override public void setIncomingProgramsActionVisible(final boolean visible) {
        if (visible) {
            addMenuItem(R.id.action_incoming_programs, R.string.programs_countdown,
                    2, null);
            bottomLinkLayout.addLink(8, R.drawable.incoming_programs_36,
                    R.string.programs_countdown);
        }
        else {
            removeMenuItem(R.id.action_incoming_programs, null);
            bottomLinkLayout.removeLink(8);
        }
    }

    @Override
    public void setBroadcasterWebSiteActionVisible(final boolean visible) {
        if (visible) {
            bottomLinkLayout.addLink(13, R.drawable.ic_web_black_24dp,
                    R.string.broadcasterWebsite);
        }
        else {
            bottomLinkLayout.removeLink(13);
        }
    }

    private void removeMenuItem(int menuItemId, View button) {
        Menu menu = toolbar.getMenu();
        menu.removeItem(menuItemId);
        if (button != null) {
            button.setVisibility(View.GONE);
        }
    }

    /**
     * Removes any existing item with the same id first, so repeated calls leave one item. The new
     * item starts hidden unless the app bar is already collapsed, which matches the rest of group
     * 0.
     */
    private void addMenuItem(int menuItemId, int itemName, int order, View button) {
        Menu menu = toolbar.getMenu();
        menu.removeItem(menuItemId);
        menu.add(0, menuItemId, order, itemName);

        MenuItem menuItem = menu.findItem(menuItemId);
        menuItem.setVisible(toolbarMenuVisible);

        if (button != null) {
            button.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The menu item may be absent, for example after removeMenuItem, so it is looked up and
     * null-checked before being enabled.
     */
    private void setMenuItemEnabled(int menuItemId, View button, boolean enabled) {
        MenuItem menuItem = toolbar.getMenu().findItem(menuItemId);
        if (menuItem != null) {
            menuItem.setEnabled(enabled);
        }

        if (button != null) {
            button.setEnabled(enabled);
            button.setAlpha(enabled ? 1.0f : 0.3f);
        }
    }

    /**
     * Builds a new sheet on each call and replaces the field. The shown flag is set before show so
     * that configuration changes and program clicks can reach the sheet right away.
     */
    @Override public void showIncomingPrograms(final List<IncomingProgram> programs) {
        bottomSheet = new BottomSheetHelper(getContext());
        incomingProgramsSheetLayout = (IncomingProgramsSheetLayout) bottomSheet.inflate(R.layout.incoming_programs_sheet);
        incomingProgramsSheetLayout.setIncomingPrograms(programs);
        incomingProgramsSheetLayout.setCallback((program, position) -> onIncomingProgramSelected(program, position));
        bottomSheet.setOnDismissed(() -> ProgramDetailLayout.this.onIncomingProgramsDismissed());
        incomingProgramsSheetShown = true;
        bottomSheet.show(incomingProgramsSheetLayout);
    }

    /**
     * The sheet's second argument is the selected position, and it is passed to the presenter as
     * the second argument.
     */
    private void onIncomingProgramSelected(final IncomingProgram onDemandProgram,
                                           final int displayOptions) {
        if (callback != null) {
            callback.getPresenter().selectIncomingProgram(onDemandProgram, displayOptions);
        }
    }

    /**
     * Clears the sheet reference and the flag before telling the presenter, so later configuration
     * changes and program clicks leave the dismissed sheet alone.
     */
    private void onIncomingProgramsDismissed() {
        bottomSheet = null;
        incomingProgramsSheetShown = false;

        if (callback != null) {
            callback.getPresenter().onIncomingProgramsClosed();
        }
    }

    /**
     * Does nothing; backdrop image links are not used by this layout.
     */
    @Override
    public void setImageBackdropLinks(final List<String> imageBackdropLinks) {
    }

    @Override public void onTitleRequested(final String title) {
        if (callback != null) {
            callback.onTitleRequested(title);
        }
    }

    @Override public void openOnDemandWebView(final Program programItem) {
        OnDemandWebViewActivity.start(getContext(), programItem);
    }

    @Override
    public void setFirstAiredVisible(final boolean visible) {
        backdropProgram.setFirstAired(visible);
        kenBurnsView.setFirstAired(visible);
    }

    /**
     * Showing the live channel always shows the play control. Hiding it removes link 1 first, so
     * the hasPlayableLinks check that follows no longer counts it.
     */
    @Override
    public void setPlayLiveChannelVisible(final boolean visible) {
        if (visible) {
            backdropController.setPlayVisible(true);
            bottomLinkLayout.addLink(1, R.drawable.ic_live_white_24dp,
                    R.string.live_channel);
        }
        else {
            bottomLinkLayout.removeLink(1);
            if (!hasPlayableLinks()) {
                backdropController.setPlayVisible(false);
            }
        }
    }

    /**
     * Clears and hides the parental text; it leaves the shared container's visibility as it is.
     */
    public void showShareOptions() {
        parental.setText(null);
        parental.setVisibility(View.GONE);
    }

    /**
     * A null rating or an empty name hides the text; otherwise the shared container and the text
     * are shown.
     */
    @Override public void setParentalRating(final ParentalControl parentalRating) {

        if (parentalRating == null || TextUtils.isEmpty(parentalRating.name)) {
            showShareOptions();
        }
        else {
            parentalAndChNumberLayout.setVisibility(View.VISIBLE);
            parental.setText(parentalRating.name);
            parental.setVisibility(View.VISIBLE);

            final int iconResId;
            // Ratings 0, 1 and 2 each pick a start icon; any other value leaves iconResId at 0,
            // which clears the compound drawables.
            switch (parentalRating.rating) {
                case 0:
                    iconResId = R.drawable.parental_3;
                    break;
                case 1:
                    iconResId = R.drawable.parental_12;
                    break;
                case 2:
                    iconResId = R.drawable.parental_18;
                    break;
                default:
                    iconResId = 0;
            }

            if (iconResId == 0) {
                parental.setCompoundDrawables(null, null, null, null);
            }
            else {
                parental.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
            }
        }
    }

    /**
     * A deep link is tried first and ends the call if it opens. The second argument is true only
     * when the channel has no web URL. If the deep link fails and a web URL exists, the live web
     * view starts; with neither, nothing opens.
     */
    @Override public void openLiveChannel(final Program programItem) {
        final Channel channel = programItem.channel;

        final boolean tryLiveUrl = !TextUtils.isEmpty(channel.getLiveWebUrl());
        if (channel.getLiveDeepLinkInfo() != null) {
            if (deepLinkHandler.open(channel.getLiveDeepLinkInfo(), !tryLiveUrl)) {
                return;
            }
        }

        if (tryLiveUrl) {
            final Intent intent = new Intent(getContext(), LiveChannelWebViewActivity.class);
            intent.putExtra("extra_live_title", programItem.title);
            intent.putExtra("extra_live_url", programItem.channel.getLiveWebUrl());
            intent.putExtra("extra_channel_id", programItem.channel.getId());
            getContext().startActivity(intent);
        }
    }

    /**
     * A null or empty list hides the related articles section; otherwise this layout is passed as
     * the click listener.
     */
    @Override public void setRelatedArticles(final List<Article> relatedArticles) {
        if (relatedArticles != null && relatedArticles.size() > 0) {
            programDetailRelatedArticles.setVisibility(View.VISIBLE);
            relatedArticlesLayout.setArticles(relatedArticles, this);
        }
        else {
            AppLog.debug(ProgramDetailLayout.TAG, "questo program non ha related articles");
            programDetailRelatedArticles.setVisibility(View.GONE);
        }
    }

    /**
     * The two lists are handled separately: non-empty on-demand titles are stored and get link 3,
     * and non-empty related programs fill the horizontal list.
     */
    @Override
    public void setRelatedPrograms(final List<RelatedOnDemand> onDemandPrograms,
                  final List<Program> relatedPrograms) {
        if (onDemandPrograms != null && onDemandPrograms.size() > 0) {
            relatedOnDemands = onDemandPrograms;
            bottomLinkLayout.addLink(3, R.drawable.ic_play_circle_outline_white_36dp,
                    R.string.onDemandPrograms);
        }
        else {
            AppLog.debug(ProgramDetailLayout.TAG, "non ci sono related onDemandPrograms");
        }

        if (relatedPrograms != null && relatedPrograms.size() > 0) {
            // The list is set up only when it has no layout manager yet, so a later call with new
            // related programs keeps the first adapter and decoration.
            if (relatedOnDemandsRecyclerview.getLayoutManager()
                    == null) {

                LinearLayoutManager layoutManager = new LinearLayoutManager(
                        getContext());
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                relatedOnDemandsRecyclerview.setLayoutManager(
                        layoutManager);
                relatedOnDemandsRecyclerview.setFocusableInTouchMode(false);

                // spacing before every item except the first
                relatedOnDemandsRecyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view,
                                  RecyclerView parent,
                                  RecyclerView.State state) {
                        super.getItemOffsets(outRect, view, parent, state);

                        int itemPosition = parent.getChildAdapterPosition(
                                view);

                        // If the dimension resolves to 16px, item 0 gets no left offset and items
                        // 1, 2 and so on each get 16px, which puts the spacing between items.
                        if (itemPosition != 0) {
                            outRect.left = relatedOnDemandsSpacing;
                        }
                    }
                });

                relatedOnDemandsContainer.setVisibility(View.VISIBLE);

                relatedOnDemandsAdapter = new RelatedOnDemandsAdapter(getContext(), relatedPrograms, this);
                relatedOnDemandsRecyclerview.setAdapter(relatedOnDemandsAdapter);
            }
        }
        else {
            AppLog.debug(ProgramDetailLayout.TAG, "non ci sono related programs");
        }

    }

    /**
     * The tweets box shows a page of tweets a hashtag; the same hashtags again keep its pages, and
     * none hide it.
     */
    @Override public void setHashtags(final List<String> hashtags) {
        // List equality depends on order, so the same hashtags in another order rebuild the box. A
        // null argument with a live presenter fails the check, destroys the presenter and then
        // hides the box.
        if (presenter != null && presenter.getHashtags().equals(hashtags)) {
            return;
        }
        if (presenter != null) {
            presenter.destroy();
            twitterViewPager.setAdapter(null);
            presenter = null;
        }
        if (hashtags == null || hashtags.isEmpty()) {
            twitterLayout.setVisibility(View.GONE);
            return;
        }
        presenter = new TwitterPresenter(this, hashtags);
        twitterViewPager.setAdapter(presenter.createAdapter(LayoutInflater.from(getContext())));
        twitterTabLayout.setupWithViewPager(twitterViewPager);
        // The null check is needed because the listener stays attached after a later call may have
        // destroyed and cleared the presenter.
        readTweets.setOnClickListener(v -> {
            if (presenter != null) presenter.readTweets(twitterViewPager.getCurrentItem());
        });
        twitterLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Uses the adapter that setRelatedPrograms creates, so it expects related programs to have
     * been set first.
     */
    @Override public void setSelectedRelatedProgram(final int position) {
        relatedOnDemandsAdapter.setSelectedPosition(position);
    }

    /**
     * Passes -1, which clears the adapter's selected position.
     */
    @Override public void hideDirectorYear() {
        relatedOnDemandsAdapter.setSelectedPosition(-1);
    }

    @Override
    public void onProgramClicked(final Program programItem, final boolean startBackdropPlayback,
                            final boolean userSelection) {
        // Closes an open incoming sheet before passing the click on, so choosing a program from it
        // also dismisses it.
        if (incomingProgramsSheetShown && bottomSheet != null)
            bottomSheet.dismiss();

        if (callback != null) {
            callback.onProgramClicked(programItem, startBackdropPlayback, userSelection);
        }
    }

    /**
     * With a program, the snackbar text is the first failure string, then the title, then the
     * second string. Without one, a toast reports a connection error or a generic error.
     */
    @Override public void showProgramError(final Program run,
                                    final Throwable error, final boolean networkError) {
        if (run != null) {
            final StringBuilder sb = new StringBuilder();
            final Resources resources = getResources();
            sb.append(resources.getString(R.string.programs_process_name_failed_1));
            sb.append(run.title);
            sb.append(resources.getString(R.string.programs_process_name_failed_2));
            final Snackbar snackbar = snackbarHelper.make(sb.toString(), Snackbar.LENGTH_LONG);
            snackbarHelper.show(snackbar);
        }
        else {
            showErrorToast(networkError);
        }
    }

    @Override public void openRelatedOnDemand(final RelatedOnDemand relatedOnDemand) {
        OnDemandNavigator.openDetail(getContext(), relatedOnDemand);
    }

    /**
     * Builds the same message with the on-demand title's name, so the argument must not be null.
     */
    @Override public void showRelatedOnDemandError(final RelatedOnDemand onDemandProgram,
                                final Throwable error, final boolean networkError) {

        final StringBuilder sb = new StringBuilder();
        final Resources resources = getResources();
        sb.append(resources.getString(R.string.programs_process_name_failed_1));
        sb.append(onDemandProgram.name);
        sb.append(resources.getString(R.string.programs_process_name_failed_2));
        final Snackbar snackbar = snackbarHelper.make(sb.toString(), Snackbar.LENGTH_LONG);
        snackbarHelper.show(snackbar);
    }

    /**
     * Each call creates a new handler and replaces the field that onDetachedFromWindow releases
     * and onConfigurationChanged updates.
     */
    @Override public void showProgramActions(final Program programItem) {
        programActionHandler = new ProgramActionHandler(getContext());
        programActionHandler.setListener(actionListener);
        programActionHandler.show(programItem, followedProgram);
    }

    /**
     * Same as showProgramActions but also passes the regional-video flag; programSource and
     * verified are not read here.
     */
    @Override
    public void showProgramSourceActions(final Program programItem, final ProgramSource programSource,
                            boolean regionVideo, final boolean verified) {
        programActionHandler = new ProgramActionHandler(getContext());
        programActionHandler.setListener(actionListener);
        programActionHandler.show(programItem, followedProgram, regionVideo);
    }

    @Override
    public void loadInlineArticle(final String url) {
        if (inlineArticleViewHolder != null) {
            inlineArticleViewHolder.loadArticle(url);
        }
    }

    /**
     * Created once and reused on later calls; dismissDialogs clears it so the next call builds a
     * new one.
     */
    @Override public void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = DialogFactory.createProgressDialog(getContext(),
                    getContext().getString(R.string.checking_favorites), false, true, 0);
        }

        progressDialog.show();
    }

    /**
     * Always closes the progress dialog first. If enabled, it opens the followed program;
     * otherwise it shows an error toast chosen by the network flag.
     */
    @Override
    public void onFollowCheckCompleted(final boolean enabled, final boolean networkError,
                            final FollowedProgram followedProgram) {
        dismissProgressDialog();
        if (enabled) {
            if (callback != null) {
                callback.getPresenter().openFollowedProgram(followedProgram);
            }
        }
        else {
            showErrorToast(networkError);
        }
    }

    /**
     * Has an effect only once an incoming sheet layout has been created.
     */
    @Override
    public void updateIncomingPrograms(final boolean hasIncomingPrograms,
                           final int incomingProgramsCount) {
        if (incomingProgramsSheetLayout != null) {
            incomingProgramsSheetLayout.setLoaderVisibility(hasIncomingPrograms, incomingProgramsCount);
        }
    }

     @Override public void onUserModeChanged(final UserModeSetting userModeSetting) {
         if (callback != null) {
             callback.onUserModeChanged(userModeSetting);
         }
    }

    @Override public void onLinkRequested(final String url, final String title) {
         if (callback != null) {
             callback.onLinkRequested(url, title);
         }
    }

    /**
     * Only the URL is forwarded; the article id is dropped and the title passed as null.
     */
    @Override public void onArticleClicked(final String articleId, final String url) {
        onLinkRequested(url, null);
    }

    @Override public void onRelatedProgramSelected(final Program programItem, final int position) {
        if (callback != null) {
            callback.getPresenter().selectRelatedProgram(programItem, position, true);
        }
    }

    /**
     * Handles results from the program action sheet: a network error leads to the login request,
     * an unresolved check opens the followed program, and a resolved check without error does
     * nothing.
     */
    private final ProgramActionHandler.ActionListener actionListener = new ProgramActionHandler.ActionListener() {
        @Override
        public void onFollowProgramResult(final boolean networkError, final boolean checkResolved,
                      final FollowedProgram followedProgram, final String onDemandId) {
            if (callback != null) {
                if (networkError) {
                    callback.onLoginRequested();
                }
                else if (!checkResolved) {
                    callback.getPresenter().openFollowedProgram(followedProgram);
                }
            }
        }

        // A new opener is built for each message request, with this view passed to it.
        @Override
        public void onMessageRequested(final int titleResId, final int messageResId) {
            final ProgramOpener programOpener = new ProgramOpener(getContext(), ProgramDetailLayout.this);
            programOpener.show(titleResId, messageResId);
        }
    };

    private void showErrorToast(boolean networkError) {
        int stringId;
        if (networkError) {
            stringId = R.string.connection_error;
        }
        else {
            stringId = R.string.error_generic;
        }

        Toast.makeText(getContext(), stringId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Only dismisses; the instance is kept for reuse until dismissDialogs clears it.
     */
    private void dismissProgressDialog() {
         if (progressDialog != null) {
             progressDialog.dismiss();
         }
    }

    /**
     * Reached through link 3, which exists only after a non-empty list was stored. Two or more
     * titles open a sheet to choose from, and a single title opens at once without one.
     */
    private void showRelatedOnDemands() {
        if (relatedOnDemands.size() >= 2) {
            relatedOnDemandsSheet = new BottomSheetHelper(getContext(),
                    () -> ProgramDetailLayout.this.onRelatedOnDemandsDismissed());
            final RelatedOnDemandsSheetLayout relatedOnDemandsSheetContent = (RelatedOnDemandsSheetLayout) relatedOnDemandsSheet
                    .inflate(R.layout.related_ondemands_sheet);
            relatedOnDemandsSheetContent.setRelatedOnDemands(relatedOnDemands);
            relatedOnDemandsSheetContent.setCallback((onDemandProgram) ->
                    ProgramDetailLayout.this.onRelatedOnDemandSelected(onDemandProgram)
            );

            relatedOnDemandsSheet.show();
        }
        else {
            onRelatedOnDemandSelected(relatedOnDemands.get(0));
        }
    }

    private void onRelatedOnDemandsDismissed() {
        relatedOnDemandsSheet = null;
    }

    /**
     * Opens through the presenter and then closes the sheet if it is showing; with no callback,
     * nothing opens and the sheet stays open.
     */
    private void onRelatedOnDemandSelected(final RelatedOnDemand onDemandProgram) {
        if (callback != null) {
            callback.getPresenter().openRelatedOnDemand(onDemandProgram);

            if (relatedOnDemandsSheet != null && relatedOnDemandsSheet.isShowing()) {
                relatedOnDemandsSheet.dismiss();
            }
        }

    }

    /**
     * Followed uses the "followed" text, a check vector icon and the accent color; not followed
     * uses "follow", an add icon and white. Link 7 is re-added with the same text and icon and the
     * follow state as its last argument.
     */
    private void setFollowProgramButtonMode(final boolean followProgram) {
        followProgramButtonFollowed = followProgram;

        final int textResId;
        final int iconResId;
        Drawable icon;
        Integer textColor = Color.WHITE;
        if (followProgram) {
            textResId = R.string.followed;
            iconResId = R.drawable.ic_check_white_24dp;
            icon = VectorDrawableCompat.create(getResources(), R.drawable.ic_check_white_24dp, null);
            textColor = ContextCompat.getColor(getContext(), R.color.colorAccent);
        }
        else {
            textResId = R.string.follow;
            iconResId = R.drawable.ic_add_circle_outline_white_24dp;
            icon = ContextCompat.getDrawable(getContext(), R.drawable.ic_add_circle_outline_white_24dp);
        }

        followProgramButton.setText(textResId);
        followProgramButton.setTextColor(textColor);
        followProgramButton.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        bottomLinkLayout.addLink(7, iconResId, textResId, followProgram);
    }

    /**
     * The alert shows only when it is requested and a followed program is stored. Followed TV with
     * a series id says new episodes, followed TV without one says new series, and anything else
     * says new organizations and gets an OK button.
     */
    private void updateFollowAlert(final boolean showFollowAlert) {
        followProgramAlertVisible = showFollowAlert;
        if (showFollowAlert && followedProgram != null) {
            followProgramButtonBadgeAlertView.setVisibility(View.VISIBLE);
            followProgramAlertContainer.setVisibility(View.VISIBLE);

            final int textResId;
            final int buttonTextResId;
            if (followedProgram.followTv) {
                textResId = followedProgram.serieId != null ? R.string.new_series_episodes_available :
                        R.string.new_series_added;
                buttonTextResId = R.string.discover;
            }
            else {
                textResId = R.string.new_organizations_added;
                buttonTextResId = R.string.OK;
            }

            followProgramAlertTextView.setText(textResId);
            followProgramIncludeButton.setText(buttonTextResId);
        }
        else {
            followProgramButtonBadgeAlertView.setVisibility(View.GONE);
            followProgramAlertContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Closes and forgets both the progress dialog and the verification dialog, so later calls
     * build new ones.
     */
    protected void dismissDialogs() {
        dismissProgressDialog();
        progressDialog = null;
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        alertDialog = null;
    }

    /**
     * The host calls this and pauseInlineArticle to follow its lifecycle; both do nothing when the
     * inline view failed to inflate.
     */
    protected void resumeInlineArticle() {
        if (inlineArticleViewHolder != null) {
            inlineArticleViewHolder.resume();
        }
    }

    protected void pauseInlineArticle() {
        if (inlineArticleViewHolder != null) {
            inlineArticleViewHolder.pause();
        }
    }

    /**
     * Closes only the verification dialog and keeps the progress dialog.
     */
    protected void dismissAlertDialog() {
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        alertDialog = null;
    }

    /**
     * Adds what this layout needs from its host to the base listener: login and user-mode changes,
     * program clicks, and link and title requests that this view passes on instead of handling
     * itself.
     */
    public interface ProgramDetailCallback extends BaseProgramDetailLayout.ProgramDetailListener<ProgramDetailPresenter> {
        void onUserModeChanged(UserModeSetting userModeSetting);
        void onLoginRequested();

        void onProgramClicked(Program programItem, boolean startBackdropPlayback, boolean userSelection);

        void onLinkRequested(String url, String title);
        void onTitleRequested(String title);
    }

}
