/*
 * Part of the replacement backend (see BackendServer): the chat's server, which can't be had.
 * Rooms, their messages, moderators and bans, kept in memory while the server runs; the rooms,
 * first messages, moderators' and banned nicknames come from data.json's "chat". The chat user is
 * the account of the bearer token; its nickname is the account's, else "Ospite<id>".
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import backend.Accounts.Account;
import backend.BackendServer.HttpError;
import backend.BackendServer.Req;

import static backend.BackendServer.NO_CONTENT;
import static backend.BackendServer.array;
import static backend.Catalog.need;

class Chat {
    private final BackendServer server;
    private final Map<String, JsonObject> rooms = new LinkedHashMap<>();
    /** Oldest first. */
    private final List<JsonObject> messages = new ArrayList<>();
    private final Set<String> moderators = new LinkedHashSet<>();
    private final Set<String> bannedNicknames = new LinkedHashSet<>();
    /** Banned chat users by id. */
    private final Map<Integer, JsonObject> bans = new LinkedHashMap<>();
    private long nextMessageId = 1;

    Chat(BackendServer server, JsonObject data) {
        this.server = server;
        JsonObject chat = data.getAsJsonObject("chat");
        for (JsonElement r : chat.getAsJsonArray("rooms")) {
            JsonObject room = r.getAsJsonObject().deepCopy();
            room.addProperty("usersCount", 0);
            room.addProperty("joinStatus", 2);
            rooms.put(room.get("roomId").getAsString(), room);
        }
        for (JsonElement m : chat.getAsJsonArray("moderators")) moderators.add(m.getAsString().toLowerCase());
        for (JsonElement m : chat.getAsJsonArray("banned")) bannedNicknames.add(m.getAsString().toLowerCase());
        for (JsonElement m : chat.getAsJsonArray("messages")) {
            JsonObject seed = m.getAsJsonObject();
            JsonObject user = new JsonObject();
            user.addProperty("id", 0);
            user.addProperty("nickname", seed.get("nickname").getAsString());
            user.addProperty("isAdmin", false);
            add(seed.get("roomId").getAsString(), seed.get("content").getAsString(), user, null,
                    ZonedDateTime.now(server.catalog.zone).minusMinutes(seed.get("minutesAgo").getAsInt()));
        }
    }

    void register() {
        server.route("POST", "chat/login", r -> user(r.account()));
        server.route("GET", "chat/rooms", r -> array(rooms.values()));
        server.route("GET", "chat/rooms/([^/]+)/messages", r -> {
            need(rooms.get(r.groups[0]), "room");
            List<JsonObject> list = new ArrayList<>();
            // Newest first, as the room's list shows them.
            for (JsonObject m : messages) if (m.get("roomId").getAsString().equals(r.groups[0])) list.add(0, m);
            return array(list);
        });
        server.route("POST", "chat/rooms/([^/]+)/messages", r -> {
            JsonObject room = need(rooms.get(r.groups[0]), "room");
            JsonObject user = user(r.account());
            if (user.get("banned").getAsBoolean()) throw new HttpError(403, "banned", "you are banned from the chat");
            JsonObject body = r.bodyObject();
            String content = Accounts.text(body, "content");
            if (content == null || content.isBlank()) throw new HttpError(400, "invalid_request", "an empty message is not sent");
            JsonElement attributes = body.get("attributes");
            user.remove("banned");
            user.remove("isModerator");
            JsonObject m = add(room.get("roomId").getAsString(), content, user,
                    attributes != null && attributes.isJsonObject() ? attributes.getAsJsonObject() : null,
                    ZonedDateTime.now(server.catalog.zone));
            JsonObject created = m.deepCopy();
            created.addProperty("_created", true);
            return created;
        });
        // Every room's messages after the given id, from the other users: what the app notifies.
        server.route("GET", "chat/messages", r -> {
            long after = r.param("after") == null ? 0 : Long.parseLong(r.param("after"));
            int me = r.account().id;
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject m : messages) {
                if (m.get("id").getAsLong() > after && m.getAsJsonObject("user").get("id").getAsInt() != me) list.add(m);
            }
            return array(list);
        });
        server.route("DELETE", "chat/messages/(\\d+)", r -> {
            moderator(r.account());
            long id = Long.parseLong(r.groups[0]);
            if (!messages.removeIf(m -> m.get("id").getAsLong() == id)) throw new HttpError(404, "not_found", "message not found");
            return NO_CONTENT;
        });
        server.route("GET", "chat/bans", r -> {
            moderator(r.account());
            return array(bans.values());
        });
        server.route("POST", "chat/bans", r -> {
            moderator(r.account());
            JsonObject body = r.bodyObject();
            if (!body.has("userId")) throw new HttpError(400, "invalid_request", "userId is required");
            int userId = body.get("userId").getAsInt();
            JsonObject banned = new JsonObject();
            banned.addProperty("id", userId);
            banned.addProperty("nickname", Accounts.text(body, "nickname") == null ? "" : Accounts.text(body, "nickname"));
            banned.addProperty("device", body.has("device") && body.get("device").getAsBoolean());
            bans.put(userId, banned);
            return NO_CONTENT;
        });
        server.route("DELETE", "chat/bans/(\\d+)", r -> {
            moderator(r.account());
            need(bans.remove(r.group(0)), "ban");
            return NO_CONTENT;
        });
    }

    private JsonObject add(String roomId, String content, JsonObject user, JsonObject attributes, ZonedDateTime when) {
        JsonObject m = new JsonObject();
        m.addProperty("id", nextMessageId++);
        m.addProperty("roomId", roomId);
        m.addProperty("content", content);
        m.addProperty("when", Catalog.format(when));
        m.add("user", user);
        if (attributes != null) m.add("attributes", attributes);
        messages.add(m);
        return m;
    }

    private JsonObject user(Account a) {
        String nickname = a.nickname != null ? a.nickname : "Ospite" + a.id;
        boolean moderator = moderators.contains(nickname.toLowerCase());
        JsonObject user = new JsonObject();
        user.addProperty("id", a.id);
        user.addProperty("nickname", nickname);
        user.addProperty("isAdmin", moderator);
        user.addProperty("isModerator", moderator);
        user.addProperty("banned", bans.containsKey(a.id) || bannedNicknames.contains(nickname.toLowerCase()));
        return user;
    }

    private void moderator(Account a) {
        if (!user(a).get("isModerator").getAsBoolean()) throw new HttpError(403, "forbidden", "moderators only");
    }
}
