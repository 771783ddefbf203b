/*
 * A screen that takes a Meme, a file path and a mode from start(), exposes the file as a
 * FileProvider content Uri and offers three share targets plus an end action. The meme's hashtags
 * are joined once into a string that becomes the Facebook hashtag and the tweet text. Each share
 * path sets shareStarted and passes a different single true flag to trackShare. The end menu item
 * passes the fourth flag only when no share was started, then restarts HomePageActivity in a new
 * task. Facebook sharing treats mode 0 as photo and 1 as video; the Twitter and other paths ignore
 * mode.
 */
package it.ixnenex.sgtv.ui.memecreator;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.ixnenex.sgtv.ui.home.HomePageActivity;

import java.io.File;

import me.zhanghai.android.materialprogressbar.R;

import unnamed.AppLog;
import unnamed.AppScreen;
import unnamed.BaseActivity;
import unnamed.Meme;
import unnamed.ViewUtils;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

public class ShareMemeActivity extends BaseActivity {

    private static final String TAG = ShareMemeActivity.class.getSimpleName();

    @BindView(it.ixnenex.sgtv.R.id.cv_share_facebook)
    CardView shareFacebookButton;

    @BindView(it.ixnenex.sgtv.R.id.cv_share_twitter)
    CardView shareTwitterButton;

    @BindView(it.ixnenex.sgtv.R.id.cv_share_other)
    CardView shareOtherButton;

    @BindView(it.ixnenex.sgtv.R.id.tv_meme_disclaimer)
    TextView tvMemeDisclaimer;

    private Meme meme;
    /**
     * Set in onCreate only when the intent carries the meme bundle.
     */
    private Uri fileUri;

    private AppScreen shareTracker;
    /**
     * Kept so that each new error toast cancels the one before it instead of queueing behind it.
     */
    private Toast toast;
    /**
     * Read with getInt, so a missing extra gives 0, which means photo.
     */
    private int mode;

    /**
     * Once any share button is pressed it stays true; the end menu item reads it to decide whether
     * to report the end flag.
     */
    boolean shareStarted = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(2131492930);
        ButterKnife.bind(this);
        setupToolbar();
        setupBackNavigation();
        setTitle(2131820732);
        ViewUtils.configureWindow(this, true);

        Bundle extras = getIntent().getExtras();

        if(extras != null && extras.getBundle("bundle_meme") != null) {
            meme = (Meme) extras.getBundle("bundle_meme").getSerializable("extra_meme");
            // finish() does not stop onCreate, so the return is needed before meme is used below.
            if(meme == null) {
                finish();
                return;
            }

            mode = extras.getInt("extra_mode_share");
            String filePath = extras.getBundle("bundle_meme").getString("file_path_extra");
            // filePath must be non-null, since new File(null) throws NullPointerException, and
            // getUriForFile throws IllegalArgumentException if the file lies outside the roots
            // configured for this authority.
            fileUri = FileProvider.getUriForFile(
                    this,
                    "it.ixnenex.sgtv.fileprovidermeme",
                    new File(filePath));
        }

        if(meme == null) {
            finish();
            return;
        }

        shareTracker = AppScreen.getInstance(this);
        // The screen is put in photo mode only when mode is 0.
        onScreenReady(screen -> screen.setPhotoMode(mode == 0));

        // trasformazione array di hashtag in singola stringa
        StringBuilder sb = new StringBuilder();
        // Each tag gets a trailing space: ["#a", "#b"] gives "#a #b ", and null or empty hashtags
        // give "".
        if(meme.hashtags != null) {
            for (String h : meme.hashtags) {
                sb.append(h);
                sb.append(" ");
            }
        }
        String textToShare = sb.toString();

        shareFacebookButton.setOnClickListener(view -> shareToFacebook(textToShare, view));

        shareTwitterButton.setOnClickListener(view -> shareToTwitter(textToShare, view));

        shareOtherButton.setOnClickListener(this::shareToOther);

        tvMemeDisclaimer.setMovementMethod(new ScrollingMovementMethod());

