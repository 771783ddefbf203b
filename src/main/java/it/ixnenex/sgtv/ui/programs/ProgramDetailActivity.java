/*
 * Shows the detail screen for one TV program, built either from a program with its channel,
 * bouquet and type or from a saved reminder, both read from the launching intent's extras. The
 * presenter receives that data and drives the bound ProgramDetailLayout, while the layout reports
 * back through a ProgramDetailLayoutCallback. Each span between onResume and onStop is recorded,
 * and onDestroy sends their summed seconds, the open timestamp and the details bundle to
 * AppScreen's trackDuration. Static helpers build the intents that open the screen, with the same
 * extra keys onCreate reads.
 */
package it.ixnenex.sgtv.ui.programs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.ixnenex.sgtv.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import unnamed.AppScreen;
import it.ixnenex.sgtv.model.v2.Program;
import unnamed.FavoritesPreferences;
import unnamed.ProgramDetailPresenter;
import unnamed.ActivityHost;
import unnamed.BouquetsManager;
import unnamed.ChannelsManager;
import unnamed.RecordingsManager;
import unnamed.RemindersManager;
import unnamed.ProgramsManager;
import unnamed.UserManager;
import it.ixnenex.sgtv.model.ProgramReminder;
import it.ixnenex.sgtv.model.v2.Bouquet;
import it.ixnenex.sgtv.model.v2.Channel;
import unnamed.BasePresenter;
import unnamed.MvpActivity;
import unnamed.ProgramDetailContract;
import unnamed.ProgramDetailActions;
import unnamed.ProgramDetailLayoutCallback;
import unnamed.TimeUtils;

/**
 * MVP Entry point for a program detail.
 */
public class ProgramDetailActivity extends MvpActivity implements ProgramDetailContract.Host {

    private static final String TAG = ProgramDetailActivity.class.getSimpleName();

    @BindView(R.id.program_detail_layout)
    ProgramDetailLayout programDetailLayout;

    private String startTimestamp;
    private ProgramDetailLayoutCallback layoutCallback;
    /**
     * One entry per visible span, in milliseconds, added by onStop and summed in onDestroy.
     */
    private final Collection<Long> durations = new ArrayList<>();
    /**
     * Stays null until the screen callback runs with a non-null program; onDestroy passes it on
     * either way.
     */
    private Bundle detailsBundle = null;
    /**
     * A value of -1 means no visible span is currently open; onResume sets the real start.
     */
    private long resumeTime = -1;
    private long stopTime = -1;

    @Override
    public BasePresenter createBasePresenter() {
        return createPresenter();
    }

    @Override
    public Object createLayout() {
        return initLayout();
    }

    @Override
    public ProgramDetailActions getDetailPresenter() {
        return getPresenter();
    }

    @Override
    public void bindView(BasePresenter presenter, Object layout) {
        bindLayout((ProgramDetailPresenter) presenter, (ProgramDetailLayout) layout);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Local time at second precision with no zone offset, captured once when the screen is
        // created.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
        String nd = sdf.format(TimeUtils.getCurrentDate());
        startTimestamp = nd;
        // initLayout hands layoutCallback to the layout, so the callback is created here first.
        layoutCallback = new ProgramDetailLayoutCallback(this);
        initDependencies();
        super.onCreate(savedInstanceState);

        setSupportToolbar(programDetailLayout.toolbar, false);
        final Program program;
        String referer = null;
        final Bundle arguments = getIntent().getExtras();
        if (arguments.containsKey("arg_referer"))
            referer = arguments.getString("arg_referer");
        // When both extras are present the program path wins and the reminder is ignored.
        if (arguments.containsKey("arg_program")) {
            program = arguments.getParcelable("arg_program");
            final Bouquet bouquet = arguments.getParcelable("arg_bouquetForNumber");
            final Channel channel = arguments.getParcelable("arg_channel");
            // getInt yields 0 if the extra is absent.
            final int programType = arguments.getInt("arg_programType");

            getPresenter().loadProgram(channel, bouquet, program, programType);
        } else if (arguments.containsKey("arg_programReminder")) {
            final ProgramReminder reminder = arguments.getParcelable("arg_programReminder");
            getPresenter().loadReminder(reminder);
            // A Program is derived from the reminder so the details bundle can be built on this
            // path too.
            program = new Program(reminder);
        } else program = null;
        // Effectively final copy so the lambda below can capture it.
        final String fReferer = referer;

        // The bundle is built only when the callback supplies the AppScreen; with neither extra,
        // program is null and detailsBundle stays null.
        setScreenCallback(screen -> loadDetailsBundle(program, fReferer, screen));
    }

    private void loadDetailsBundle(Program program, String referer, AppScreen screen) {
        if (program != null) {
            detailsBundle = screen.buildDetailsBundle(program, referer);
        }
    }

    @Override
    public AppScreen.AppSection getAppSection() {
        return AppScreen.AppSection.epg_detail;
    }

