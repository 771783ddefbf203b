/*
 * Runs the app's network client against an in-process BackendServer. Before each test the server
 * starts and ApiConfig.baseUrl is pointed at it; after the test it is stopped. Calls go through
 * services from ServiceProvider and are made synchronous with toBlocking().single(). The tests
 * cover the guest token got on the first call, login and logout through FavoritesPreferences, and
 * a refused password.
 */
package it.ixnenex.sgtv.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import it.ixnenex.sgtv.model.v2.Bouquet;
import it.ixnenex.sgtv.model.v2.Channel;
import unnamed.ApiConfig;
import unnamed.ApiResult;
import unnamed.FavoritesPreferences;
import unnamed.ServiceProvider;
import unnamed.User;

/** The app's client (ServiceProvider, FavoritesPreferences) against the replacement backend. */
@RunWith(RobolectricTestRunner.class)
public class NetworkJobsTest {
    private BackendServer backend;
    private Context context;

    @Before
    public void start() throws Exception {
        backend = BackendServer.start(0);
        // The client's base URL is taken from the running server, so its requests reach it.
        ApiConfig.baseUrl = backend.url();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void stop() {
        backend.stop();
    }

    private <T> T service(Class<T> type) {
        return ServiceProvider.getInstance(context).service(type);
    }

    @Test
    public void firstCallGetsAGuestTokenThenBouquetsAndChannels() {
        FavoritesPreferences session = FavoritesPreferences.getInstance(context);
        // No token is held before the first request. The bouquets call obtains a guest token along
        // the way.
        assertNull(session.getAccessToken());
        List<Bouquet> bouquets = service(BouquetService.class).bouquets().toBlocking().single();
        String guest = session.getAccessToken();
        assertNotNull(guest);
        // The Flutter side reads the same token from the same preferences.
        assertEquals(guest, context.getSharedPreferences("it.ixnenex.sgtv_preferences", Context.MODE_PRIVATE)
                .getString("pref_sgtv_guest_access_token", null));
        assertEquals("Digitale terrestre", bouquets.get(0).name);
        Map<String, Object> options = new HashMap<>();
        options.put("timeFrame", "Now");
        List<Channel> channels = service(ProgramService.class)
                .channelsPrograms(null, java.util.Collections.singletonList(2), null, options).toBlocking().single();
        assertEquals(2, channels.size());
        assertEquals(1, channels.get(0).getPrograms().size());
        assertNotNull(channels.get(0).getPrograms().get(0).startDate);
        // The second request reuses the guest token instead of getting a new one, and the session
        // is still not logged in.
        assertEquals(guest, session.getAccessToken());
        assertFalse(session.isLoggedIn());
    }

    /**
     * Registers an account through the API so that login has one to check.
     */
    private void signUpAnn() {
        Map<String, String> signup = new HashMap<>();
        signup.put("email", "ann@example.org");
        signup.put("password", "secret1");
        signup.put("nickname", "ann");
        service(UserService.class).register(signup).toBlocking().single();
    }

    @Test
    public void loginGetsAUserTokenAndTheUser() {
        signUpAnn();
        FavoritesPreferences session = FavoritesPreferences.getInstance(context);
        String guest = session.getAccessToken();

        User user = session.login("ann@example.org", "secret1").toBlocking().single();
        assertFalse(user.isGuest());
        assertEquals("ann", user.getUser().getNickname());
        assertTrue(session.isLoggedIn());
        // Login replaces the guest token with a different, user token.
        assertFalse(guest.equals(session.getAccessToken()));
        assertEquals("ann@example.org", service(UserService.class).me().toBlocking().single().getUser().getEmail());

        // Logout restores the earlier guest token rather than a fresh one.
        session.logout();
        assertEquals(guest, session.getAccessToken());
        assertTrue(session.getUser().isGuest());
    }

    @Test
    public void wrongPasswordIsRefused() {
        signUpAnn();
        FavoritesPreferences session = FavoritesPreferences.getInstance(context);
        // The blocking call surfaces the failure as a RuntimeException. ApiResult.from turns it
        // back into the API error so it can be classified.
        try {
            session.login("ann@example.org", "wrong").toBlocking().single();
            fail("a wrong password logs in");
        } catch (RuntimeException e) {
            ApiResult error = ApiResult.from(e);
            assertTrue(FavoritesPreferences.isInvalidCredentials(error.getError()));
        }
        // After the refusal the session stays on the guest user.
        assertFalse(session.isLoggedIn());
        assertTrue(session.getUser().isGuest());
    }
}
