/*
 * Shows an actor's detail screen as the view side of an MVP pair. createView inflates the layout
 * and binds the fields, onCreate hands the intent's actor to the presenter, and the presenter
 * calls the show* methods to fill the screen. showLoading, showBiography and showError switch
 * between the progress bar, the biography text and the error layout, and retry asks the presenter
 * to reload. Birth date and birthplace rows are appended to containerActor, and the hasDateRow and
 * hasTextRow flags hide the divider of whichever of those rows is added second.
 */
package it.ixnenex.sgtv.ui.programs;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.ui.ErrorLayout;
import it.ixnenex.sgtv.ui.WebViewActivity;
import it.ixnenex.sgtv.ui.widget.JustifiedTextView;

import java.util.Date;

import unnamed.ActivityHost;
import unnamed.ActorPresenter;
import unnamed.ActorView;
import unnamed.ApiClient;
import unnamed.AppScreen;
import unnamed.BaseMvpActivity;
import it.ixnenex.sgtv.model.v2.Actor;
import it.ixnenex.sgtv.model.ImageUrlBuilder;
import unnamed.DateFormats;
import unnamed.ImageLoader;
import unnamed.Links;

public class ActorDetailActivity extends BaseMvpActivity<ActorPresenter, ActorView> implements ActorView
{
    @BindView(R.id.thumb_actor)
    ImageView thumbActor;

    @BindView(R.id.container_actor)
    LinearLayout containerActor;

    @BindView(R.id.error_layout)
    ErrorLayout errorLayout;

    @BindView(R.id.just_view_actor)
    JustifiedTextView justifiedTextView;

    @BindView(R.id.progressbar)
    ProgressBar progressBar;

    @BindView(R.id.tv_actor_website)
    TextView tvActorWebsite;

    @BindView(R.id.actor_website_container)
    RelativeLayout actorWebsiteContainer;

    @BindView(R.id.website_divider)
    View websiteDivider;

    @BindView(R.id.btn_twitter_timeline)
    View btnTwitterTimeline;

    private static final String TAG = ActorDetailActivity.class.getSimpleName();

    /**
     * Kept from showActorName so the timeline button can title its web page with the actor's name.
     */
    private String actorName;

    private LayoutInflater inflater;

    /**
     * Each flag is set once its row has been added; the other row checks it to decide whether to
     * hide its own divider.
     */
    private boolean hasTextRow, hasDateRow;


    @Override
    protected ActorPresenter createPresenter() {
        // The presenter reaches the activity through an ActivityHost wrapper and loads data
        // through the actor service.
        ActorPresenter presenter = new ActorPresenter(new ActivityHost(this), ApiClient.from(this).actorService());
        return presenter;
    }

    @Override
    protected ActorView createView() {
        // The bound view fields are null until ButterKnife.bind runs here, so anything that
        // touches views must come after createView.
        setContentView(R.layout.activity_actor_detail);
        ButterKnife.bind(this);
        thumbActor.setImageResource(R.drawable.placeholder_backdrop);
        return this;
    }


    @Override
    public void onCreate( Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        initToolbar();

        showBackButton();

        Actor actor = getIntent().getParcelableExtra("actor");

        inflater = LayoutInflater.from(this);

        // The retry listener is installed before load, so an error raised by the first load can
        // already be retried.
        errorLayout.setOnRetryListener(new ErrorLayout.OnRetryListener() {
            @Override
            public void onRetry()
            {
                presenter.reload();
            }
        });

        presenter.load(actor);

    }

    @Override
    public AppScreen.AppSection getAppSection() {
        return AppScreen.AppSection.actor_detail;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Cancels any pending image load into thumbActor when the activity goes away.
        ImageLoader.with(this).clear(thumbActor);
    }

    @Override
    public String getLogTag()
    {
        return TAG;
    }

    @Override
    public void showActorImage(ImageUrlBuilder imageUrl)
    {

        // The image URL is built for the cast_member_image_size dimension in pixels, so the
        // fetched size matches the view.
        int size = getResources().getDimensionPixelSize(R.dimen.cast_member_image_size);

        ImageLoader.with(this).load(imageUrl.build(size)).placeholder(R.drawable.placeholder_backdrop).into(thumbActor);
    }

