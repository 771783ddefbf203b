/*
 * Starts the replacement backend on a free port before each test and stops it after, then drives
 * it over real HTTP with OkHttp. The call helper asserts the status of every request and parses
 * any body as JSON, and token signs in through the oauth endpoints to get bearer tokens. One test
 * checks query filters and that a token is needed; the other checks that each user's favourites,
 * reminders, follows and notifications are kept apart and can be deleted.
 */
package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** The rules of the replacement backend that the app's jobs rest on: filters, per-user stores, deletion. */
public class BackendRulesTest {
    private BackendServer backend;
    private final OkHttpClient http = new OkHttpClient();

    @Before
    public void start() throws IOException {
        // Port 0 lets the system choose a free port, so the address must be read from url() of the
        // started server.
        backend = BackendServer.start(0);
    }

    @After
    public void stop() {
        backend.stop();
    }

    private JsonElement call(String token, String method, String path, String json, int status) throws IOException {
        Request.Builder request = new Request.Builder().url(backend.url() + path)
                .method(method, json == null ? null : RequestBody.create(MediaType.parse("application/json"), json));
        if (token != null) request.header("Authorization", "Bearer " + token);
        try (Response response = http.newCall(request.build()).execute()) {
            // The path is the assertion message, so a failure names the request that got the wrong
            // status.
            assertEquals(path, status, response.code());
            String body = response.body().string();
            // Empty bodies, such as the 204 answers, give null; callers read the result only where
            // a body is expected.
            return body.isEmpty() ? null : JsonParser.parseString(body);
        }
    }

    private String token(String path, String json) throws IOException {
        // Guest and password logins both answer 200 with an access_token field.
        return call(null, "POST", path, json, 200).getAsJsonObject().get("access_token").getAsString();
    }

    @Test
    public void filtersKeepOnlyWhatTheQueryAsks() throws IOException {
        String guest = token("oauth/guest", "{}");
        // Without a token the backend answers 401.
        call(null, "GET", "bouquets", null, 401);
        // These checks rest on the backend's seeded content: sub-bouquet 12 holds only channel
        // 104, and bouquet 2 holds two channels.
        JsonArray sub = call(guest, "GET", "channels?subBouquetId=12", null, 200).getAsJsonArray();
        assertEquals(1, sub.size());
        assertEquals(104, sub.get(0).getAsJsonObject().get("id").getAsInt());
        assertEquals(2, call(guest, "GET", "channels?bouquetId[]=2", null, 200).getAsJsonArray().size());
        // On air now: exactly one programme per channel, running at this moment.
        JsonArray now = call(guest, "GET", "channels-programs?channelId[]=101&channelId[]=105&timeFrame=Now", null, 200).getAsJsonArray();
        assertEquals(2, now.size());
        for (JsonElement channel : now) assertEquals(1, channel.getAsJsonObject().getAsJsonArray("programs").size());
        JsonArray films = call(guest, "GET", "programs-inline?eventTypeId=1&limit=3", null, 200).getAsJsonArray();
        assertEquals(3, films.size());
        for (JsonElement p : films) assertEquals(1, p.getAsJsonObject().getAsJsonObject("eventType").get("id").getAsInt());
        call(guest, "GET", "programs/999999", null, 404);
    }

    @Test
    public void eachUserKeepsAndDeletesOwnData() throws IOException {
        String guest = token("oauth/guest", "{}");
        call(guest, "POST", "users", "{\"email\":\"a@b.it\",\"password\":\"secret1\",\"nickname\":\"ann\"}", 201);
        // A second sign-up with the same email is refused with 409, whatever the other fields.
        call(guest, "POST", "users", "{\"email\":\"a@b.it\",\"password\":\"x\"}", 409);
        String ann = token("oauth/ro", "{\"username\":\"a@b.it\",\"password\":\"secret1\"}");
        String other = token("oauth/guest", "{}");

        call(ann, "POST", "users/me/favorites", "{\"channelId\":\"102\",\"position\":\"1\"}", 204);
        assertEquals(1, call(ann, "GET", "users/me/favorites", null, 200).getAsJsonArray().size());
        // A different guest token sees none of ann's favourites.
        assertEquals(0, call(other, "GET", "users/me/favorites", null, 200).getAsJsonArray().size());
        JsonArray favorites = call(ann, "GET", "channels?favorites=true", null, 200).getAsJsonArray();
        assertEquals(102, favorites.get(0).getAsJsonObject().get("id").getAsInt());
        call(ann, "DELETE", "users/me/favorites/102", null, 204);
        // The second delete finds nothing and answers 404.
        call(ann, "DELETE", "users/me/favorites/102", null, 404);

        JsonObject reminder = call(ann, "POST", "users/me/reminders", "{\"programId\":102104}", 200).getAsJsonObject();
        String id = reminder.get("id").getAsString();
        // Another user asking for ann's reminder id gets 404, as if it did not exist.
        call(other, "GET", "users/me/reminders/" + id, null, 404);
        call(ann, "DELETE", "users/me/reminders/" + id, null, 204);
        assertEquals(0, call(ann, "GET", "users/me/reminders", null, 200).getAsJsonArray().size());

        JsonObject follow = call(ann, "POST", "users/me/follow", "{\"programId\":101003}", 200).getAsJsonObject();
        // Following programme 101003 records its base programme, which the seeded data gives as 4.
        assertEquals(4, follow.get("baseProgramId").getAsInt());
        call(ann, "POST", "users/me/unfollow", "{\"ids\":[\"" + follow.get("id").getAsString() + "\"]}", 204);
        assertEquals(0, call(ann, "GET", "users/me/follow", null, 200).getAsJsonArray().size());

        // Notifications: mark one read, then delete only the read ones.
        JsonArray notifications = call(ann, "GET", "users/me/notifications", null, 200).getAsJsonArray();
        String first = notifications.get(0).getAsJsonObject().get("id").getAsString();
        call(ann, "PATCH", "users/me/notifications/" + first, "{\"read\":true}", 200);
        // Only notifications marked read are removed, so exactly one fewer remains and the read
        // one is gone.
        call(ann, "DELETE", "users/me/notifications?read=true", null, 204);
        JsonArray left = call(ann, "GET", "users/me/notifications", null, 200).getAsJsonArray();
        assertEquals(notifications.size() - 1, left.size());
        for (JsonElement n : left) assertTrue(!n.getAsJsonObject().get("id").getAsString().equals(first));
    }
}