    /**
     * Hands the layout to the presenter; called through bindView with the casts applied there.
     */
    public void bindLayout(ProgramDetailPresenter presenter, ProgramDetailLayout layout) {
        presenter.attachLayout(layout);
    }

    /**
     * Each manager is fetched with this activity as context and passed to a new presenter.
     */
    protected ProgramDetailPresenter createPresenter() {
        return new ProgramDetailPresenter(
                new ActivityHost(this),
                ChannelsManager.getInstance(this),
                ProgramsManager.getInstance(this),
                RemindersManager.getInstance(this),
                BouquetsManager.getInstance(this),
                RecordingsManager.getInstance(this),
                UserManager.getInstance(this),
                FavoritesPreferences.getInstance(this)
        );
    }

    /**
     * Inflates the screen, lets ButterKnife fill programDetailLayout, attaches the callback, then
     * starts the medium ad load.
     */
    protected ProgramDetailLayout initLayout() {
        setContentView(R.layout.program_detail_layout);
        ButterKnife.bind(this);
        programDetailLayout.setCallback(layoutCallback);
        programDetailLayout.loadMediumAd();
        return programDetailLayout;
    }

    @Override
    public void onDestroy() {
        // The callback is disposed before the base teardown runs.
        layoutCallback.dispose();
        super.onDestroy();
        // total time the screen was visible
        long totalTime = 0;
        for (long duration : durations) {
            totalTime += duration;
        }
        // toSeconds truncates: spans of 90,000 ms and 30,500 ms sum to 120,500 ms, reported as 120
        // seconds.
        long sec = TimeUnit.MILLISECONDS.toSeconds(totalTime);
        AppScreen.getInstance(this).trackDuration(getDetailsBundle(), startTimestamp, sec);
        if (programDetailLayout != null) {
            programDetailLayout.dismissAlertDialog();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        programDetailLayout.dismissDialogs();
        // Closes the current span and records its length, then resets both marks so the next
        // onResume starts a fresh span.
        stopTime = System.currentTimeMillis();
        durations.add(stopTime - resumeTime);
        resumeTime = -1;
        stopTime = -1;
    }

    @Override
    public void onPause() {
        super.onPause();
        programDetailLayout.pauseInlineArticle();
    }

    @Override
    public void onResume() {
        super.onResume();
        programDetailLayout.resumeInlineArticle();
        // Opens a visible span that the next onStop closes.
        resumeTime = System.currentTimeMillis();
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

    public ProgramDetailPresenter getPresenter() {
        return (ProgramDetailPresenter) presenter;
    }

    @Override
    public void requestSignIn() {
        openSignIn(8101);
    }

    @Override
    public void closeScreen() {
        finish();
    }

    @Override
    public Bundle getDetailsBundle() {
        return detailsBundle;
    }

    /**
     * Starts this screen.
     */
    public static void start(Context context, Bouquet bouquet, Channel channel, Program program, int programType) {
        // Plain start leaves both the play-after and go-back flags false.
        startWithOptions(context, bouquet, channel, program, programType, false, false);
    }

    /**
     * Starts this screen.
     */
    public static void startWithOptions(Context context, Bouquet bouquet, Channel channel, Program program, int programType, boolean playAfter, boolean goBack) {
        context.startActivity(createIntentWithOptions(context, bouquet, channel, program, programType, playAfter, goBack));
    }

    public static void startForReminder(final Context context, final ProgramReminder reminder) {
        context.startActivity(createReminderIntent(context, reminder));
    }

    public static Intent createReminderIntent(Context context, ProgramReminder reminder) {
        final Intent intent = new Intent(context, ProgramDetailActivity.class);
        // Both intent builders set this same flag.
        intent.putExtra("ANIMATE_IN", true);
        intent.putExtra("arg_programReminder", reminder);
        // Reminder intents take the current referer from AppScreen, while program intents build
        // one from flags.
        intent.putExtra("arg_referer", AppScreen.getReferer(context));
        return intent;
    }

    /**
     * @return the {@link Intent} to start a new instance of this screen.
     * @see #startWithOptions(Context, Bouquet, Channel, ProgramItem, int, boolean, boolean)
     */
    public static Intent createIntent(Context context, Bouquet bouquet, Channel channel, Program program, int programType) {
        // Same as createIntentWithOptions with both option flags false.
        return createIntentWithOptions(context, bouquet, channel, program, programType, false, false);
    }

    public static Intent createIntentWithOptions(Context context, Bouquet b, Channel c, Program p, int pType, boolean startPlayer, boolean getUserBack) {
        final Intent intent = new Intent(context, ProgramDetailActivity.class);
        intent.putExtra("ANIMATE_IN", true);
        intent.putExtra("arg_bouquetForNumber", b);
        intent.putExtra("arg_channel", c);
        intent.putExtra("arg_program", p);
        intent.putExtra("arg_programType", pType);
        // The two option flags travel only inside the referer string; the third flag passed is
        // fixed at false.
        intent.putExtra("arg_referer", AppScreen.buildReferer(context, startPlayer, getUserBack, false));
        return intent;
    }

    @Override
    public boolean hasToolbar() {
        return true;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
