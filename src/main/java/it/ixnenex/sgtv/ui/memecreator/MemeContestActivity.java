/*
 * Shows a meme contest's description, logo and rules link, and lets the user either skip the
 * contest or agree and submit the meme they just made. onCreate reads the meme, file path, time
 * range, texts, image count, resolution and share mode from the extras that launch packs, and
 * finishes at once when no meme arrives. Cancel and agree both record the choice through AppScreen
 * and then open ShareMemeActivity. Agree submits through MemeUploadManager only when the user is
 * logged in; otherwise it shows a login dialog that is built on first need and dropped in onPause.
 * The keys written in launch must match the ones read in onCreate.
 */
package it.ixnenex.sgtv.ui.memecreator;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.model.memecreator.MemeTimeRange;
import it.ixnenex.sgtv.ui.WebViewActivity;
import it.ixnenex.sgtv.ui.sgtv.SGTVLoginActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppScreen;
import unnamed.BaseActivity;
import unnamed.ChoiceDialog;
import unnamed.DialogFactory;
import unnamed.HtmlUtils;
import unnamed.ImageLoader;
import unnamed.MemeContest;
import unnamed.Meme;
import unnamed.MemeResolution;
import unnamed.MemeSubmission;
import unnamed.MemeUploadManager;

/**
 * Contest activity view
 *
 */

public class MemeContestActivity extends BaseActivity {

    private static final String TAG = MemeContestActivity.class.getSimpleName();