        tvMemeDisclaimer.setText(meme.disclaimer);

    }

    private void shareToFacebook(String textToShare, View view) {
        shareStarted = true;

        try {

            // Any mode other than 0 or 1 shows no dialog, but the share is still tracked below.
            if(mode==0) {
                SharePhoto photo = new SharePhoto.Builder().setImageUrl(fileUri).build();
                ShareHashtag hashtag = new ShareHashtag.Builder().setHashtag(textToShare).build();
                SharePhotoContent shareContent = new SharePhotoContent.Builder().addPhoto(photo).setShareHashtag(hashtag).build();

                ShareDialog mShareDialog = new ShareDialog(this);
                mShareDialog.show(shareContent, ShareDialog.Mode.AUTOMATIC);
            }
            else if(mode==1) {
                ShareVideo video = new ShareVideo.Builder().setLocalUrl(fileUri).build();
                ShareHashtag hashtag = new ShareHashtag.Builder().setHashtag(textToShare).build();
                ShareVideoContent shareContent = new ShareVideoContent.Builder().setVideo(video).setShareHashtag(hashtag).build();

                ShareDialog mShareDialog = new ShareDialog(this);
                mShareDialog.show(shareContent, ShareDialog.Mode.AUTOMATIC);
            }

            // Reached only if building and showing the dialog did not throw; on an exception the
            // catch logs it, shows a toast and tracks nothing.
            shareTracker.trackShare(true, false, false, false);
        }
        catch (Exception e) {
            AppLog.error(TAG, "share facebook error", e);
            if(toast != null)
                toast.cancel();
            toast = Toast.makeText(this, 2131821042, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    private void shareToTwitter(String textToShare, View view) {

        shareStarted = true;

        try {
            // The tweet text opens with a newline followed by the joined hashtags.
            new TweetComposer.Builder(this).text("\n" + textToShare).image(fileUri).show();

            shareTracker.trackShare(false, true, false, false);
        }
        catch (Exception e) {
            AppLog.error(TAG, "share twitter error", e);
            if(toast != null)
                toast.cancel();
            toast = Toast.makeText(this, 2131821042, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    private void shareToOther(View view) {

        shareStarted = true;
        Intent sheWhatUpIntent = new Intent(Intent.ACTION_SEND);
        // The MIME type is fixed here whatever the mode; the read grant lets the chosen app open
        // the content Uri.
        sheWhatUpIntent.setType("image/gif");
        sheWhatUpIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
        sheWhatUpIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // This path has no try/catch, so a failure to start the chooser propagates.
        startActivity(Intent.createChooser(sheWhatUpIntent, getString(2131821210)));

        shareTracker.trackShare(false, false, true, false);
    }

    @Override
    public AppScreen.AppSection getPageType() {
        return AppScreen.AppSection.meme_share;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(2131558424, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (item.getItemId() != R.id.end)
            return super.onOptionsItemSelected(item);

        // The end flag is reported only when the user leaves without starting any share.
        if(!shareStarted && shareTracker != null)
            shareTracker.trackShare(false, false, false, true);

        Intent i = new Intent(ShareMemeActivity.this, HomePageActivity.class);
        // NEW_TASK with CLEAR_TASK empties the back stack, so Back from the home page does not
        // return here.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        return true;
    }

    /**
     * The meme and filePath travel in the nested "bundle_meme" bundle and mode_id as a top-level
     * extra; these keys must match the ones onCreate reads. mode_id 0 means photo and 1 means
     * video.
     */
    public static void start(Context context, Meme meme, String filePath, int mode_id) {
        Bundle bundleMeme = new Bundle();
        bundleMeme.putSerializable("extra_meme", meme);
        bundleMeme.putString("file_path_extra", filePath);

        Intent shareActivityIntent = new Intent(context, ShareMemeActivity.class);
        shareActivityIntent.putExtra("bundle_meme", bundleMeme);
        shareActivityIntent.putExtra("ANIMATE_IN", true);
        shareActivityIntent.putExtra("extra_mode_share", mode_id);
        context.startActivity(shareActivityIntent);
    }
}