    @Override
    public void showActorName(String actorName) {
        this.actorName = actorName;
        setToolbarTitle(actorName);
    }

    @Override
    public void showBirthDate(Date dateOfBirth) {
        if (dateOfBirth != null)
        {
            // The label is a raw resource id; if the birthplace row was added first, this row's
            // divider is hidden.
            View dateRow = inflateInfoRow(inflater, 2131820758, DateFormats.formatDate(dateOfBirth));
            containerActor.addView(dateRow);

            if(hasTextRow) {
                View lastDivider = dateRow.findViewById(R.id.divider);
                lastDivider.setVisibility(View.GONE);
            }

            hasDateRow = true;
        }

    }

    @Override
    public void showPlaceOfBirth(String placeOfBirth) {
        if (!TextUtils.isEmpty(placeOfBirth))
        {

            // Mirrors showBirthDate: if the date row was added first, this row's divider is hidden
            // before the row is appended.
            View pobRow = inflateInfoRow(inflater, 2131821061, placeOfBirth);

            if(hasDateRow) {
                View lastDivider = pobRow.findViewById(R.id.divider);
                lastDivider.setVisibility(View.GONE);
            }

            containerActor.addView(pobRow);

            hasTextRow = true;
        }
    }

    @Override
    public void showWebsite(final String website) {
        tvActorWebsite.setText(website);

        // The website section is shown only when the presenter calls this method; clicking it
        // opens the URL through Links.
        websiteDivider.setVisibility(View.VISIBLE);
        actorWebsiteContainer.setVisibility(View.VISIBLE);

        actorWebsiteContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View view)
            {
                Links.open(ActorDetailActivity.this, Uri.parse(website), true);
            }
        });
    }

    @Override
    public void showTwitterTimeline(final String twitterHandle) {
        btnTwitterTimeline.setVisibility(View.VISIBLE);
        btnTwitterTimeline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // The page title combines a fixed prefix with the actorName stored by
                // showActorName.
                WebViewActivity.start(ActorDetailActivity.this, "Tweets di " + actorName, "https://twitter.com/" + twitterHandle);
            }
        });
    }

    @Override
    public void showLink(final String startUrl) {

        // Empty or null links add no row at all.
        if (!TextUtils.isEmpty(startUrl)) {
            View startIcRow = inflater.inflate(R.layout.row_start_ic, null);

            startIcRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick( View view) {
                    // Uses the activity's current title for the page title.
                    WebViewActivity.start(ActorDetailActivity.this, getTitle().toString(), startUrl);
                }
            });

            containerActor.addView(startIcRow);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home button behaves like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showLoading()
    {
        justifiedTextView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void showBiography(String about)
    {
        justifiedTextView.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        justifiedTextView.setText(about);
    }

    @Override
    public void showNetworkError(Throwable exception, boolean backendError)
    {
        showError(R.string.no_network_connection, backendError);
    }

    @Override
    public void showGenericError()
    {
        showError(R.string.unknown_network_error, false);
    }

    /**
     * Hides the biography and the progress bar and shows the message. showErrorCode is the
     * backendError flag for network errors and false for generic ones.
     */
    private void showError(int messaggeId, boolean showErrorCode)
    {
        justifiedTextView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        errorLayout.showMessageRes(messaggeId, showErrorCode);
    }

    private View inflateInfoRow(LayoutInflater li, int labelId, String value){
        // Inflated with no parent; the row gets its layout once addView places it in
        // containerActor.
        View row = li.inflate(R.layout.row_actor_info, null);
        TextView labelView = (TextView)row.findViewById(R.id.label);
        TextView valueView = (TextView)row.findViewById(R.id.value);
        labelView.setText(labelId);
        valueView.setText(value);
        return row;
    }

    /**
     * Forwards attachment to the presenter with the given view.
     */
    public void attachView(ActorPresenter presenter, ActorView view) {
        presenter.attachView(view);
    }
}
