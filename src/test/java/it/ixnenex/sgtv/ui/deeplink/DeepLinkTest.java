/*
 * Tests the presenter that turns a site address into a DeepLink, and the activity that acts on the
 * result, against a local backend started for each test. The test class is itself the presenter's
 * view. showProgress counts calls, and onDeepLink and onError store the last result in fields that
 * the assertions read. Each test gets a fresh presenter from start, so the fields begin at their
 * defaults. A resolved link is held back until setActive(true).
 */
package it.ixnenex.sgtv.ui.deeplink;

import static it.ixnenex.sgtv.lifecycle.StartUpTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import backend.BackendServer;
import it.ixnenex.sgtv.model.DeepLink;
import it.ixnenex.sgtv.ui.channels.BouquetsChannelsGridActivity;
import it.ixnenex.sgtv.ui.home.HomePageActivity;
import unnamed.ActivityHost;
import unnamed.ApiConfig;
import unnamed.DeepLinkPresenter;
import unnamed.DeepLinkRequest;
import unnamed.DeepLinkView;
import unnamed.Section;
import unnamed.ServiceProvider;

/** A web site's address resolves through deeplink/url-to-app; an unknown one falls back home. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest implements DeepLinkView {
    private BackendServer backend;
    private DeepLinkPresenter presenter;
    /**
     * Raised once per showProgress call; a single loadDeepLink is expected to raise it to 1.
     */
    private int progress;
    private DeepLink link;
    private Throwable error;
    /**
     * Set together with error by onError; the second test resets both by hand before its second
     * load.
     */
    private boolean openHome;

    @Before
    public void start() throws IOException {
        // Port 0 lets the server take a free port, and its url is then handed to ApiConfig.baseUrl
        // so the presenter's requests reach it.
        backend = BackendServer.start(0);
        ApiConfig.baseUrl = backend.url();
        Context context = RuntimeEnvironment.getApplication();
        // attachView(this) makes this test the receiver of showProgress, onDeepLink and onError.
        presenter = new DeepLinkPresenter(ServiceProvider.getInstance(context), new ActivityHost(context));
        presenter.attachView(this);
    }

    @After
    public void stop() {
        backend.stop();
    }

    @Override
    public void showProgress() {
        progress++;
    }

    @Override
    public void onDeepLink(DeepLink deepLink) {
        link = deepLink;
    }

    @Override
    public void onError(Throwable throwable, boolean shouldOpenHome) {
        error = throwable;
        openHome = shouldOpenHome;
    }

    @Test
    public void aChannelPageResolvesOnceTheScreenIsActive() throws InterruptedException {
        // The load starts while the presenter has not yet been made active.
        presenter.loadDeepLink(new DeepLinkRequest("https://www.sgtv.example/canale/101?bouquetId=2"));
        assertEquals(1, progress);
        // Sleeping, then draining the main looper, gives the request time to complete; link still
        // being null shows the result is held while inactive.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(link);
        // Activating releases the held result, and await polls until onDeepLink has set link.
        presenter.setActive(true);
        await(() -> link != null);
        // The channel number in the path becomes channelId and the bouquetId query value becomes
        // bouquetId.
        assertEquals(Section.channelPrograms, link.section);
        assertEquals(Integer.valueOf(101), link.channelId);
        assertEquals(Integer.valueOf(2), link.bouquetId);
    }

    @Test
    public void anUnknownAddressOrNoConnectionFallsBackHome() {
        // Active before loading, so the result is delivered as soon as it arrives.
        presenter.setActive(true);
        presenter.loadDeepLink(new DeepLinkRequest("https://www.sgtv.example/chi-siamo"));
        // An address with no mapping ends in onError, not onDeepLink, and asks for the home.
        await(() -> error != null);
        assertTrue(openHome);
        assertNull(link);

        // Cleared so the outcome of the second load can be told apart from the first.
        error = null;
        openHome = false;
        ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // With no active network, the assertions follow without await, so the IOException reaches
        // onError synchronously on this thread.
        shadowOf(network).setActiveNetworkInfo(null);
        presenter.loadDeepLink(new DeepLinkRequest("https://www.sgtv.example/canale/101"));
        assertTrue(error instanceof IOException);
        assertTrue(openHome);
        assertNull(link);
    }

    @Test
    public void aSiteAddressOpensTheHomeWithTheScreenItNamesAndAnUnknownOneTheHomeAlone() {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.sgtv.example/canale/101?bouquetId=2"));
        // setup runs the screen through create, start and resume; it resolves the address and
        // finishes itself, which await watches for.
        WebSiteDeepLinkActivity screen = Robolectric.buildActivity(WebSiteDeepLinkActivity.class, view).setup().get();
        await(screen::isFinishing);
        Intent channel = shadowOf(screen).getNextStartedActivity();  // the top of the stack first
        Intent home = shadowOf(screen).getNextStartedActivity();
        // A known address starts two screens: the home page and the channel grid, which carries
        // the DeepLink under extra_website_deeplink.
        assertEquals(HomePageActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(BouquetsChannelsGridActivity.class.getName(), channel.getComponent().getClassName());
        DeepLink sent = channel.getParcelableExtra("extra_website_deeplink");
        assertEquals(Integer.valueOf(101), sent.channelId);

        // The same intent with a new address; an unknown one starts only the home, so a second
        // read of started activities gives null.
        view.setData(Uri.parse("https://www.sgtv.example/chi-siamo"));
        screen = Robolectric.buildActivity(WebSiteDeepLinkActivity.class, view).setup().get();
        await(screen::isFinishing);
        assertEquals(HomePageActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