    @BindView(R.id.tv_description_1)
    TextView tvContestDescr1;
    @BindView(R.id.iv_contest_logo)
    ImageView ivContestLogo;
    @BindView(R.id.tv_rules)
    TextView tvRules;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.btn_agree)
    Button btnAgree;
    @BindView(R.id.root_view)
    View rootView;

    private Meme meme;
    /**
     * Zero means the animated meme; any other value is treated as static.
     */
    private int shareMode;
    private String filePath;
    private MemeTimeRange timeRange;
    private List<String> texts;
    private int imageCount;
    private MemeResolution resolution;
    /**
     * Created on the first agree tap made without a login and reused on later taps. onPause
     * releases it, so a fresh one is built after the activity comes back.
     */
    private ChoiceDialog loginDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_contest_rules);
        ButterKnife.bind(this);
        initToolbar();
        enableBackNavigation();
        setTitle(R.string.meme_contest);

        Bundle extras = getIntent().getExtras();

        // Meme, path, time range and resolution live in the nested bundle, while share mode, texts
        // and image count are top-level extras, matching how launch splits them. A missing nested
        // bundle leaves every field at its default.
        if (extras != null && extras.getBundle("bundle_meme") != null) {
            meme = (Meme) extras.getBundle("bundle_meme").getSerializable("extra_meme");

            shareMode = extras.getInt("extra_mode_share");
            filePath = extras.getBundle("bundle_meme").getString("file_path_extra");
            timeRange = (MemeTimeRange) extras.getBundle("bundle_meme").getSerializable("extra_time_range");
            texts = extras.getStringArrayList("extra_meme_texts");
            imageCount = extras.getInt("extra_image_count");
            resolution = (MemeResolution) extras.getBundle("bundle_meme").getSerializable("extra_meme_resolution");
        }

        // Without a meme there is no contest to show, so the screen closes before any view is
        // filled.
        if (meme == null) {
            finish();
            return;
        }

        final AppScreen tracker = AppScreen.getInstance(this);
        final MemeContest contest = meme.contest;
        // Without a description the text view keeps whatever the layout gives it.
        if (contest.programDescription != null) {
            tvContestDescr1.setText(HtmlUtils.fromHtml(contest.programDescription));
        }

        ImageLoader.with(this)
                .load(contest.logoUrl)
                .fit()
                .into(ivContestLogo);
        tvRules.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebViewActivity.start(MemeContestActivity.this, getString(R.string.rules), contest.rulesUrl);
            }
        });

        rootView.requestFocus();

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The second argument is the login state at the moment of the tap.
                tracker.trackContestChoice(false, isLoggedIn());
                ShareMemeActivity.start(MemeContestActivity.this, meme, filePath, shareMode);
                finish();
            }
        });

        // share mode 0 is the animated (gif) meme
        final MemeSubmission.Type type = shareMode == 0 ? MemeSubmission.Type.ANIMATED : MemeSubmission.Type.STATIC;
        // The media type follows the same choice: shareMode 1 gives STATIC with image/jpeg, and 0
        // gives ANIMATED with image/gif.
        final String mediaType = shareMode == 0 ? "image/gif" : "image/jpeg";
        final File file = new File(filePath);
        // The request is built once, when the screen is created. Its size is the file's length at
        // that moment cast to int, and File.length returns 0 for a file that does not exist.
        final MemeSubmission request = new MemeSubmission(type, timeRange, texts, (int) file.length(), imageCount, resolution, mediaType);

        btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The login state is checked at tap time, so a user who logs in through the dialog
                // and comes back can agree on the next tap without reopening this screen.
                if (isLoggedIn()) {
                    tracker.trackContestChoice(true, isLoggedIn());
                    // Agreeing both submits the meme and opens the same share screen as cancel,
                    // with the same meme, path and mode.
                    MemeUploadManager.getInstance(MemeContestActivity.this).submit(Integer.valueOf(meme.id), request, file);
                    ShareMemeActivity.start(MemeContestActivity.this, meme, filePath, shareMode);
                    finish();
                } else {
                    // Yes opens the login screen while this activity stays underneath; no only
                    // records the refusal. Either answer is tracked through AppScreen.
                    if (loginDialog == null) {
                        loginDialog = DialogFactory.builder(MemeContestActivity.this).setTitle(R.string.live_area_unique_login_html)
                                .setMessage(R.string.login_message)
                                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        tracker.trackLoginChoice(true);
                                        Intent loginIntent = new Intent(MemeContestActivity.this, SGTVLoginActivity.class);
                                        loginIntent.putExtra("ANIMATE_IN", true);
                                        startActivity(loginIntent);
                                    }
                                })
                                .setNegativeButton(R.string.not_now, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        tracker.trackLoginChoice(false);
                                    }
                                })
                                .create();
                    }
                    loginDialog.show();
                }
            }
        });
    }

    @Override
    public AppScreen.AppSection getAppSection() {
        // Reports meme_contest as this screen's section to the base activity.
        return AppScreen.AppSection.meme_contest;
    }

    /**
     * @param context context
     * @param meme the program
     * @param path path of the produced meme file
     * @param shareMode Integer image type (gif or jpg)
     * @param timeRange Meme time range
     */
    public static void launch(Context context, Meme meme, String path, int shareMode, MemeTimeRange timeRange, List<String> texts, int imageCount, MemeResolution resolution) {
        Bundle data = new Bundle();
        data.putSerializable("extra_meme", meme);
        data.putString("file_path_extra", path);
        data.putSerializable("extra_time_range", timeRange);
        data.putSerializable("extra_meme_resolution", resolution);

        Intent launchIntent = new Intent(context, MemeContestActivity.class);
        launchIntent.putExtra("bundle_meme", data);
        launchIntent.putExtra("extra_mode_share", shareMode);
        launchIntent.putStringArrayListExtra("extra_meme_texts", (ArrayList<String>) texts);
        launchIntent.putExtra("extra_image_count", imageCount);
        launchIntent.putExtra("ANIMATE_IN", true);
        context.startActivity(launchIntent);
    }


    @Override
    public void onPause() {
        // Dismissing and dropping the dialog here keeps it from outliving the visible activity;
        // the next agree tap without a login builds a new one.
        super.onPause();
        if (loginDialog != null) {
            loginDialog.dismiss();
            loginDialog = null;
        }
    }
}
