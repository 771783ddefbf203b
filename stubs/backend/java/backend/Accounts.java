/*
 * Part of the replacement backend (see BackendServer): accounts (guests and users with their
 * passwords), their bearer tokens, and what each one stores: favourite channels, reminders,
 * follows, notifications and bouquet preferences. Kept in memory while the server runs.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class Accounts {

    static final class Account {
        final int id;
        final boolean guest;
        String email;
        String password;
        String nickname;
        String provider = "";
        final List<JsonObject> favorites = new ArrayList<>();
        final Map<String, JsonObject> reminders = new LinkedHashMap<>();
        final Map<String, JsonObject> follows = new LinkedHashMap<>();
        /** Newest first; ids are numbers in strings, growing with time. */
        final Map<String, JsonObject> notifications = new LinkedHashMap<>();
        JsonArray bouquetPrefs = new JsonArray();
        int badgeSeenId;
        int nextId = 1;

        Account(int id, boolean guest) {
            this.id = id;
            this.guest = guest;
        }

        String newId() {
            return String.valueOf(nextId++);
        }

        List<Integer> favoriteIds() {
            List<Integer> ids = new ArrayList<>();
            for (JsonObject f : favorites) ids.add(f.get("channelId").getAsInt());
            return ids;
        }
    }

    private final JsonObject data;
    private final Catalog catalog;
    private final Map<String, Account> tokens = new HashMap<>();
    private final List<Account> accounts = new ArrayList<>();

    Accounts(JsonObject data, Catalog catalog) {
        this.data = data;
        this.catalog = catalog;
    }

    Account byToken(String token) {
        return tokens.get(token);
    }

    Account byEmail(String email) {
        for (Account a : accounts) {
            if (!a.guest && a.email.equalsIgnoreCase(email)) return a;
        }
        return null;
    }

    boolean nicknameTaken(String nickname, Account except) {
        for (Account a : accounts) {
            if (a != except && a.nickname != null && a.nickname.equalsIgnoreCase(nickname)) return true;
        }
        return false;
    }

    Account create(boolean guest) {
        Account account = new Account(accounts.size() + 1, guest);
        accounts.add(account);
        // Each account starts with the notifications of the data file, the newest first.
        JsonArray seeds = data.getAsJsonArray("notifications");
        List<JsonObject> made = new ArrayList<>();
        for (int i = seeds.size() - 1; i >= 0; i--) {
            JsonObject n = seeds.get(i).getAsJsonObject().deepCopy();
            int hoursAgo = n.remove("hoursAgo").getAsInt();
            n.addProperty("id", account.newId());
            n.addProperty("when", Catalog.format(ZonedDateTime.now(catalog.zone).minusHours(hoursAgo)));
            n.addProperty("read", false);
            made.add(0, n);
        }
        for (JsonObject n : made) account.notifications.put(n.get("id").getAsString(), n);
        return account;
    }

    /** A new bearer token for the account, as oauth/* answer it. */
    JsonObject issueToken(Account account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, account);
        JsonObject json = new JsonObject();
        json.addProperty("access_token", token);
        json.addProperty("token_type", "Bearer");
        json.addProperty("expires_in", "31536000");
        return json;
    }

    JsonObject userJson(Account a) {
        JsonObject profile = new JsonObject();
        profile.addProperty("id", a.id);
        if (a.email != null) profile.addProperty("email", a.email);
        if (a.nickname != null) profile.addProperty("nickname", a.nickname);
        // A social sign-in comes verified; an e-mail sign-up is not verified here.
        profile.addProperty("emailVerified", !a.guest && !a.provider.isEmpty());
        profile.addProperty("provider", a.provider);
        JsonObject json = new JsonObject();
        json.addProperty("id", a.id);
        json.addProperty("guest", a.guest);
        json.addProperty("isEmailVerified", profile.get("emailVerified").getAsBoolean());
        json.add("user", profile);
        json.add("bouquetPrefs", a.bouquetPrefs);
        int badge = 0;
        for (String id : a.notifications.keySet()) {
            if (Integer.parseInt(id) > a.badgeSeenId) badge++;
        }
        json.addProperty("notificationsBadge", badge);
        return json;
    }

    /** Fields of the body as strings (null when absent). */
    static String text(JsonObject body, String... names) {
        for (String name : names) {
            JsonElement e = body.get(name);
            if (e != null && !e.isJsonNull() && !e.getAsString().isEmpty()) return e.getAsString();
        }
        return null;
    }
}
