/*
 * Part of the replacement backend (see BackendServer): stand-ins for the YouTube Data API
 * ("/youtube/search", "/youtube/videos") and Wikipedia's extracts API ("/wiki/w/api.php"), from
 * the "youtube" and "wikipedia" lists of data.json, and the images of the API host (a solid
 * placeholder PNG whose colour comes from the image's path).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.imageio.ImageIO;

import backend.BackendServer.HttpError;
import backend.BackendServer.Req;

class ThirdParty {
    private final BackendServer server;
    private final JsonObject data;

    ThirdParty(BackendServer server) {
        this.server = server;
        this.data = server.catalog.data;
    }

    void register() {
        // Every word of q must be in the video's title or description.
        server.open("GET", "youtube/search", r -> {
            key(r);
            String[] words = String.valueOf(r.param("q")).toLowerCase().split("\\s+");
            int max = r.param("maxResults") != null ? Integer.parseInt(r.param("maxResults")) : 5;
            JsonArray items = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("youtube")) {
                JsonObject v = e.getAsJsonObject();
                String text = (v.get("title").getAsString() + " " + v.get("description").getAsString()).toLowerCase();
                // A video matches only when every lower-cased word of q occurs in its title or
                // description. Results come in data.json order, and maxResults is not held to
                // YouTube's 0 to 50 range.
                if (items.size() >= max || !Arrays.stream(words).allMatch(text::contains)) continue;
                JsonObject id = new JsonObject();
                id.addProperty("kind", "youtube#video");
                id.addProperty("videoId", v.get("id").getAsString());
                JsonObject item = new JsonObject();
                item.addProperty("kind", "youtube#searchResult");
                item.add("id", id);
                item.add("snippet", snippet(v, r.baseUrl));
                items.add(item);
            }
            JsonObject json = new JsonObject();
            json.addProperty("kind", "youtube#searchListResponse");
            json.add("items", items);
            return json;
        });
        server.open("GET", "youtube/videos", r -> {
            key(r);
            // YouTube requires the part parameter, but here it is ignored, so every item carries
            // snippet, contentDetails and statistics.
            List<String> ids = Arrays.asList(String.valueOf(r.param("id")).split(","));
            JsonArray items = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("youtube")) {
                JsonObject v = e.getAsJsonObject();
                if (!ids.contains(v.get("id").getAsString())) continue;
                JsonObject item = new JsonObject();
                item.add("id", v.get("id"));
                item.addProperty("etag", Integer.toHexString(v.hashCode()));
                item.add("snippet", snippet(v, r.baseUrl));
                JsonObject details = new JsonObject();
                details.add("duration", v.get("duration"));
                item.add("contentDetails", details);
                JsonObject statistics = new JsonObject();
                statistics.add("viewCount", v.get("viewCount"));
                item.add("statistics", statistics);
                items.add(item);
            }
            JsonObject json = new JsonObject();
            json.addProperty("kind", "youtube#videoListResponse");
            json.add("items", items);
            return json;
        });
        // The web video helper script that the app injects into live pages: it reports the page's
        // video to the app ("SGTVMedia") and obeys the app's media controls (window.SGTV).
        server.open("GET", "resources/js/isbrowser.min.js", r -> {
            if (!"android".equals(r.param("platform"))) throw new HttpError(400, "badPlatform", "platform=android is required");
            return new BackendServer.Raw("application/javascript", HELPER_SCRIPT.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        });
        // Twitter search (for the Twitter Kit stand-in): tweets whose text holds q, newest first,
        // at most count, older than max_id when given.
        server.open("GET", "twitter/search", r -> {
            String q = String.valueOf(r.param("q")).toLowerCase();
            int count = r.param("count") != null ? Integer.parseInt(r.param("count")) : 15;
            long maxId = r.param("max_id") != null ? Long.parseLong(r.param("max_id")) : Long.MAX_VALUE;
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : data.getAsJsonArray("tweets")) {
                JsonObject t = e.getAsJsonObject();
                if (t.get("id").getAsLong() < maxId && t.get("text").getAsString().toLowerCase().contains(q)) found.add(t);
            }
            found.sort(Comparator.comparing((JsonObject t) -> OffsetDateTime.parse(t.get("createdAt").getAsString())).reversed());
            JsonArray tweets = new JsonArray();
            found.stream().limit(count).forEach(tweets::add);
            return tweets;
        });
        // titles may name several pages, split by "|"; a title not found comes back as "missing".
        server.open("GET", "wiki/w/api.php", r -> {
            // prop and the extract options are not read, so a found page is returned as data.json
            // holds it, whatever is asked.
            if (!"query".equals(r.param("action")) || r.param("titles") == null) {
                throw new HttpError(400, "badvalue", "action=query and titles are required");
            }
            JsonObject pages = new JsonObject();
            int missing = -1;
            for (String title : r.param("titles").split("\\|")) {
                JsonObject page = null;
                for (JsonElement e : data.getAsJsonArray("wikipedia")) {
                    // Titles are compared without regard to case; MediaWiki treats only the first
                    // letter that way. Underscores become spaces here, but no normalized list is
                    // returned as MediaWiki does.
                    if (e.getAsJsonObject().get("title").getAsString().equalsIgnoreCase(title.trim().replace('_', ' '))) {
                        page = e.getAsJsonObject().deepCopy();
                    }
                }
                if (page == null) {
                    page = new JsonObject();
                    page.addProperty("title", title);
                    page.addProperty("missing", "");
                    pages.add(String.valueOf(missing--), page);
                } else {
                    pages.add(page.get("pageid").getAsString(), page);
                }
                page.addProperty("ns", 0);
            }
            JsonObject query = new JsonObject();
            query.add("pages", pages);
            JsonObject json = new JsonObject();
            json.addProperty("batchcomplete", "");
            json.add("query", query);
            return json;
        });
        server.open("GET", "(.+/(?:logo|cover|profileImage|image|puzzleImage|backdrops/\\d+)|onDemandBackdrops/[^/]+/\\d+)", r -> image(r.groups[0]));
    }

    private static final String HELPER_SCRIPT = "(function(){var v=function(){return document.querySelector('video')};"
            + "function report(){var e=v();if(!e||!window.SGTVMedia)return;var s=e.currentSrc||e.src;"
            + "SGTVMedia.onMedia(s,isFinite(e.duration)?e.duration:-1,!isFinite(e.duration));"
            + "SGTVMedia.onState(e.paused,e.readyState<3,e.muted,e.currentTime)}"
            + "window.SGTV={setPaused:function(p){var e=v();if(e){p?e.pause():e.play()}},"
            + "seek:function(t){var e=v();if(e)e.currentTime=t},skip:function(d){var e=v();if(e)e.currentTime+=d},"
            + "toggleMute:function(){var e=v();if(e)e.muted=!e.muted}};"
            + "['loadedmetadata','play','pause','waiting','playing','volumechange','timeupdate','error'].forEach(function(n){"
            + "document.addEventListener(n,function(ev){if(n==='error'&&window.SGTVMedia){SGTVMedia.onMediaError(ev.target.src)}else{report()}},true)})})();";

    /**
     * Only checks that a key is present and not empty; YouTube also rejects a key it does not
     * recognise, with the reason keyInvalid.
     */
    private static void key(Req r) {
        if (r.param("key") == null || r.param("key").isEmpty()) {
            throw new HttpError(400, "keyInvalid", "an API key is required");
        }
    }

    private static JsonObject snippet(JsonObject v, String base) {
        JsonObject snippet = new JsonObject();
        snippet.add("title", v.get("title"));
        snippet.add("description", v.get("description"));
        snippet.add("channelTitle", v.get("channelTitle"));
        snippet.add("publishedAt", v.get("publishedAt"));
        JsonObject thumbnail = new JsonObject();
        thumbnail.addProperty("url", base + "youtube/vi/" + v.get("id").getAsString() + "/image");
        JsonObject thumbnails = new JsonObject();
        thumbnails.add("default", thumbnail);
        thumbnails.add("medium", thumbnail);
        // All three sizes share one URL with no width or height, whereas YouTube gives each size
        // its own image.
        thumbnails.add("high", thumbnail);
        snippet.add("thumbnails", thumbnails);
        return snippet;
    }

    /** A 16:9 PNG of one colour, picked from the path, so that different images look different. */
    private static BackendServer.Raw image(String path) {
        BufferedImage image = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.5f, 0.8f);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) image.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return new BackendServer.Raw("image/png", out.toByteArray());
    }
}
