/*
 * Bottom-sheet content for one program, driven by a ProgramPresenter through the
 * ProgramPresenter.View methods: the presenter sets the channel logo and title, shows or hides the
 * share, reminder and follow actions, and moves a short list of following programs between
 * loading, rows, error and hidden. User taps travel back two ways: share, reminder, follow and
 * retry call the presenter obtained from the ProgramSheetCallback, while row, full-schedule,
 * next-program and details events go straight to the callback. Views are bound in onFinishInflate,
 * so the view-changing methods need inflation to be complete. The FollowState given to
 * setFollowProgram is kept and attached to later details and reminder events.
 */
package it.ixnenex.sgtv.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import it.ixnenex.sgtv.R;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import it.ixnenex.sgtv.model.ImageUrlBuilder;
import unnamed.DateFormatter;
import androidx.core.content.res.ResourcesCompat;
import unnamed.FollowState;
import androidx.core.content.ContextCompat;
import unnamed.ImageLoader;
import it.ixnenex.sgtv.model.v2.Program;
import unnamed.ProgramPresenter;
import unnamed.ProgramStyles;
import unnamed.ViewHelper;

public class ProgramBottomSheetLayout extends NestedScrollView implements ProgramPresenter.View {

    /**
     * Host hooks. getPresenter supplies the presenter that the share, reminder, follow and retry
     * taps call. The other methods receive navigation and result events, most of them with this
     * layout passed in so the host can tell which sheet fired.
     */
    public interface ProgramSheetCallback {

        ProgramPresenter getPresenter();

        void onProgramRowClicked(ProgramBottomSheetLayout pr);

        void onFullScheduleClicked(ProgramBottomSheetLayout pr);

        void onProgramDetailsRequested(Program program, FollowState followState);

        void onReminderToggled(Program program, FollowState followState, boolean follow);

        void onNextProgramClicked(ProgramBottomSheetLayout pr, Program selected, Program nextProgram);
    }

    @BindView(R.id.row_program_layout)
    ViewGroup rowProgramLayout;

    @BindView(R.id.logo_channel)
    ImageView logoChannel;

    @BindView(R.id.program_title)
    TextView programTitle;

    @BindView(R.id.share_program_layout)
    ViewGroup shareLayout;

    @BindView(R.id.reminder_program_layout)
    ViewGroup reminderLayout;

    @BindView(R.id.row_follow_program)
    ViewGroup rowFollowProgram;

    @BindView(R.id.follow_program_icon)
    View followProgramIcon;

    @BindView(R.id.follow_program_text)
    TextView followProgramText;

    @BindView(R.id.full_channel_schedule_layout)
    ViewGroup fullChannelSchedule;

    @BindView(R.id.next_programs_layout)
    ViewGroup nextProgramsLceLayout;

    @BindView(R.id.next_programs_label_layout)
    ViewGroup nextProgramsLabelLayout;

    @BindView(R.id.next_programs_schedule_layout)
    ViewGroup nextProgramsLayout;

    @BindView(R.id.next_programs_loader)
    ProgressBar nextProgramsLoader;

    @BindView(R.id.error_layout)
    ErrorLayout nextProgramsErrorLayout;

    @BindView(R.id.container)
    View container;

    @BindView(R.id.next_programs_divider)
    View nextProgramsDivider;

    /**
     * FollowState last passed to setFollowProgram, forwarded unchanged by openProgramDetails and
     * notifyReminderToggled. It stays null until setFollowProgram has run.
     */
    private FollowState programInfo;

    /**
     * Optional host. The click and retry handlers set up in this class check it for null and
     * ignore the event while it is unset.
     */
    private ProgramSheetCallback callback;

    public ProgramSheetCallback getCallback() {
        return callback;
    }

    public void setCallback(ProgramSheetCallback callback) {
        this.callback = callback;
    }

    public ProgramBottomSheetLayout(final Context context) {
        super(context);
    }

