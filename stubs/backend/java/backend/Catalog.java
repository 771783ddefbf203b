/*
 * Part of the replacement backend (see BackendServer): the catalogue read from data.json, and the
 * programmes made from its schedule for today and tomorrow, with the filters that the API's
 * queries ask for (channel, bouquet, sub-bouquet, favourites, dates and time frames, event type).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

class Catalog {
    /** The date format of every date in the API's JSON and queries. */
    static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX");

    /** A programme of the schedule on one of the two days. */
    static final class Prog {
        final int id;
        final int day;
        final JsonObject channel;
        final JsonObject show;
        final ZonedDateTime start;
        final ZonedDateTime end;

        Prog(int id, int day, JsonObject channel, JsonObject show, ZonedDateTime start, ZonedDateTime end) {
            this.id = id;
            this.day = day;
            this.channel = channel;
            this.show = show;
            this.start = start;
            this.end = end;
        }

        int channelId() {
            return channel.get("id").getAsInt();
        }

        Integer showInt(String key) {
            return show.has(key) ? show.get(key).getAsInt() : null;
        }

        boolean onDemand() {
            return show.has("onDemandProgramId");
        }
    }

    final JsonObject data;
    final ZoneId zone = ZoneId.systemDefault();
    final Map<Integer, JsonObject> channels;
    final Map<Integer, JsonObject> shows;
    final Map<Integer, JsonObject> movies;
    final Map<Integer, JsonObject> series;
    final Map<Integer, JsonObject> eventTypes;
    final Map<Integer, JsonObject> onDemandPrograms;
    final List<Prog> programs = new ArrayList<>();
    final LocalDate firstDay;

    Catalog(JsonObject data) {
        this.data = data;
        channels = byId("channels");
        shows = byId("shows");
        movies = byId("movies");
        series = byId("series");
        eventTypes = byId("eventTypes");
        onDemandPrograms = byId("onDemandPrograms");
        firstDay = LocalDate.now(zone);
        JsonObject schedule = data.getAsJsonObject("schedule");
        for (String channelId : schedule.keySet()) {
            JsonArray slots = schedule.getAsJsonArray(channelId);
            for (int day = -1; day < 2; day++) {
                for (int i = 0; i < slots.size(); i++) {
                    ZonedDateTime start = slotStart(slots, i, day);
                    ZonedDateTime end = i + 1 < slots.size() ? slotStart(slots, i + 1, day) : slotStart(slots, 0, day + 1);
                    JsonObject show = shows.get(slots.get(i).getAsJsonArray().get(1).getAsInt());
                    programs.add(new Prog(Integer.parseInt(channelId) * 1000 + day * 100 + i, day,
                            channels.get(Integer.parseInt(channelId)), show, start, end));
                }
            }
        }
        programs.sort(Comparator.comparing((Prog p) -> p.start).thenComparing(Prog::channelId));
    }

    private Map<Integer, JsonObject> byId(String key) {
        Map<Integer, JsonObject> map = new LinkedHashMap<>();
        for (JsonElement e : data.getAsJsonArray(key)) map.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        return map;
    }

    private ZonedDateTime slotStart(JsonArray slots, int i, int day) {
        LocalTime time = LocalTime.parse(slots.get(i).getAsJsonArray().get(0).getAsString());
        return firstDay.plusDays(day).atTime(time).atZone(zone);
    }

    static String format(ZonedDateTime time) {
        return ISO.format(time);
    }

    String format(Instant time) {
        return ISO.format(time.atZone(zone));
    }

    /** Parses a query date: ISO with offset, local date-time, date, or epoch milliseconds. */
    Instant parseDate(String value) {
        if (value == null || value.isEmpty()) return null;
        try {
            return OffsetDateTime.parse(value, DateTimeFormatter.ISO_OFFSET_DATE_TIME).toInstant();
        } catch (DateTimeParseException ignored) {
        }
        try {
            return LocalDateTime.parse(value).atZone(zone).toInstant();
        } catch (DateTimeParseException ignored) {
        }
        try {
            return LocalDate.parse(value).atStartOfDay(zone).toInstant();
        } catch (DateTimeParseException ignored) {
        }
        try {
            return Instant.ofEpochMilli(Long.parseLong(value));
        } catch (NumberFormatException e) {
            throw new BackendServer.HttpError(400, "invalid_date", "not a date: " + value);
        }
    }

    static <T> T need(T value, String what) {
        if (value == null) throw new BackendServer.HttpError(404, "not_found", what + " not found");
        return value;
    }

    // ---- channels

    JsonObject channelJson(JsonObject channel, String base) {
        JsonObject json = channel.deepCopy();
        json.addProperty("logoUrl", base + "channels/" + channel.get("id").getAsInt() + "/logo");
        return json;
    }

    /** The channels that the query's channelId, bouquetId, subBouquetId, favorites, isHD, isRecordable, hasOnDemand keep. */
    List<JsonObject> channels(BackendServer.Req req, Collection<Integer> favorites) {
        List<Integer> ids = req.ints("channelId");
        List<Integer> bouquetIds = req.ints("bouquetId");
        List<Integer> subBouquetIds = req.ints("subBouquetId");
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject channel : channels.values()) {
            int id = channel.get("id").getAsInt();
            if (ids != null && !ids.contains(id)) continue;
            if (bouquetIds != null && !inBouquets(channel, "bouquetId", bouquetIds)) continue;
            if (subBouquetIds != null && !inBouquets(channel, "subBouquetId", subBouquetIds)) continue;
            if ("true".equals(req.param("favorites")) && (favorites == null || !favorites.contains(id))) continue;
            if (!flag(req, "isHD", channel.get("isHD").getAsBoolean())) continue;
            if (!flag(req, "isRecordable", channel.get("isRecordable").getAsBoolean())) continue;
            if (!flag(req, "hasOnDemand", programs.stream().anyMatch(p -> p.channelId() == id && p.onDemand()))) continue;
            result.add(channel);
        }
        return result;
    }

    List<JsonObject> channelsOf(String key, int bouquetId) {
        return channels.values().stream().filter(c -> inBouquets(c, key, List.of(bouquetId))).collect(Collectors.toList());
    }

    private static boolean inBouquets(JsonObject channel, String key, Collection<Integer> ids) {
        for (JsonElement b : channel.getAsJsonArray("bouquets")) {
            JsonObject bouquet = b.getAsJsonObject();
            if (bouquet.has(key) && ids.contains(bouquet.get(key).getAsInt())) return true;
        }
        return false;
    }

    private static boolean flag(BackendServer.Req req, String name, boolean value) {
        String wanted = req.param(name);
        return wanted == null || Boolean.parseBoolean(wanted) == value;
    }

    // ---- programmes

    /**
     * The programmes of the given channels that the query's dates (startDate, endDate or a
     * timeFrame: Now, Next, FromNowOn, FullDay, Evening, EveningUnified, PrimeTime, LateNight),
     * eventTypeId and hasOnDemand keep, in start order.
     */
    List<Prog> programs(BackendServer.Req req, List<JsonObject> inChannels) {
        Set<Integer> channelIds = inChannels.stream().map(c -> c.get("id").getAsInt()).collect(Collectors.toSet());
        Instant now = Instant.now();
        Instant start = parseDate(req.param("startDate"));
        Instant end = parseDate(req.param("endDate"));
        String timeFrame = req.param("timeFrame");
        boolean next = false;
        if (timeFrame != null) {
            LocalDate day = start != null ? start.atZone(zone).toLocalDate() : LocalDate.now(zone);
            switch (timeFrame.toLowerCase()) {
                case "now": start = now; end = now.plusSeconds(1); break;
                case "next": next = true; start = now; end = null; break;
                case "fromnowon": start = now; end = null; break;
                case "fullday": start = at(day, 0, 0); end = at(day.plusDays(1), 0, 0); break;
                case "evening": case "eveningunified": case "primetime": start = at(day, 20, 30); end = at(day, 23, 0); break;
                case "latenight": start = at(day, 23, 0); end = at(day.plusDays(1), 2, 0); break;
                default: throw new BackendServer.HttpError(400, "invalid_time_frame", "unknown timeFrame " + timeFrame);
            }
        }
        List<Integer> eventTypeIds = req.ints("eventTypeId");
        String hasOnDemand = req.param("hasOnDemand");
        List<Prog> result = new ArrayList<>();
        Set<Integer> seen = new java.util.HashSet<>();
        for (Prog p : programs) {
            if (!channelIds.contains(p.channelId())) continue;
            if (next ? p.start.toInstant().isBefore(start) || !seen.add(p.channelId())
                    : (start != null && !p.end.toInstant().isAfter(start)) || (end != null && !p.start.toInstant().isBefore(end))) continue;
            if (eventTypeIds != null && !eventTypeIds.contains(p.show.get("eventTypeId").getAsInt())) continue;
            if (hasOnDemand != null && Boolean.parseBoolean(hasOnDemand) != p.onDemand()) continue;
            result.add(p);
        }
        return result;
    }

    private Instant at(LocalDate day, int hour, int minute) {
        return day.atTime(hour, minute).atZone(zone).toInstant();
    }

    Prog program(int id) {
        return need(programs.stream().filter(p -> p.id == id).findFirst().orElse(null), "program " + id);
    }

    Prog programBySid(String sid) {
        return need(programs.stream().filter(p -> sid(p).equals(sid)).findFirst().orElse(null), "program " + sid);
    }

    static String sid(Prog p) {
        return "P" + p.id;
    }

    List<Prog> upcoming(Predicate<Prog> which) {
        Instant now = Instant.now();
        return programs.stream().filter(p -> p.end.toInstant().isAfter(now) && which.test(p)).collect(Collectors.toList());
    }

    List<JsonObject> articlesOf(Integer showId) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("articles")) {
            JsonObject article = e.getAsJsonObject();
            if (showId == null || (article.has("showId") && article.get("showId").getAsInt() == showId)) result.add(article);
        }
        return result;
    }

    JsonObject article(JsonObject article, String base) {
        JsonObject json = article.deepCopy();
        json.remove("daysAgo");
        json.addProperty("date", format(ZonedDateTime.now(zone).minusDays(article.get("daysAgo").getAsInt())));
        json.addProperty("imageUrl", base + "articles/" + article.get("id").getAsString() + "/image");
        return json;
    }

    JsonObject programJson(Prog p, String base, boolean withChannel) {
        JsonObject show = p.show;
        JsonObject json = new JsonObject();
        json.addProperty("id", p.id);
        json.addProperty("sid", sid(p));
        json.addProperty("baseProgramId", show.get("id").getAsInt());
        json.addProperty("title", show.get("title").getAsString());
        json.addProperty("startDate", format(p.start));
        json.addProperty("endDate", format(p.end));
        json.addProperty("duration", (int) java.time.Duration.between(p.start, p.end).toMinutes());
        json.add("eventType", eventTypes.get(show.get("eventTypeId").getAsInt()));
        json.add("hashtags", show.has("hashtags") ? show.get("hashtags") : new JsonArray());
        json.addProperty("backdropsCount", 1);
        json.addProperty("hasChat", show.has("hasChat"));
        if (show.has("hasChat")) json.addProperty("chatRoomId", "room-" + show.get("id").getAsInt());
        json.addProperty("hasOnDemand", p.onDemand());
        json.addProperty("hasRelatedOnDemand", p.onDemand());
        json.addProperty("hasRelatedArticles", !articlesOf(show.get("id").getAsInt()).isEmpty());
        json.addProperty("supportsReminder", p.start.toInstant().isAfter(Instant.now()));
        json.addProperty("editorsChoice", show.has("editorsChoice"));
        json.addProperty("isFirstAired", show.has("serieId"));
        if (show.has("description")) json.addProperty("description", show.get("description").getAsString());
        if (show.has("movieId")) {
            JsonObject movie = movies.get(show.get("movieId").getAsInt());
            json.add("movie", movie);
            json.addProperty("description", movie.get("story").getAsString());
        }
        if (show.has("serieId")) {
            JsonObject serie = series.get(show.get("serieId").getAsInt()).deepCopy();
            int season = show.get("seasonNumber").getAsInt();
            int number = show.get("episodeNumber").getAsInt() + p.day;
            JsonObject episode = episode(serie, season, number);
            serie.remove("episodes");
            json.addProperty("seasonNumber", season);
            json.addProperty("episodeNumber", number);
            if (episode != null) {
                serie.add("episode", episode);
                json.addProperty("episodeTitle", episode.get("title").getAsString());
            }
            json.add("serie", serie);
            json.addProperty("description", serie.get("story").getAsString());
        }
        if (withChannel) {
            JsonObject channel = channelJson(p.channel, base);
            json.add("channel", channel);
            JsonArray list = new JsonArray();
            list.add(channel);
            json.add("channels", list);
        }
        return json;
    }

    static JsonObject episode(JsonObject serie, int season, int number) {
        for (JsonElement e : serie.getAsJsonArray("episodes")) {
            JsonObject episode = e.getAsJsonObject();
            if (episode.get("seasonNumber").getAsInt() == season && episode.get("number").getAsInt() == number) return episode;
        }
        return null;
    }

    /** A programme as the movies' and series' incomingPrograms list it. */
    JsonObject incoming(Prog p, String base) {
        JsonObject full = programJson(p, base, true);
        JsonObject json = new JsonObject();
        for (String key : new String[]{"id", "sid", "title", "episodeTitle", "episodeNumber", "seasonNumber",
                "startDate", "endDate", "duration", "channel", "isFirstAired"}) {
            if (full.has(key)) json.add(key, full.get(key));
        }
        return json;
    }

    /** A movie or serie with its coming programmes on the given channels. */
    JsonObject withIncoming(JsonObject item, String key, List<Prog> airings, String base) {
        JsonObject json = item.deepCopy();
        json.remove("episodes");
        JsonArray incoming = new JsonArray();
        for (Prog p : airings) incoming.add(incoming(p, base));
        json.add("incomingPrograms", incoming);
        return json;
    }

    List<Prog> airings(String key, int id, Set<Integer> channelIds) {
        return upcoming(p -> p.show.has(key) && p.show.get(key).getAsInt() == id && channelIds.contains(p.channelId()));
    }
}
