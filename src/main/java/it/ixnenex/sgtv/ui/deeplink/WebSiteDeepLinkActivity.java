/*
 * Turns an incoming link URI into app navigation. onCreate hands the URI to the presenter, which
 * reports back through the DeepLinkView callbacks showProgress, onDeepLink or onError. Each
 * outcome ends in startHomeWith, which starts the home screen, plus a section screen when the link
 * names one, and then finishes this activity. The view stays attached from onCreate to onDestroy,
 * but the presenter is only marked active between onStart and onStop.
 */
package it.ixnenex.sgtv.ui.deeplink;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import it.ixnenex.sgtv.ui.channels.BouquetsChannelsGridActivity;
import it.ixnenex.sgtv.ui.evening.EveningActivity;
import it.ixnenex.sgtv.ui.filmview.FilmViewActivity;
import it.ixnenex.sgtv.ui.home.HomePageActivity;
import it.ixnenex.sgtv.ui.nowairing.NowAiringActivity;
import it.ixnenex.sgtv.ui.ondemand.OnDemandActivity;

import unnamed.ActivityHost;
import unnamed.AppLog;
import unnamed.AppScreen;
import unnamed.Analytics;
import it.ixnenex.sgtv.model.DeepLink;
import unnamed.DeepLinkPresenter;
import unnamed.DeepLinkRequest;
import unnamed.DeepLinkView;
import unnamed.DialogFactory;
import unnamed.NavigationBuilder;
import unnamed.ServiceProvider;

public class WebSiteDeepLinkActivity extends Activity implements DeepLinkView {

    private static final String logTag = WebSiteDeepLinkActivity.class.getSimpleName();

    private ProgressDialog progressDialog;

    private DeepLinkPresenter presenter;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Analytics.trackScreen(logTag);
        // The presenter is built and attached before the intent is read, because loadDeepLink
        // below reports its result through this view.
        presenter = new DeepLinkPresenter(ServiceProvider.getInstance(getApplicationContext()), new ActivityHost(this));
        presenter.attachView(this);

        Intent intent = getIntent();
        if(intent != null) {
            AppLog.debug(logTag, "new deeplink intent got in onCreate");
            if(intent.getAction() != null) {
                Uri data = intent.getData();

                // A URI with no path segments, such as a bare host or "/", is not resolved and
                // falls back to home, just as a missing intent or a missing action does.
                if(data != null && data.getPathSegments().size() > 0) {
                    AppLog.debug(logTag, "data: " + data);
                    presenter.loadDeepLink(new DeepLinkRequest(data.toString()));
                }
                else {
                    openHome();
                }
            }
            else {
                openHome();
            }
        }
        else {
            openHome();
        }
    }

    @Override
    public void showProgress() {
        // The listener handed to the factory finishes this activity when the progress dialog is
        // dismissed.
        progressDialog = DialogFactory.createProgressDialog(this, null, true, true, 0, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        progressDialog.show();
    }

    @Override
    public void onDeepLink(DeepLink deepLink) {

        AppLog.debug(logTag, "retrieved new deeplink");

        hideProgress();

        AppScreen.getInstance(this).trackDeepLink(deepLink);

        // Stays null when the section is null or not listed in the switch; in that case only the
        // home screen is started.
        Intent newIntent = null;

        if(deepLink.section != null) {
            switch(deepLink.section) {
                case onair:
                    newIntent = new Intent(this, NowAiringActivity.class);
                    break;
                case channelPrograms:
                    newIntent = new Intent(this, BouquetsChannelsGridActivity.class);
                    break;
                case replay:
                    newIntent = new Intent(this, OnDemandActivity.class);
                    break;
                case night:
                    newIntent = new Intent(this, EveningActivity.class);
                    break;
                case filmview:
                    newIntent = new Intent(this, FilmViewActivity.class);
                    break;
            }
        }

        if(newIntent != null) {
            // The target screen reads the link back under this key; EveningActivity reads
            // "extra_website_deeplink" in its onCreate.
            newIntent.putExtra("extra_website_deeplink", deepLink);
        }

        startHomeWith(newIntent);
    }

    @Override
    public void onError(Throwable throwable, boolean shouldOpenHome) {
        hideProgress();
        openHome();
    }

    protected void onStart() {
        super.onStart();

        presenter.setActive(true);
    }

    protected void onStop() {
        super.onStop();

        presenter.setActive(false);
        hideProgress();
        // Cleared so that hideProgress has nothing left to dismiss once the activity is stopped.
        progressDialog = null;
    }

    protected void onDestroy() {
        super.onDestroy();

        presenter.detachView();
    }

    private void hideProgress() {
        if(progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void openHome() {
        startHomeWith(null);
    }

    private void startHomeWith(Intent intent) {

        Intent homePageIntent = new Intent(WebSiteDeepLinkActivity.this, HomePageActivity.class);

        // The home intent is always added first and the section intent, if any, second; finish()
        // then removes this activity from the stack.
        NavigationBuilder navBuilder = NavigationBuilder.create(this).addIntent(homePageIntent);
        if(intent != null) {
            navBuilder.addIntent(intent);
        }
        navBuilder.start();

        finish();
    }
}
