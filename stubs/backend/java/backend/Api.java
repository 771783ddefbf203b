/*
 * Part of the replacement backend (see BackendServer): the routes of the app's REST API, as the
 * Retrofit interfaces in it/ixnenex/sgtv/api/** call them.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import backend.Accounts.Account;
import backend.BackendServer.HttpError;
import backend.BackendServer.Req;
import backend.Catalog.Prog;

import static backend.Accounts.text;
import static backend.BackendServer.NO_CONTENT;
import static backend.BackendServer.array;
import static backend.Catalog.need;

class Api {
    private final BackendServer server;
    private final Catalog catalog;
    private final Accounts accounts;
    private final Map<String, JsonObject> pushDevices = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> memeUploads = new LinkedHashMap<>();
    private final Map<Integer, byte[]> memeUploadFiles = new LinkedHashMap<>();
    final List<JsonObject> issues = new ArrayList<>();

    Api(BackendServer server) {
        this.server = server;
        this.catalog = server.catalog;
        this.accounts = server.accounts;
    }

    void register() {
        auth();
        users();
        userStores();
        catalogue();
        onDemand();
        misc();
    }

    JsonObject memeUpload(int id) {
        return memeUploads.get(id);
    }

    byte[] memeUploadFile(int id) {
        return memeUploadFiles.get(id);
    }

    private JsonObject memeFrames(String memeId) {
        for (JsonElement m : catalog.data.getAsJsonArray("memes")) {
            JsonObject meme = m.getAsJsonObject();
            if (meme.get("id").getAsString().equals(memeId) && meme.has("frames")) return meme.getAsJsonObject("frames");
        }
        throw new HttpError(404, "not_found", "meme frames");
    }

    // ---- oauth and users

    private void auth() {
        server.open("POST", "oauth/guest", r -> accounts.issueToken(accounts.create(true)));
        server.open("POST", "oauth/ro", r -> {
            JsonObject body = r.bodyObject();
            String email = text(body, "username", "email");
            String password = text(body, "password");
            if (email == null || password == null) throw new HttpError(400, "invalid_request", "username and password are required");
            Account account = accounts.byEmail(email);
            if (account == null || !password.equals(account.password)) {
                throw new HttpError(401, "invalid_credentials", "wrong e-mail or password");
            }
            return accounts.issueToken(account);
        });
        // Sign-in with a social network's access token: the account is found or made by that token.
        server.open("POST", "oauth/access_token", r -> {
            String token = text(r.bodyObject(), "access_token", "accessToken", "token");
            if (token == null) throw new HttpError(400, "invalid_request", "access_token is required");
            String email = text(r.bodyObject(), "email");
            if (email == null) email = "fb-" + Integer.toHexString(token.hashCode()) + "@social.invalid";
            Account account = accounts.byEmail(email);
            if (account == null) {
                account = accounts.create(false);
                account.email = email;
                account.provider = "facebook";
            }
            return accounts.issueToken(account);
        });
    }

    private void users() {
        server.route("POST", "users", r -> {
            JsonObject body = r.bodyObject();
            String email = text(body, "email");
            String password = text(body, "password");
            String nickname = text(body, "nickname");
            if (email == null || !email.contains("@") || password == null) {
                throw new HttpError(400, "invalid_request", "email and password are required");
            }
            if (accounts.byEmail(email) != null) throw new HttpError(409, "email_taken", "e-mail already registered");
            checkPassword(password);
            checkNickname(nickname);
            if (nickname != null && accounts.nicknameTaken(nickname, null)) throw new HttpError(409, "nickname_taken", "nickname taken");
            Account account = accounts.create(false);
            account.email = email;
            account.password = password;
            account.nickname = nickname;
            JsonObject json = accounts.userJson(account);
            json.addProperty("_created", true);
            return json;
        });
        server.route("GET", "users/me", r -> accounts.userJson(r.account()));
        server.route("PATCH", "users/me", r -> {
            Account a = r.account();
            JsonObject body = r.bodyObject();
            String nickname = text(body, "nickname");
            checkNickname(nickname);
            if (nickname != null && accounts.nicknameTaken(nickname, a)) throw new HttpError(409, "nickname_taken", "nickname taken");
            String email = text(body, "email");
            if (email != null && accounts.byEmail(email) != null && accounts.byEmail(email) != a) {
                throw new HttpError(409, "email_taken", "e-mail already registered");
            }
            String password = text(body, "password", "newPassword");
            if (password != null) {
                String old = text(body, "oldPassword", "currentPassword");
                if (a.guest || (a.password != null && !a.password.equals(old))) {
                    throw new HttpError(403, "invalid_credentials", "the current password is wrong");
                }
                checkPassword(password);
                a.password = password;
            }
            if (nickname != null) a.nickname = nickname;
            if (email != null && !a.guest) a.email = email;
            return accounts.userJson(a);
        });
        server.route("GET", "users/availableNickname", r -> {
            String email = need(r.param("email"), "email");
            String wanted = email.replaceAll("@.*", "").replaceAll("[^A-Za-z0-9_]", "");
            String nickname = wanted;
            for (int i = 2; accounts.nicknameTaken(nickname, null); i++) nickname = wanted + i;
            JsonObject json = new JsonObject();
            json.addProperty("email", email);
            json.addProperty("nickname", nickname);
            json.addProperty("available", nickname.equals(wanted));
            return json;
        });
        server.route("POST", "users/password/reset", r -> {
            need(accounts.byEmail(need(text(r.bodyObject(), "email"), "email")), "user");
            return NO_CONTENT;
        });
    }

    /** A password has at least 6 characters. */
    private static void checkPassword(String password) {
        if (password.length() < 6) throw new HttpError(400, "password_policy", "the password needs at least 6 characters");
    }

    /** A nickname has 3 to 20 letters, digits, dots or underscores. */
    private static void checkNickname(String nickname) {
        if (nickname != null && !nickname.matches("[A-Za-z0-9_.]{3,20}")) {
            throw new HttpError(400, "invalid_nickname", "3 to 20 letters, digits, dots or underscores");
        }
    }

    // ---- what each account stores

    private void userStores() {
        server.route("GET", "users/me/favorites", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject f : r.account().favorites) list.add(favoriteJson(f, r.baseUrl));
            return list;
        });
        server.route("POST", "users/me/favorites", r -> {
            Account a = r.account();
            int channelId = channelId(r.bodyObject());
            a.favorites.removeIf(f -> f.get("channelId").getAsInt() == channelId);
            JsonObject f = favorite(channelId, text(r.bodyObject(), "position"), a.favorites.size() + 1);
            a.favorites.add(f);
            a.favorites.sort((x, y) -> x.get("position").getAsInt() - y.get("position").getAsInt());
            return NO_CONTENT;
        });
        server.route("POST", "users/me/favorites/replace", r -> {
            if (r.body == null || !r.body.isJsonArray()) throw new HttpError(400, "invalid_request", "a list is required");
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : r.body.getAsJsonArray()) {
                list.add(favorite(channelId(e.getAsJsonObject()), text(e.getAsJsonObject(), "position"), list.size() + 1));
            }
            list.sort((x, y) -> x.get("position").getAsInt() - y.get("position").getAsInt());
            r.account().favorites.clear();
            r.account().favorites.addAll(list);
            return NO_CONTENT;
        });
        server.route("DELETE", "users/me/favorites/(\\d+)", r -> {
            if (!r.account().favorites.removeIf(f -> f.get("channelId").getAsInt() == r.group(0))) {
                throw new HttpError(404, "not_found", "not a favourite");
            }
            return NO_CONTENT;
        });
        server.route("PUT", "users/me/bouquetPrefs", r -> {
            if (r.body == null || !r.body.isJsonArray()) throw new HttpError(400, "invalid_request", "a list is required");
            r.account().bouquetPrefs = r.body.getAsJsonArray();
            return NO_CONTENT;
        });

        server.route("GET", "users/me/reminders", r -> array(r.account().reminders.values()));
        server.route("GET", "users/me/reminders/([^/]+)", r -> need(r.account().reminders.get(r.groups[0]), "reminder"));
        server.route("DELETE", "users/me/reminders/([^/]+)", r -> {
            need(r.account().reminders.remove(r.groups[0]), "reminder");
            return NO_CONTENT;
        });
        server.route("POST", "users/me/reminders", r -> {
            Account a = r.account();
            JsonObject body = r.bodyObject();
            Prog p = catalog.program(need(body.has("programId") ? body.get("programId").getAsInt() : null, "programId"));
            for (JsonObject existing : a.reminders.values()) {
                if (existing.get("programId").getAsInt() == p.id) return existing;
            }
            JsonObject reminder = body.deepCopy();
            String id = a.newId();
            reminder.addProperty("id", id);
            reminder.addProperty("startDate", Catalog.format(p.start));
            reminder.addProperty("channelId", p.channelId());
            a.reminders.put(id, reminder);
            return reminder;
        });

        server.route("GET", "users/me/follow", r -> array(r.account().follows.values()));
        server.route("GET", "users/me/follow/([^/]+)", r -> need(r.account().follows.get(r.groups[0]), "follow"));
        server.route("POST", "users/me/follow", r -> follow(r.account(), r.bodyObject()));
        // Removes the follows whose ids the body lists.
        server.route("POST", "users/me/unfollow", r -> {
            JsonElement ids = r.bodyObject().get("ids");
            if (ids == null || !ids.isJsonArray() || ids.getAsJsonArray().size() == 0) {
                throw new HttpError(400, "invalid_request", "ids of the follows to remove are required");
            }
            boolean removed = false;
            for (JsonElement id : ids.getAsJsonArray()) removed |= r.account().follows.remove(id.getAsString()) != null;
            if (!removed) throw new HttpError(404, "not_found", "follow");
            return NO_CONTENT;
        });

        server.route("GET", "users/me/notifications", r -> array(r.account().notifications.values()));
        server.route("PATCH", "users/me/notifications/(\\d+)", r -> {
            JsonObject n = need(r.account().notifications.get(r.groups[0]), "notification");
            JsonObject body = r.bodyObject();
            if (body.has("read")) n.addProperty("read", body.get("read").getAsBoolean());
            JsonObject patch = new JsonObject();
            patch.add("read", n.get("read"));
            return patch;
        });
        server.route("DELETE", "users/me/notifications/badge", r -> {
            Account a = r.account();
            a.badgeSeenId = r.param("lastNotificationId") != null ? Integer.parseInt(r.param("lastNotificationId"))
                    : a.notifications.keySet().stream().mapToInt(Integer::parseInt).max().orElse(0);
            return NO_CONTENT;
        });
        server.route("DELETE", "users/me/notifications/(\\d+)", r -> {
            need(r.account().notifications.remove(r.groups[0]), "notification");
            return NO_CONTENT;
        });
        // Deletes those up to lastNotificationId (all when absent), only the read or unread ones when read is given.
        server.route("DELETE", "users/me/notifications", r -> {
            String last = r.param("lastNotificationId");
            String read = r.param("read");
            r.account().notifications.values().removeIf(n -> (last == null || n.get("id").getAsInt() <= Integer.parseInt(last))
                    && (read == null || n.get("read").getAsBoolean() == Boolean.parseBoolean(read)));
            return NO_CONTENT;
        });
    }

    private int channelId(JsonObject body) {
        int id = Integer.parseInt(need(text(body, "channelId"), "channelId"));
        need(catalog.channels.get(id), "channel " + id);
        return id;
    }

    private static JsonObject favorite(int channelId, String position, int last) {
        JsonObject f = new JsonObject();
        f.addProperty("channelId", channelId);
        f.addProperty("position", position != null ? Integer.parseInt(position) : last);
        return f;
    }

    private JsonObject favoriteJson(JsonObject f, String base) {
        JsonObject json = new JsonObject();
        json.add("channel", catalog.channelJson(catalog.channels.get(f.get("channelId").getAsInt()), base));
        json.add("position", f.get("position"));
        json.addProperty("isFavorite", true);
        return json;
    }

    /** Follows a programme's show (by programId, baseProgramId or serieId); following it again changes its flags and TV notices' choices. */
    private JsonObject follow(Account a, JsonObject body) {
        Integer showId = body.has("baseProgramId") ? Integer.valueOf(body.get("baseProgramId").getAsInt()) : null;
        if (body.has("programId")) showId = catalog.program(body.get("programId").getAsInt()).show.get("id").getAsInt();
        if (showId == null && body.has("serieId")) {
            int serieId = body.get("serieId").getAsInt();
            showId = catalog.shows.values().stream().filter(s -> s.has("serieId") && s.get("serieId").getAsInt() == serieId)
                    .map(s -> s.get("id").getAsInt()).findFirst().orElse(null);
        }
        JsonObject show = need(showId == null ? null : catalog.shows.get(showId), "program");
        JsonObject follow = null;
        for (JsonObject f : a.follows.values()) {
            if (f.get("baseProgramId").getAsInt() == showId) follow = f;
        }
        if (follow == null) {
            follow = new JsonObject();
            follow.addProperty("id", a.newId());
            follow.addProperty("baseProgramId", showId);
            follow.addProperty("title", show.get("title").getAsString());
            follow.add("eventType", catalog.eventTypes.get(show.get("eventTypeId").getAsInt()));
            if (show.has("serieId")) follow.add("serieId", show.get("serieId"));
            for (String flag : new String[]{"followTv", "followOndemand", "followArticle"}) follow.addProperty(flag, true);
            a.follows.put(follow.get("id").getAsString(), follow);
        }
        // The TV notices' choices come together: a season or bands left out mean all of them.
        if (body.has("primeTimeOnly")) for (String choice : new String[]{"season", "timeSlots"}) follow.remove(choice);
        for (String flag : new String[]{"followTv", "followOndemand", "followArticle", "season", "primeTimeOnly", "timeSlots"}) {
            if (body.has(flag)) follow.add(flag, body.get(flag));
        }
        return follow;
    }

    // ---- bouquets, channels, programmes, movies, series, search

    private void catalogue() {
        server.route("GET", "bouquets", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : catalog.data.getAsJsonArray("bouquets")) {
                JsonObject b = e.getAsJsonObject().deepCopy();
                b.addProperty("urlLogo", r.baseUrl + "bouquets/" + b.get("id").getAsInt() + "/logo");
                list.add(b);
            }
            return list;
        });
        server.route("GET", "bouquets/(\\d+)/subBouquets", r -> {
            for (JsonElement e : catalog.data.getAsJsonArray("bouquets")) {
                if (e.getAsJsonObject().get("id").getAsInt() == r.group(0)) return e.getAsJsonObject().get("subBouquets");
            }
            throw new HttpError(404, "not_found", "bouquet");
        });
        server.route("GET", "channels", r -> channels(r, catalog.channels(r, favorites(r))));
        server.route("GET", "bouquets/(\\d+)/channels", r -> channels(r, catalog.channelsOf("bouquetId", r.group(0))));
        server.route("GET", "subBouquets/(\\d+)/channels", r -> channels(r, catalog.channelsOf("subBouquetId", r.group(0))));
        server.route("GET", "channels/(\\d+)/live", r -> {
            JsonObject channel = need(catalog.channels.get(r.group(0)), "channel");
            JsonObject live = new JsonObject();
            live.addProperty("channelId", r.group(0));
            live.addProperty("url", need(channel.has("liveWebUrl") ? channel.get("liveWebUrl").getAsString() : null, "live"));
            return live;
        });
        server.route("GET", "channels-programs", r -> {
            List<JsonObject> channels = catalog.channels(r, favorites(r));
            List<Prog> programs = catalog.programs(r, channels);
            JsonArray list = new JsonArray();
            for (JsonObject channel : channels) {
                JsonObject json = catalog.channelJson(channel, r.baseUrl);
                JsonArray own = new JsonArray();
                for (Prog p : programs) {
                    if (p.channel == channel) own.add(catalog.programJson(p, r.baseUrl, false));
                }
                json.add("programs", own);
                list.add(json);
            }
            return list;
        });
        // The programmes in start order; afterProgramId starts after that one, then offset and limit.
        server.route("GET", "programs-inline", r -> {
            List<Prog> programs = catalog.programs(r, catalog.channels(r, favorites(r)));
            if (r.param("afterProgramId") != null) {
                Prog after = catalog.program(Integer.parseInt(r.param("afterProgramId")));
                programs = catalog.programs.subList(catalog.programs.indexOf(after) + 1, catalog.programs.size()).stream()
                        .filter(p -> p.channel == after.channel).collect(Collectors.toList());
            }
            return programList(page(r, programs), r.baseUrl);
        });
        server.route("GET", "programs/sid/([^/]+)", r -> catalog.programJson(catalog.programBySid(r.groups[0]), r.baseUrl, true));
        server.route("GET", "programs/(\\d+)", r -> catalog.programJson(catalog.program(r.group(0)), r.baseUrl, true));
        server.route("GET", "programs/(\\d+)/relatedArticles", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject a : catalog.articlesOf(catalog.program(r.group(0)).show.get("id").getAsInt())) list.add(catalog.article(a, r.baseUrl));
            return list;
        });
        server.route("GET", "programs/(\\d+)/onDemand", r -> {
            Prog p = catalog.program(r.group(0));
            return playInfo(latestItem(need(p.showInt("onDemandProgramId"), "on-demand")));
        });
        server.route("GET", "programs/(\\d+)/relatedOnDemand", r -> {
            Prog p = catalog.program(r.group(0));
            JsonObject json = new JsonObject();
            JsonArray related = new JsonArray();
            if (p.onDemand()) related.add(onDemandProgram(catalog.onDemandPrograms.get(p.showInt("onDemandProgramId")), r.baseUrl));
            json.add("onDemands", related);
            json.add("programs", programList(catalog.upcoming(q -> q.show == p.show && q != p), r.baseUrl));
            return json;
        });
        server.route("GET", "movies", r -> listWithIncoming(r, "movieId", catalog.movies));
        server.route("GET", "movies/(\\d+)", r -> {
            JsonObject movie = need(catalog.movies.get(r.group(0)), "movie");
            return catalog.withIncoming(movie, "movieId", catalog.airings("movieId", r.group(0), catalog.channels.keySet()), r.baseUrl);
        });
        server.route("GET", "series", r -> listWithIncoming(r, "serieId", catalog.series));
        server.route("GET", "series/(\\d+)", r -> {
            JsonObject serie = need(catalog.series.get(r.group(0)), "serie");
            return catalog.withIncoming(serie, "serieId", catalog.airings("serieId", r.group(0), catalog.channels.keySet()), r.baseUrl);
        });
        server.route("GET", "series/(\\d+)/seasons/(\\d+)/episodes/(\\d+)", r ->
                need(Catalog.episode(need(catalog.series.get(r.group(0)), "serie"), r.group(1), r.group(2)), "episode"));
        server.route("GET", "search/all", r -> {
            String q = need(r.param("q"), "q").toLowerCase();
            int limit = r.param("limit") != null ? Integer.parseInt(r.param("limit")) : 20;
            Set<Integer> channelIds = catalog.channels(r, null).stream().map(c -> c.get("id").getAsInt()).collect(Collectors.toSet());
            JsonObject json = new JsonObject();
            json.add("programs", programList(catalog.upcoming(p -> channelIds.contains(p.channelId())
                    && p.show.get("title").getAsString().toLowerCase().contains(q)).stream().limit(limit).collect(Collectors.toList()), r.baseUrl));
            json.add("movies", matching(catalog.movies.values(), q, limit));
            json.add("series", matching(catalog.series.values(), q, limit));
            JsonArray channels = new JsonArray();
            for (JsonObject c : catalog.channels.values()) {
                if (channelIds.contains(c.get("id").getAsInt()) && c.get("name").getAsString().toLowerCase().contains(q)) channels.add(catalog.channelJson(c, r.baseUrl));
            }
            json.add("channels", channels);
            return json;
        });
        server.route("GET", "search/suggest", r -> {
            String q = need(r.param("q"), "q").toLowerCase();
            int limit = r.param("limit") != null ? Integer.parseInt(r.param("limit")) : 10;
            Set<Integer> channelIds = catalog.channels(r, null).stream().map(c -> c.get("id").getAsInt()).collect(Collectors.toSet());
            Set<String> titles = new LinkedHashSet<>();
            for (Prog p : catalog.programs) {
                String title = p.show.get("title").getAsString();
                if (channelIds.contains(p.channelId()) && title.toLowerCase().contains(q)) titles.add(title);
            }
            JsonArray list = new JsonArray();
            titles.stream().limit(limit).forEach(list::add);
            return list;
        });
    }

    private Collection<Integer> favorites(Req r) {
        return r.account == null ? null : r.account.favoriteIds();
    }

    private JsonArray channels(Req r, List<JsonObject> channels) {
        JsonArray list = new JsonArray();
        for (JsonObject c : channels) list.add(catalog.channelJson(c, r.baseUrl));
        return list;
    }

    private JsonArray programList(List<Prog> programs, String base) {
        JsonArray list = new JsonArray();
        for (Prog p : programs) list.add(catalog.programJson(p, base, true));
        return list;
    }

    private static <T> List<T> page(Req r, List<T> items) {
        int offset = r.param("offset") != null ? Integer.parseInt(r.param("offset")) : 0;
        int limit = r.param("limit") != null ? Integer.parseInt(r.param("limit")) : Integer.MAX_VALUE;
        return items.stream().skip(offset).limit(limit).collect(Collectors.toList());
    }

    /** Movies or series: with a channel filter or a date (yyyy-MM-dd) only those airing there or then; genreId and q filter too. */
    private JsonArray listWithIncoming(Req r, String key, Map<Integer, JsonObject> items) {
        boolean filtered = r.ints("channelId") != null || r.ints("bouquetId") != null || r.ints("subBouquetId") != null
                || r.param("favorites") != null;
        Set<Integer> channelIds = catalog.channels(r, favorites(r)).stream().map(c -> c.get("id").getAsInt()).collect(Collectors.toSet());
        List<Integer> genres = r.ints("genreId");
        String q = r.param("q");
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject item : items.values()) {
            int id = item.get("id").getAsInt();
            List<Prog> airings = catalog.airings(key, id, channelIds);
            if (r.param("date") != null) {
                airings = airings.stream().filter(p -> p.start.toLocalDate().toString().equals(r.param("date"))).collect(Collectors.toList());
            }
            if ((filtered || r.param("date") != null) && airings.isEmpty()) continue;
            if (q != null && !item.get("title").getAsString().toLowerCase().contains(q.toLowerCase())) continue;
            if (genres != null && !hasGenre(item, genres)) continue;
            result.add(catalog.withIncoming(item, key, airings, r.baseUrl));
        }
        return array(page(r, result));
    }

    private static boolean hasGenre(JsonObject item, List<Integer> genres) {
        for (JsonElement g : item.getAsJsonArray("genres")) {
            if (genres.contains(g.getAsJsonObject().get("id").getAsInt())) return true;
        }
        return false;
    }

    private static JsonArray matching(Collection<JsonObject> items, String q, int limit) {
        return array(items.stream().filter(i -> i.get("title").getAsString().toLowerCase().contains(q)).limit(limit)
                .map(i -> {
                    JsonObject json = i.deepCopy();
                    json.remove("episodes");
                    return json;
                }).collect(Collectors.toList()));
    }

    // ---- on demand

    private void onDemand() {
        server.route("GET", "onDemandPrograms/eventTypes", r -> {
            Set<Integer> ids = new LinkedHashSet<>();
            for (JsonObject p : catalog.onDemandPrograms.values()) {
                if (r.param("topContent") == null || Boolean.parseBoolean(r.param("topContent")) == p.get("topContent").getAsBoolean()) {
                    ids.add(p.get("eventTypeId").getAsInt());
                }
            }
            return array(ids.stream().map(catalog.eventTypes::get).collect(Collectors.toList()));
        });
        server.route("GET", "onDemandPrograms", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject p : catalog.onDemandPrograms.values()) {
                if (r.ints("eventTypeId") != null && !r.ints("eventTypeId").contains(p.get("eventTypeId").getAsInt())) continue;
                if (!matches(r, "hasMovie", p.has("movieId")) || !matches(r, "hasCover", p.get("hasCover").getAsBoolean())
                        || !matches(r, "topContent", p.get("topContent").getAsBoolean())) continue;
                if (r.param("name") != null && !p.get("name").getAsString().toLowerCase().contains(r.param("name").toLowerCase())) continue;
                list.add(onDemandProgram(p, r.baseUrl));
            }
            return list;
        });
        server.route("GET", "onDemandPrograms/(\\d+)", r -> onDemandProgram(odp(r), r.baseUrl));
        server.route("GET", "onDemandPrograms/(\\d+)/relatedArticles", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject a : catalog.articlesOf(odp(r).get("showId").getAsInt())) list.add(catalog.article(a, r.baseUrl));
            return list;
        });
        server.route("GET", "onDemandPrograms/(\\d+)/groups", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement g : odp(r).getAsJsonArray("groups")) list.add(group(g.getAsJsonObject(), false));
            return list;
        });
        server.route("GET", "onDemandPrograms/(\\d+)/groups/(\\d+)/items", r -> {
            for (JsonElement g : odp(r).getAsJsonArray("groups")) {
                if (g.getAsJsonObject().get("id").getAsInt() == r.group(1)) return group(g.getAsJsonObject(), true).get("items");
            }
            throw new HttpError(404, "not_found", "group");
        });
        server.route("GET", "onDemandItems/(\\d+)", r -> item(findItem(r.group(0))));
        server.route("GET", "onDemandItems/(\\d+)/playInfo", r -> playInfo(findItem(r.group(0))));
        server.route("GET", "onDemand/contents", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : catalog.data.getAsJsonArray("onDemandContents")) {
                JsonObject c = e.getAsJsonObject();
                String parent = c.has("parentId") ? c.get("parentId").getAsString() : null;
                if (r.param("parentId") == null ? parent != null : !r.param("parentId").equals(parent)) continue;
                if (!matches(r, "hasChildren", c.get("hasChildren").getAsBoolean())) continue;
                JsonObject json = c.deepCopy();
                json.remove("pageUrl");
                list.add(json);
            }
            return list;
        });
        server.route("GET", "onDemand/contents/([^/]+)/playInfo", r -> {
            for (JsonElement e : catalog.data.getAsJsonArray("onDemandContents")) {
                if (e.getAsJsonObject().get("id").getAsString().equals(r.groups[0])) return playInfo(e.getAsJsonObject());
            }
            throw new HttpError(404, "not_found", "content");
        });
    }

    private static boolean matches(Req r, String name, boolean value) {
        return r.param(name) == null || Boolean.parseBoolean(r.param(name)) == value;
    }

    private JsonObject odp(Req r) {
        return need(catalog.onDemandPrograms.get(r.group(0)), "on-demand program");
    }

    private JsonObject onDemandProgram(JsonObject p, String base) {
        JsonObject json = new JsonObject();
        for (String key : new String[]{"id", "name", "description", "backdropsCount", "color"}) {
            if (p.has(key)) json.add(key, p.get(key));
        }
        json.addProperty("backdropsId", p.get("id").getAsString());
        json.add("eventType", catalog.eventTypes.get(p.get("eventTypeId").getAsInt()));
        if (p.has("sourceId")) {
            JsonObject channel = catalog.channels.get(p.get("sourceId").getAsInt());
            JsonObject source = new JsonObject();
            source.add("id", channel.get("id"));
            source.add("name", channel.get("name"));
            json.add("source", source);
        }
        json.addProperty("hasGroups", p.getAsJsonArray("groups").size() > 0);
        json.addProperty("hasRelatedArticles", !catalog.articlesOf(p.get("showId").getAsInt()).isEmpty());
        if (p.has("item")) json.add("item", item(p.getAsJsonObject("item")));
        if (p.has("movieId")) {
            int movieId = p.get("movieId").getAsInt();
            json.add("movie", catalog.withIncoming(catalog.movies.get(movieId), "movieId", catalog.airings("movieId", movieId, catalog.channels.keySet()), base));
        }
        if (p.has("serieId")) {
            JsonObject serie = catalog.series.get(p.get("serieId").getAsInt()).deepCopy();
            serie.remove("episodes");
            json.add("serie", serie);
        }
        return json;
    }

    private JsonObject group(JsonObject g, boolean withItems) {
        JsonObject json = new JsonObject();
        json.add("id", g.get("id"));
        json.add("name", g.get("name"));
        JsonArray items = new JsonArray();
        if (withItems) for (JsonElement i : g.getAsJsonArray("items")) items.add(item(i.getAsJsonObject()));
        json.add("items", items);
        return json;
    }

    private JsonObject item(JsonObject i) {
        JsonObject json = i.deepCopy();
        json.remove("daysAgo");
        json.remove("pageUrl");
        json.addProperty("aired", Catalog.format(ZonedDateTime.now(catalog.zone).minusDays(i.get("daysAgo").getAsInt())));
        json.addProperty("backdropsId", "item-" + i.get("id").getAsInt());
        json.addProperty("backdropsCount", 1);
        return json;
    }

    private List<JsonObject> items() {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject p : catalog.onDemandPrograms.values()) {
            if (p.has("item")) items.add(p.getAsJsonObject("item"));
            for (JsonElement g : p.getAsJsonArray("groups")) {
                for (JsonElement i : g.getAsJsonObject().getAsJsonArray("items")) items.add(i.getAsJsonObject());
            }
        }
        return items;
    }

    private JsonObject findItem(int id) {
        return need(items().stream().filter(i -> i.get("id").getAsInt() == id).findFirst().orElse(null), "item");
    }

    /** The newest item of an on-demand programme. */
    private JsonObject latestItem(int onDemandProgramId) {
        JsonObject p = catalog.onDemandPrograms.get(onDemandProgramId);
        List<JsonObject> items = new ArrayList<>();
        if (p.has("item")) items.add(p.getAsJsonObject("item"));
        for (JsonElement g : p.getAsJsonArray("groups")) {
            for (JsonElement i : g.getAsJsonObject().getAsJsonArray("items")) items.add(i.getAsJsonObject());
        }
        items.sort((a, b) -> a.get("daysAgo").getAsInt() - b.get("daysAgo").getAsInt());
        return need(items.isEmpty() ? null : items.get(0), "item");
    }

    private static JsonObject playInfo(JsonObject playable) {
        JsonObject json = new JsonObject();
        json.addProperty("pageUrl", need(playable.has("pageUrl") ? playable.get("pageUrl").getAsString() : null, "play info"));
        json.addProperty("allowCrossOrigin", false);
        json.addProperty("jsToInject", "");
        json.add("relatedHosts", new JsonArray());
        return json;
    }

    // ---- the rest: news, featured, memes, time, push devices, deep links, update, issues

    private void misc() {
        server.route("GET", "news", r -> {
            List<JsonObject> articles = catalog.articlesOf(null);
            articles.sort((a, b) -> a.get("daysAgo").getAsInt() - b.get("daysAgo").getAsInt());
            return array(articles.stream().map(a -> catalog.article(a, r.baseUrl)).collect(Collectors.toList()));
        });
        // Each featured evening: its day (at midnight), texts, and the programmes from 20:30 to 23:00 chosen by the editors or films.
        server.route("GET", "featured", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : catalog.data.getAsJsonArray("featured")) {
                JsonObject day = e.getAsJsonObject().deepCopy();
                int offset = day.remove("dayOffset").getAsInt();
                ZonedDateTime evening = catalog.firstDay.plusDays(offset).atTime(20, 30).atZone(catalog.zone);
                day.addProperty("eveningDate", Catalog.format(evening.truncatedTo(java.time.temporal.ChronoUnit.DAYS)));
                day.addProperty("id", offset + 1);
                day.addProperty("imageId", String.valueOf(offset + 1));
                day.add("programs", programList(catalog.programs.stream().filter(p -> !p.start.isBefore(evening)
                        && p.start.isBefore(evening.plusMinutes(150)) && (p.show.has("editorsChoice") || p.show.has("movieId")))
                        .collect(Collectors.toList()), r.baseUrl));
                list.add(day);
            }
            return list;
        });
        server.route("GET", "memes", r -> {
            JsonArray list = new JsonArray();
            DateTimeFormatter local = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
            for (JsonElement e : catalog.data.getAsJsonArray("memes")) {
                JsonObject meme = e.getAsJsonObject().deepCopy();
                if ("listings".equals(r.param("toShow")) && !meme.get("showOnListings").getAsBoolean()) continue;
                int hours = meme.has("readyInHours") ? meme.remove("readyInHours").getAsInt() : 0;
                meme.addProperty("readyTime", local.format(LocalDateTime.now(catalog.zone).plusHours(hours)));
                // A meme with frames has its frame index here, and its first tile as the still sample.
                if (meme.has("frames")) {
                    meme.remove("frames");
                    meme.addProperty("memeIndexUrl", r.baseUrl + "memes/" + meme.get("id").getAsString() + "/frames");
                    meme.addProperty("staticSampleUrl", r.baseUrl + "memes/" + meme.get("id").getAsString() + "/tiles/0");
                }
                list.add(meme);
            }
            return list;
        });
        // A meme's frame index: tiles of rows x columns frames, each tile an image served below.
        server.open("GET", "memes/(\\d+)/frames", r -> {
            JsonObject frames = memeFrames(r.groups[0]);
            int perTile = frames.get("rows").getAsInt() * frames.get("columns").getAsInt();
            JsonArray tiles = new JsonArray();
            for (int t = 0; t < frames.get("tiles").getAsInt(); t++) {
                JsonObject tile = new JsonObject();
                tile.addProperty("url", r.baseUrl + "memes/" + r.groups[0] + "/tiles/" + t);
                JsonArray keyFrames = new JsonArray();
                for (int i = 0; i < perTile; i++) {
                    JsonObject keyFrame = new JsonObject();
                    keyFrame.addProperty("absoluteIndex", t * perTile + i);
                    keyFrames.add(keyFrame);
                }
                tile.add("keyFrames", keyFrames);
                tiles.add(tile);
            }
            JsonObject index = new JsonObject();
            index.add("tiles", tiles);
            index.add("tilesRows", frames.get("rows"));
            index.add("tilesColumns", frames.get("columns"));
            index.add("frameWidth", frames.get("frameWidth"));
            index.add("frameHeight", frames.get("frameHeight"));
            index.add("timeRange", frames.get("timeRange"));
            return index;
        });
        // One tile: its frames in a grid, each a solid colour of its own.
        server.open("GET", "memes/(\\d+)/tiles/(\\d+)", r -> {
            JsonObject frames = memeFrames(r.groups[0]);
            int rows = frames.get("rows").getAsInt(), columns = frames.get("columns").getAsInt();
            int width = frames.get("frameWidth").getAsInt(), height = frames.get("frameHeight").getAsInt();
            int tile = r.group(1);
            if (tile >= frames.get("tiles").getAsInt()) throw new HttpError(404, "not_found", "tile");
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(columns * width, rows * height, java.awt.image.BufferedImage.TYPE_INT_RGB);
            for (int i = 0; i < rows * columns; i++) {
                int frame = tile * rows * columns + i;
                int rgb = java.awt.Color.HSBtoRGB((frame * 0.13f) % 1f, 0.8f, 0.9f);
                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) image.setRGB((i % columns) * width + x, (i / columns) * height + y, rgb);
                }
            }
            java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
            try {
                javax.imageio.ImageIO.write(image, "png", png);
            } catch (java.io.IOException e) {
                throw new HttpError(500, "server_error", e.getMessage());
            }
            return new BackendServer.Raw("image/png", png.toByteArray());
        });
        server.route("POST", "memes/(\\d+)/uploads", r -> {
            String memeId = r.groups[0];
            boolean known = false;
            for (JsonElement m : catalog.data.getAsJsonArray("memes")) known |= m.getAsJsonObject().get("id").getAsString().equals(memeId);
            if (!known) throw new HttpError(404, "not_found", "meme");
            JsonObject upload = r.bodyObject().deepCopy();
            int id = memeUploads.size() + 1;
            upload.addProperty("id", id);
            upload.addProperty("memeId", Integer.parseInt(memeId));
            upload.addProperty("status", "created");
            upload.addProperty("uploadUrl", r.baseUrl + "memes/" + memeId + "/uploads/" + id + "/file");
            memeUploads.put(id, upload);
            JsonObject json = upload.deepCopy();
            json.addProperty("_created", true);
            return json;
        });
        // The upload's address: the file's bytes are kept when their size is the submission's fileSize.
        server.open("PUT", "memes/(\\d+)/uploads/(\\d+)/file", r -> {
            JsonObject upload = need(memeUploads.get(r.group(1)), "upload");
            if (upload.get("memeId").getAsInt() != r.group(0)) throw new HttpError(404, "not_found", "upload");
            if (upload.get("fileSize").getAsInt() != r.bytes.length) {
                throw new HttpError(400, "invalid_request", "the file's size is not the submission's fileSize");
            }
            memeUploadFiles.put(r.group(1), r.bytes);
            return NO_CONTENT;
        });
        server.route("PATCH", "memes/(\\d+)/uploads/(\\d+)", r -> {
            JsonObject upload = need(memeUploads.get(r.group(1)), "upload");
            if (upload.get("memeId").getAsInt() != r.group(0)) throw new HttpError(404, "not_found", "upload");
            for (Map.Entry<String, JsonElement> e : r.bodyObject().entrySet()) upload.add(e.getKey(), e.getValue());
            return NO_CONTENT;
        });
        server.open("GET", "time/epoch/utc", r -> new JsonPrimitive(Instant.now().toEpochMilli()));

        server.route("GET", "push-devices/([^/]+)", r -> need(pushDevices.get(r.groups[0]), "push device"));
        server.route("PATCH", "push-devices/([^/]+)", r -> {
            JsonObject device = need(pushDevices.get(r.groups[0]), "push device");
            for (Map.Entry<String, JsonElement> e : r.bodyObject().entrySet()) device.add(e.getKey(), e.getValue());
            device.addProperty("userId", r.account().id);
            return NO_CONTENT;
        });
        server.route("POST", "push-devices", r -> {
            JsonObject device = r.bodyObject().deepCopy();
            String token = need(text(device, "token", "deviceToken", "registrationId"), "token");
            device.addProperty("userId", r.account().id);
            pushDevices.put(token, device);
            JsonObject json = device.deepCopy();
            json.addProperty("_created", true);
            return json;
        });
        server.route("POST", "deeplink/url-to-app", r -> deepLink(need(text(r.bodyObject(), "url"), "url")));
        // versionCode below minVersionCode must update; below latestVersionCode may.
        server.route("GET", "app-update", r -> {
            int version = Integer.parseInt(need(r.param("versionCode"), "versionCode"));
            JsonObject json = catalog.data.getAsJsonObject("appUpdate").deepCopy();
            json.addProperty("updateAvailable", version < json.get("latestVersionCode").getAsInt());
            json.addProperty("forceUpdate", version < json.get("minVersionCode").getAsInt());
            return json;
        });
        server.route("POST", "issues/add", r -> {
            JsonObject issue = r.bodyObject().deepCopy();
            if (issue.size() == 0) throw new HttpError(400, "invalid_request", "empty report");
            issue.addProperty("userId", r.account().id);
            issues.add(issue);
            return NO_CONTENT;
        });
    }

    /**
     * Reads a web site's URL: a programme sid anywhere in the path opens that programme; the path
     * words "canale" + channel id, "replay", "stasera", "notte" and "film" pick a section; the query's
     * bouquetId, subBouquetId and date are handed on.
     */
    private JsonObject deepLink(String url) {
        java.net.URI uri = java.net.URI.create(url);
        String[] words = (uri.getPath() == null ? "" : uri.getPath()).split("/");
        JsonObject link = new JsonObject();
        for (int i = 0; i < words.length; i++) {
            String w = words[i];
            for (Prog p : catalog.programs) {
                if (Catalog.sid(p).equalsIgnoreCase(w)) {
                    link.addProperty("programSid", Catalog.sid(p));
                    link.addProperty("section", "onair");
                }
            }
            if (link.has("section")) break;
            if (w.equals("canale") && i + 1 < words.length && catalog.channels.containsKey(Integer.valueOf(words[i + 1].replaceAll("\\D", "0")))) {
                link.addProperty("section", "channelPrograms");
                link.addProperty("channelId", Integer.parseInt(words[i + 1]));
            } else if (w.equals("replay")) {
                link.addProperty("section", "replay");
            } else if (w.equals("stasera")) {
                link.addProperty("section", "onair");
                link.addProperty("timeFrame", "Evening");
            } else if (w.equals("notte")) {
                link.addProperty("section", "night");
            } else if (w.equals("film")) {
                link.addProperty("section", "filmview");
            }
        }
        if (!link.has("section")) throw new HttpError(404, "not_found", "no app page for " + url);
        Map<String, List<String>> query = BackendServer.parseQuery(uri.getRawQuery());
        for (String key : new String[]{"bouquetId", "subBouquetId"}) {
            if (query.containsKey(key)) link.addProperty(key, Integer.parseInt(query.get(key).get(0)));
        }
        if (query.containsKey("date")) link.addProperty("date", catalog.format(catalog.parseDate(query.get("date").get(0))));
        return link;
    }
}
