package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import it.ixnenex.sgtv.model.v2.ChatRoom;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.Observable;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * The chat's client: rooms, their messages, bans, and the other users' new messages (fetched by
 * poll() and handed to incoming()). It talks to the chat server on the backend's address, as the
 * user of the app's session.
 */
public class ChatService {

    public interface Api {
        @POST("chat/login")
        Observable<ChatUser> login();

        @GET("chat/rooms")
        Observable<List<ChatRoom>> rooms();

        @GET("chat/rooms/{roomId}/messages")
        Observable<List<ChatMessage>> messages(@Path("roomId") String roomId);

        @POST("chat/rooms/{roomId}/messages")
        Observable<ChatMessage> send(@Path("roomId") String roomId, @Body ChatMessage message);

        @GET("chat/messages")
        Observable<List<ChatMessage>> messagesAfter(@Query("after") long afterId);

        @DELETE("chat/messages/{id}")
        Observable<Void> delete(@Path("id") long id);

        @GET("chat/bans")
        Observable<List<ChatUser>> bans();

        @POST("chat/bans")
        Observable<Void> ban(@Body Map<String, Object> ban);

        @DELETE("chat/bans/{userId}")
        Observable<Void> unban(@Path("userId") int userId);
    }

    private static ChatService instance;

    private final Context context;
    private final PublishSubject<ChatMessage> incoming = PublishSubject.create();
    /** The newest message id seen: poll() hands on only the messages after it. */
    private long lastSeenId;
    /** Messages after it that a room's list already shows: poll() doesn't hand them on again. */
    private final Set<Long> shown = new HashSet<>();

    private ChatService(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ChatService getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new ChatService(context);
        }
        return instance;
    }

    private Api api() {
        return ServiceProvider.getInstance(context).service(Api.class);
    }

    /** Logs the session's user in to the chat; the messages already there count as seen. */
    public Observable<ChatUser> login() {
        return api().login()
                .zipWith(api().messagesAfter(0), (user, messages) -> {
                    synchronized (this) {
                        lastSeenId = 0;
                        shown.clear();
                    }
                    seen(messages);
                    return user;
                })
                .subscribeOn(Schedulers.io());
    }

    public Observable<List<ChatRoom>> getRooms() {
        return api().rooms().subscribeOn(Schedulers.io());
    }

    /** A room's messages, newest first. */
    public Observable<List<ChatMessage>> getMessages(String roomId) {
        return api().messages(roomId).doOnNext(this::markShown).subscribeOn(Schedulers.io());
    }

    public Observable<ChatMessage> sendMessage(String roomId, ChatMessage message) {
        return api().send(roomId, message).subscribeOn(Schedulers.io());
    }

    public Observable<Void> deleteMessage(long id) {
        return api().delete(id).subscribeOn(Schedulers.io());
    }

    public Observable<List<ChatUser>> getBannedUsers() {
        return api().bans().subscribeOn(Schedulers.io());
    }

    /** Bans the user; with device, every device of the user. */
    public Observable<Void> banUser(int userId, String nickname, boolean device) {
        Map<String, Object> ban = new HashMap<>();
        ban.put("userId", userId);
        ban.put("nickname", nickname);
        ban.put("device", device);
        return api().ban(ban).subscribeOn(Schedulers.io());
    }

    public Observable<Void> unbanUser(int userId) {
        return api().unban(userId).subscribeOn(Schedulers.io());
    }

    /** Fetches the other users' messages after the last one seen and hands each to incoming(). */
    public Observable<List<ChatMessage>> poll() {
        long after;
        synchronized (this) {
            after = lastSeenId;
        }
        return api().messagesAfter(after)
                .doOnNext(messages -> {
                    for (ChatMessage m : messages) {
                        if (seen(m)) incoming.onNext(m);
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    public Observable<ChatMessage> incoming() {
        return incoming;
    }

    private void seen(List<ChatMessage> messages) {
        for (ChatMessage m : messages) seen(m);
    }

    private synchronized void markShown(List<ChatMessage> messages) {
        for (ChatMessage m : messages) if (m.id > lastSeenId) shown.add(m.id);
    }

    /** True when the message is newer than every one seen before and no room's list shows it yet. */
    private synchronized boolean seen(ChatMessage message) {
        if (message.id <= lastSeenId) return false;
        lastSeenId = message.id;
        return !shown.remove(message.id);
    }
}