    public ProgramBottomSheetLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgramBottomSheetLayout(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the load started in setProgramHeader: the logo view is handed to
        // ImageLoader's clear once the sheet leaves the window.
        ImageLoader.with(getContext())
                    .clear(logoChannel);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding has to come first, because every @BindView field is null until ButterKnife fills
        // it and the listeners below are attached to those fields.
        ButterKnife.bind(this, this);

        shareLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (callback != null) {
                    // The presenter is fetched from the callback on every tap rather than cached,
                    // so a replaced callback takes effect at the next tap.
                    callback.getPresenter().shareProgram(getContext());
                }
            }
        });
        reminderLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (callback != null) {
                    callback.getPresenter().toggleReminder();
                }
            }
        });

        rowFollowProgram.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (callback != null) {
                    callback.getPresenter().toggleFollow();
                }
            }
        });

        // Both rows share rowClickListener, which tells them apart by view id.
        rowProgramLayout.setOnClickListener(rowClickListener);

        fullChannelSchedule.setOnClickListener(rowClickListener);

        nextProgramsErrorLayout.setOnRetryListener(new ErrorLayout.OnRetryListener() {
            @Override
            public void onRetry() {
                if (callback != null) {
                    callback.getPresenter().retryNextPrograms();
                }
            }
        });
    }

    public void setShowChannelScheduleVisible(final boolean visible) {
        // GONE rather than INVISIBLE, so the full-schedule row takes no space when hidden.
        fullChannelSchedule.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void setProgramHeader(final ImageUrlBuilder channelUrls, final String programTitle) {
        // getDimensionPixelSize converts the dimension resource to whole pixels for the current
        // density, and that pixel value is what channelUrls.build receives to size the logo URL.
        final int resolution = getResources().getDimensionPixelSize(2131165289);
        ImageLoader.with(getContext())
                    .load(channelUrls.build(resolution))
                    .into(logoChannel);
        this.programTitle.setText(programTitle);
    }

    @Override
    public void setShareProgramActionVisible(final boolean visible) {
        shareLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void setAddReminderActionVisible(final boolean visible) {
        reminderLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void setFollowProgram(final boolean visible, final boolean willFollow, final FollowState programInfo, boolean followNextProgramsSupported) {
        rowFollowProgram.setVisibility(visible ? VISIBLE : GONE);
        // When the row is hidden the button text and icon are left as they were; programInfo is
        // stored in both cases so details and reminder events still carry it.
        if (visible) {
            this.setFollowProgramButtonMode(willFollow);
        }

        this.programInfo = programInfo;
    }

    @Override
    public void openProgramDetails(Program selected) {
        // Sends the program together with the FollowState stored by setFollowProgram; nothing
        // happens while no callback is set.
        if (callback != null) {
            callback.onProgramDetailsRequested(selected, programInfo);
        }
    }

    @Override
    public void showNextProgramsLoading() {
        // Loading state: label and section container shown, loader visible, list and error hidden.
        // The divider keeps whatever visibility it had.
        nextProgramsLabelLayout.setVisibility(VISIBLE);
        nextProgramsLceLayout.setVisibility(VISIBLE);
        nextProgramsLoader.setVisibility(VISIBLE);
        nextProgramsLayout.setVisibility(GONE);
        nextProgramsErrorLayout.setVisibility(GONE);
    }

    @Override
    public void setNextPrograms(final Program selected, final List<Program> nextPrograms) {
        // A null or empty list hides the whole section including the divider, with no message;
        // showNextProgramsEmpty is the separate path that shows an empty message instead.
        if (nextPrograms == null || nextPrograms.isEmpty()) {
            nextProgramsLabelLayout.setVisibility(GONE);
            nextProgramsLceLayout.setVisibility(GONE);
            nextProgramsDivider.setVisibility(GONE);
        }
        else {
            nextProgramsLabelLayout.setVisibility(VISIBLE);
            nextProgramsLceLayout.setVisibility(VISIBLE);
            nextProgramsDivider.setVisibility(VISIBLE);
            // Rows are rebuilt before the list container is made visible, and the error layout is
            // hidden afterwards so a message from an earlier failure does not remain next to the
            // new rows.
            showNextPrograms(selected, nextPrograms);
            nextProgramsLoader.setVisibility(GONE);
            nextProgramsLayout.setVisibility(VISIBLE);
            nextProgramsErrorLayout.setVisibility(GONE);
        }
    }

    @Override
    public void showNextProgramsFailure(final Throwable error, final boolean offline) {
        // The throwable is not read; only the offline flag reaches the error layout, along with
        // the string resource for this failure.
        showNextProgramsError(2131820802, offline);
    }

    @Override
    public void showNextProgramsEmpty() {
        showNextProgramsError(2131820988, false);
    }

    /**
     * Shows the section with a message in place of the list: loader and rows hidden, error layout
     * visible, with offline passed as the second showMessageRes argument.
     */
    private void showNextProgramsError(final int messageResId, final boolean offline) {
        nextProgramsLabelLayout.setVisibility(VISIBLE);
        nextProgramsLceLayout.setVisibility(VISIBLE);
        nextProgramsLoader.setVisibility(GONE);
        nextProgramsLayout.setVisibility(GONE);
        nextProgramsErrorLayout.setVisibility(VISIBLE);

        nextProgramsErrorLayout.showMessageRes(messageResId, offline);
    }

    @Override
    public void notifyReminderToggled(final Program program, final boolean reminderAdded) {
        // Hands the presenter's result to the host together with the stored FollowState.
        callback.onReminderToggled(program, programInfo, reminderAdded);
    }

    private void showNextPrograms(final Program selected, List<Program> nextPrograms) {
        // Caps the rows at NEXT_PROGRAMS_MAX_COUNT: a list of 5 programs yields 2 rows, a list of
        // 1 yields 1.
        final int n = Math.min(NEXT_PROGRAMS_MAX_COUNT, nextPrograms.size());

        final LayoutInflater inflater = LayoutInflater.from(getContext());
        // A 12-hour and a 24-hour formatter with the Italian locale are built once per call and
        // both handed to DateFormatter.formatStartTime for every row.
        final SimpleDateFormat sdfH = new SimpleDateFormat("hh:mm aa", Locale.ITALY);
        final SimpleDateFormat sdfH24 = new SimpleDateFormat("HH:mm", Locale.ITALY);

        // Old rows are removed first, so repeated calls replace the list instead of appending to
        // it.
        nextProgramsLayout.removeAllViews();

        for (int i = 0; i < n; i++) {
            final Program nextProgram = nextPrograms.get(i);
            // Inflated with a null parent, so the layout_* attributes on the row's root are
            // dropped and addView gives the row the container's default layout params.
            final View child = inflater.inflate(2131493123, null, false);

            // selected and nextProgram are captured for this iteration, so each row reports its
            // own program together with the selected program passed to setNextPrograms.
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View view) {
                    if (callback != null) {
                        callback.onNextProgramClicked(ProgramBottomSheetLayout.this, selected, nextProgram);
                    }
                }
            });


            final TextView startHourTv = child.findViewById(R.id.program_start_hour_tv);
            final String startHour = DateFormatter.formatStartTime(nextProgram.startDate, sdfH, sdfH24);
            startHourTv.setText(startHour);

            final View eventTypeView = child.findViewById(R.id.view_event_type);
            eventTypeView.setBackgroundColor(ProgramStyles.getEventColor(nextProgram.eventType));

            final TextView title = child.findViewById(R.id.title);
            title.setText(nextProgram.title);

            nextProgramsLayout.addView(child);
            // Each added row fades from alpha 0 to 1 over 1000 ms; ObjectAnimator reaches the
            // property through the setAlpha setter derived from the name "Alpha".
            final ObjectAnimator anim = ObjectAnimator.ofFloat( child, "Alpha", 0.0f, 1f );
            anim.setDuration(1000);
            anim.start();

        }

        nextProgramsLoader.setVisibility(GONE);
    }

    @Override
    protected void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Picks text, icon and text colour for the follow button: willFollow true uses one string,
     * drawable and colour resource, false uses another string and drawable with white text.
     */
    private void setFollowProgramButtonMode(final boolean willFollow) {
        int searchStrRes;
        Drawable drawable;
        Integer textColor;

        if (willFollow) {
            searchStrRes = 2131820865;
            drawable = ResourcesCompat.getDrawable(getResources(), 2131230986, null);
            textColor = ContextCompat.getColor(getContext(), 2131099710);
        }
        else {
            searchStrRes = 2131820854;
            drawable = ContextCompat.getDrawable(getContext(), 2131230993);
            textColor = Color.WHITE;
        }


        followProgramText.setTextColor(textColor);
        followProgramText.setText(searchStrRes);
        ViewHelper.setDrawable(followProgramIcon, drawable);
    }

    /**
     * Shared by the program row and the full-schedule row; a click from any other view id matches
     * no case and is ignored.
     */
    private final View.OnClickListener rowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            switch (view.getId()) {
                case R.id.row_program_layout:
                    if (callback != null) {
                        callback.onProgramRowClicked(ProgramBottomSheetLayout.this);
                    }
                    break;

                case R.id.full_channel_schedule_layout:
                    if (callback != null) {
                        callback.onFullScheduleClicked(ProgramBottomSheetLayout.this);
                    }
                    break;
            }
        }
    };


    /**
     * Upper bound on the number of rows showNextPrograms builds.
     */
    private static final int NEXT_PROGRAMS_MAX_COUNT = 2;
}
