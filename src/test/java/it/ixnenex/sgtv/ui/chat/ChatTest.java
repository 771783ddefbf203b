/*
 * Robolectric tests of the chat against the chat server of a backend started fresh for each test.
 * Some tests drive ChatPresenter and ChatRoomsAdapter directly, with a Recorder standing in for
 * the chat screen. Others open NewChatActivity, ChatDisclaimerActivity, BannedActivity or
 * ChatDetailActivity. The http helper calls the backend with OkHttp to act as another user and to
 * check what the server accepts. The counts asserted follow from the backend's starting data:
 * three rooms, two messages in baseRoom and one in telegiornale.
 */
package it.ixnenex.sgtv.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import it.ixnenex.sgtv.api.ProgramService;
import it.ixnenex.sgtv.model.chat.ChatMessageProgram;
import it.ixnenex.sgtv.model.v2.ChatRoom;
import it.ixnenex.sgtv.model.v2.Program;
import it.ixnenex.sgtv.ui.programs.ChatDetailActivity;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import unnamed.ApiConfig;
import unnamed.AppPreferences;
import unnamed.ChatMessage;
import unnamed.ChatMessageEvent;
import unnamed.ChatPresenter;
import unnamed.ChatRoomsAdapter;
import unnamed.ChatService;
import unnamed.ChatUserManager;
import unnamed.ChatView;
import unnamed.FavoritesPreferences;
import unnamed.R;
import unnamed.ServiceProvider;
import unnamed.UserEvent;

/** The chat against the chat server of the replacement backend: rooms, messages, sending, bans, moderators. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    private BackendServer backend;
    /**
     * The application context, handed to the singletons the tests share: ChatUserManager,
     * ChatService, FavoritesPreferences and ServiceProvider.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final Recorder view = new Recorder();
    private ChatPresenter presenter;
    /** The chat screen, when a test opens it. */
    private ActivityController<NewChatActivity> chat;

    /** The chat screen's side of the presenter and of the room pages. */
    static class Recorder implements ChatView, ChatRoomLayout.ChatRoomListener {
        /**
         * Null until the presenter reports the rooms; connect waits on exactly that.
         */
        List<ChatRoom> rooms;
        boolean connected;
        String nickname;
        final List<ChatMessage> incoming = new ArrayList<>();
        /**
         * Filled with room ids from onNicknameChanged; tests wait for "baseRoom" here before they
         * send anything in it.
         */
        final List<String> joined = new ArrayList<>();
        /**
         * One entry per send attempt: false for a blank message or a banned user.
         */
        final List<Boolean> sent = new ArrayList<>();

        public void onUserEvent(UserEvent event) { nickname = event.getUser().getNickname(); }
        public void onConnected() { connected = true; }
        public void onDisconnected() { connected = false; }
        public void onRoomsLoaded(List<ChatRoom> rooms) { this.rooms = rooms; }
        public void onRoomStateChanged(ChatRoom room, boolean isOpening) { }
        public void onUsersCountChanged(String roomId, int usersCount) { }
        public void onLoginSuccess() { }
        public void onLoginError() { }
        public void handleIncomingMessage(ChatMessageEvent event) { incoming.add(event.getMessage()); }
        public void onNicknameChanged(String roomId) { joined.add(roomId); }
        public void onMessageSelected(ChatMessage message) { }
        public void onMessageSent(boolean result) { sent.add(result); }
        /**
         * The nickname from the last user event, or null before any event has arrived.
         */
        public String requestNickname() { return nickname; }
    }

    @Before
    public void start() throws Exception {
        backend = BackendServer.start(0);
        ApiConfig.baseUrl = backend.url();
    }

    @After
    public void stop() {
        // The presenter and any open chat screen are torn down before the backend stops.
        if (presenter != null) presenter.detachView();
        if (chat != null) chat.pause().stop().destroy();
        backend.stop();
    }

    /**
     * Runs at most 500 rounds of 10 ms, about 5 s, idling the main looper but laying nothing out;
     * callers that read rows lay the list out themselves.
     */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Returns the status code, a space and the body, for example "403 ...", so callers can check
     * the status with startsWith. A null json sends no body, as GET and DELETE need.
     */
    private String http(String method, String path, String token, String json) throws Exception {
        Request.Builder request = new Request.Builder().url(backend.url() + path)
                .method(method, json == null ? null : RequestBody.create(MediaType.get("application/json"), json));
        if (token != null) request.header("Authorization", "Bearer " + token);
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return response.code() + " " + response.body().string();
        }
    }

    private String guestToken() throws Exception {
        String answer = http("POST", "oauth/guest", null, "{}");
        // Pulls the access_token value out of the JSON answer; if no token is present, replaceAll
        // finds no match and the whole answer comes back unchanged.
        return answer.replaceAll(".*\"access_token\":\"([^\"]+)\".*", "$1");
    }

    /** The app's session becomes a registered user with this nickname. */
    private void signIn(String nickname) throws Exception {
        String email = nickname.toLowerCase() + "@example.org";
        // The registration answer is not read; the login on the next line is what the test relies
        // on.
        http("POST", "users", guestToken(), "{\"email\":\"" + email + "\",\"password\":\"secret\",\"nickname\":\"" + nickname + "\"}");
        // Blocks until the first login result arrives, so the session is set before connect runs.
        FavoritesPreferences.getInstance(context).login(email, "secret").toBlocking().first();
    }

    /** The presenter logged in, with the rooms loaded. */
    private void connect() throws InterruptedException {
        // Attaching the view is what leads to the rooms being reported; the wait below holds until
        // they are.
        presenter = new ChatPresenter(ChatUserManager.getInstance(context), ChatService.getInstance(context));
        presenter.attachView(view);
        waitUntil(() -> view.rooms != null);
    }

    /** The rooms as pages of a pager, the first one shown. */
    private ViewPager pager(ChatRoomsAdapter.Listener listener) {
        // A bare activity hosts the pager, so the adapter can be tested without NewChatActivity.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = new ViewPager(host);
        pager.setId(View.generateViewId());
        host.setContentView(pager);
        pager.setAdapter(new ChatRoomsAdapter(host, view.rooms, listener, view));
        // Idling lets the adapter create the first page and join its room.
        ShadowLooper.idleMainLooper();
        return pager;
    }

    private static ChatRoomLayout page(ViewPager pager) {
        // The adapter's current page, or null before one exists.
        return ((ChatRoomsAdapter) pager.getAdapter()).getCurrentPage();
    }

    private static String firstText(ChatRoomLayout page) {
        // Takes the page's first child as the message list and lays it out at 800x1600 so rows
        // exist. Row 0 holds the newest message, as the send tests show. Whichever of the two text
        // views is visible gives the text.
        RecyclerView list = (RecyclerView) page.getChildAt(0);
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 1600);
        View row = list.getChildAt(0);
        TextView left = row.findViewById(R.id.tvMessageLeft);
        return (left.getVisibility() == View.VISIBLE ? left : (TextView) row.findViewById(R.id.tvMessage)).getText().toString();
    }

    @Test
    public void aSentMessageAppearsAndAnEmptyOneIsNotSent() throws Exception {
        connect();
        ViewPager pager = pager(rooms -> { });
        waitUntil(() -> view.joined.contains("baseRoom"));
        ((ChatRoomsAdapter) pager.getAdapter()).sendMessage("Ciao a tutti");
        waitUntil(() -> view.sent.size() == 1);
        assertTrue(view.sent.get(0));
        // Three messages: the two baseRoom started with, plus the one just sent.
        assertEquals(3, page(pager).getMessageCount());
        assertEquals("Ciao a tutti", firstText(page(pager)));

        ((ChatRoomsAdapter) pager.getAdapter()).sendMessage("   ");
        waitUntil(() -> view.sent.size() == 2);
        assertFalse(view.sent.get(1));
        assertEquals(3, page(pager).getMessageCount());
    }

    @Test
    public void anotherUsersMessageInAnotherRoomReachesTheScreen() throws Exception {
        connect();
        String other = guestToken();
        http("POST", "chat/rooms/calcio/messages", other, "{\"content\":\"Gol!\"}");
        // The poll is forced here so the test does not wait for the app's own polling.
        ChatService.getInstance(context).poll().toBlocking().first();
        waitUntil(() -> view.incoming.size() == 1);
        assertEquals("calcio", view.incoming.get(0).getRoomId());
        assertEquals("Gol!", view.incoming.get(0).content);
        // Seen once: the next poll hands on nothing new.
        ChatService.getInstance(context).poll().toBlocking().first();
        ShadowLooper.idleMainLooper();
        assertEquals(1, view.incoming.size());
    }

    @Test
    public void aMessageInAnotherRoomIsNotLostWhenARoomWithANewerOneIsOpened() throws Exception {
        connect();
        String other = guestToken();
        http("POST", "chat/rooms/calcio/messages", other, "{\"content\":\"Gol!\"}");
        http("POST", "chat/rooms/telegiornale/messages", other, "{\"content\":\"Ultim'ora\"}");
        // Loading telegiornale's messages first marks that room's message as seen, so the poll
        // below hands on only calcio's.
        ChatService.getInstance(context).getMessages("telegiornale").toBlocking().first();
        ChatService.getInstance(context).poll().toBlocking().first();
        waitUntil(() -> view.incoming.size() == 1);
        // The opened room's list shows its message already: only the other room's is handed on.
        ShadowLooper.idleMainLooper();
        assertEquals(1, view.incoming.size());
        assertEquals("Gol!", view.incoming.get(0).content);
    }

    @Test
    public void theDisclaimerOpensOnFirstEntryAndIsAcceptedOnce() {
        // Robolectric resets the app's preferences for each test, so the disclaimer starts out not
        // accepted.
        assertFalse(AppPreferences.isChatDisclaimerAccepted(context));
        chat = Robolectric.buildActivity(NewChatActivity.class).setup();
        // On the first entry, NewChatActivity starts the disclaimer before anything else.
        Intent first = shadowOf(chat.get()).getNextStartedActivity();
        assertEquals(ChatDisclaimerActivity.class.getName(), first.getComponent().getClassName());
        ChatDisclaimerActivity disclaimer = Robolectric.buildActivity(ChatDisclaimerActivity.class, first).setup().get();
        disclaimer.findViewById(R.id.chat_disclaimer_accept).performClick();
        assertTrue(disclaimer.isFinishing());
        assertTrue(AppPreferences.isChatDisclaimerAccepted(context));
    }

    @Test
    public void aBannedUserIsRefusedAndSeesTheBannedScreen() throws Exception {
        signIn("Disturbatore");
        connect();
        // The backend reports this nickname as banned at login.
        assertTrue(ChatUserManager.getInstance(context).isBanned());
        ViewPager pager = pager(rooms -> { });
        waitUntil(() -> view.joined.contains("baseRoom"));
        ((ChatRoomsAdapter) pager.getAdapter()).sendMessage("spam");
        waitUntil(() -> view.sent.size() == 1);
        assertFalse(view.sent.get(0));
        // The banned screen is started through the application, so it is read from the
        // application's started intents.
        Intent next = shadowOf(Robolectric.buildActivity(Activity.class).get().getApplication()).getNextStartedActivity();
        assertEquals(BannedActivity.class.getName(), next.getComponent().getClassName());
        BannedActivity banned = Robolectric.buildActivity(BannedActivity.class, next).setup().get();
        assertEquals(context.getString(R.string.chat_banned_you),
                ((TextView) banned.findViewById(R.id.banned_text)).getText().toString());
        // A banned user sees only the message, with no list of banned users.
        assertEquals(View.GONE, banned.findViewById(R.id.banned_list).getVisibility());
    }

    @Test
    public void aModeratorDeletesBansAndLiftsTheBan() throws Exception {
        String other = guestToken();
        String answer = http("POST", "chat/rooms/baseRoom/messages", other, "{\"content\":\"insulto\"}");
        // The message id and the author's user id are read out of the post answer with regular
        // expressions.
        long id = Long.parseLong(answer.replaceAll(".*\"id\":(\\d+).*", "$1"));
        int userId = Integer.parseInt(answer.replaceAll(".*\"user\":\\{\"id\":(\\d+).*", "$1"));
        // A guest is not allowed to delete, so the server answers 403.
        assertTrue(http("DELETE", "chat/messages/" + id, guestToken(), null).startsWith("403"));

        signIn("Redazione");
        connect();
        assertTrue(ChatUserManager.getInstance(context).isModerator());
        ViewPager pager = pager(rooms -> { });
        waitUntil(() -> view.joined.contains("baseRoom"));
        // Two seeded messages plus the insult make three; deleting the insult should bring the
        // count down to two.
        assertEquals(3, page(pager).getMessageCount());
        ChatRoomsAdapter adapter = (ChatRoomsAdapter) pager.getAdapter();
        adapter.deleteMessage(id);
        waitUntil(() -> page(pager).getMessageCount() == 2);

        adapter.banUser(userId, "Ospite" + userId, false);
        // The ban takes effect on the server, so the test keeps trying until the other user's post
        // is refused with 403; an IOException counts as not yet.
        waitUntil(() -> {
            try {
                return http("POST", "chat/rooms/baseRoom/messages", other, "{\"content\":\"ancora\"}").startsWith("403");
            } catch (Exception e) {
                return false;
            }
        });
        // Opened without extras, the banned screen lists the users banned so far; tapping the one
        // row lifts the ban, and the user can post again with 201.
        BannedActivity banned = Robolectric.buildActivity(BannedActivity.class).setup().get();
        RecyclerView list = banned.findViewById(R.id.banned_list);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 1600);
        View row = list.getChildAt(0);
        assertEquals("Ospite" + userId, ((TextView) row.findViewById(R.id.nickname)).getText().toString());
        row.findViewById(R.id.container).performClick();
        waitUntil(() -> list.getAdapter().getItemCount() == 0);
        assertTrue(http("POST", "chat/rooms/baseRoom/messages", other, "{\"content\":\"scusate\"}").startsWith("201"));
    }

    /** The chat screen as the app opens it, its disclaimer accepted, once the rooms are tabs and the shown room's messages are loaded. */
    private NewChatActivity screen() throws InterruptedException {
        // The disclaimer is accepted first so the screen does not divert to it. The wait covers
        // three tabs, the custom view on the last tab, and a loaded first page.
        AppPreferences.setChatDisclaimerAccepted(context);
        chat = Robolectric.buildActivity(NewChatActivity.class).setup();
        TabLayout tabs = chat.get().findViewById(R.id.tab_layout);
        ViewPager pager = chat.get().findViewById(R.id.view_pager);
        waitUntil(() -> tabs.getTabCount() == 3 && tabs.getTabAt(2).getCustomView() != null
                && page(pager) != null && page(pager).getMessageCount() > 0);
        return chat.get();
    }

    private static String tabTitle(TabLayout tabs, int i) {
        return ((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.message_logs_tab_layout_title)).getText().toString();
    }

    @Test
    public void theChatScreenShowsTheRoomsAsTabsAndTheChosenRoomsMessages() throws Exception {
        NewChatActivity screen = screen();
        TabLayout tabs = screen.findViewById(R.id.tab_layout);
        ViewPager pager = screen.findViewById(R.id.view_pager);
        assertEquals("Generale (0)", tabTitle(tabs, 0));
        assertEquals("Calcio (0)", tabTitle(tabs, 2));
        assertEquals("Stasera che film danno?", firstText(page(pager)));
        tabs.getTabAt(1).select();
        waitUntil(() -> "telegiornale".equals(page(pager).getRoom().roomId) && page(pager).getMessageCount() == 1);
        assertEquals("Notizie importanti oggi.", firstText(page(pager)));
    }

    @Test
    public void theChatScreenSendsTheTypedMessageButNotAnEmptyOne() throws Exception {
        NewChatActivity screen = screen();
        ChatRoomLayout page = page(screen.findViewById(R.id.view_pager));
        EditText input = screen.findViewById(R.id.et_write_message);
        // A blank message sets the prompt error on the input and leaves it enabled.
        input.setText("   ");
        screen.findViewById(R.id.send_message_btn).performClick();
        assertEquals(screen.getString(R.string.chat_prompt_text), input.getError().toString());
        assertTrue(input.isEnabled());

        input.setText("Ciao a tutti");
        screen.findViewById(R.id.send_message_btn).performClick();
        // After a send, the input is cleared and enabled again once the message is in the list.
        waitUntil(() -> page.getMessageCount() == 3 && input.getText().length() == 0 && input.isEnabled());
        assertEquals("Ciao a tutti", firstText(page));
        // The server holds the three messages as well.
        assertEquals(3, ChatService.getInstance(context).getMessages("baseRoom").toBlocking().first().size());
    }

    @Test
    public void aFailedLoginLeavesNoInputToWriteIn() throws Exception {
        // With nothing listening there, the login fails, so the input shows the start-a-topic hint
        // and both the input and the send button stay disabled.
        ApiConfig.baseUrl = "http://127.0.0.1:9/";  // nothing listens there
        AppPreferences.setChatDisclaimerAccepted(context);
        chat = Robolectric.buildActivity(NewChatActivity.class).setup();
        EditText input = chat.get().findViewById(R.id.et_write_message);
        waitUntil(() -> chat.get().getString(R.string.start_a_topic).equals(String.valueOf(input.getHint())));
        assertFalse(input.isEnabled());
        assertFalse(chat.get().findViewById(R.id.send_message_btn).isEnabled());
    }

    @Test
    public void aMessageForAnotherRoomNotifiesAndItsNotificationOpensThatRoom() throws Exception {
        NewChatActivity screen = screen();
        ViewPager pager = screen.findViewById(R.id.view_pager);
        String other = guestToken();
        http("POST", "chat/rooms/baseRoom/messages", other, "{\"content\":\"Eccomi\"}");
        http("POST", "chat/rooms/calcio/messages", other, "{\"content\":\"Gol!\"}");
        ChatService.getInstance(context).poll().toBlocking().first();
        // baseRoom's new message appears on the open page; only the calcio message, for a room not
        // shown, is posted as a notification.
        waitUntil(() -> page(pager).getMessageCount() == 3);
        List<Notification> posted = shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Gol!", posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // The notification's saved intent, delivered as a new intent, moves the pager to tab 2,
        // the calcio room.
        Intent open = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        screen.onNewIntent(open);
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void aProgramsChatDetailSendsItsMessageAboutTheProgramToTheChat() throws Exception {
        Program movie = lakeHouse();
        ChatDetailActivity detail = openChatDetail(movie);
        EditText text = detail.findViewById(R.id.et_message);
        // The text box starts with the question prefix and a space; the typed question is appended
        // after it.
        assertEquals(detail.getString(R.string.chat_ask_prefix) + " ", text.getText().toString());
        text.append("chi è il regista?");
        shadowOf(detail).clickMenuItem(R.id.action_send);
        waitUntil(detail::isFinishing);
        assertEquals(NewChatActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        // get(0) is the newest message in the room, the one just sent, with the program's title
        // and channel attached.
        ChatMessage sent = ChatService.getInstance(context).getMessages("baseRoom").toBlocking().first().get(0);
        assertEquals("#domanda chi è il regista?", sent.content);
        assertEquals("La casa sul lago", sent.attributes.getProgram().getTitle());
        assertEquals(movie.channel.getName(), sent.attributes.getProgram().getChannelName());
    }

    @Test
    public void aChatDetailWhoseSendFailsCanSendAgain() throws Exception {
        ChatDetailActivity detail = openChatDetail(lakeHouse());
        ApiConfig.baseUrl = "http://127.0.0.1:9/";  // nothing listens there
        RoboMenuItem send = new RoboMenuItem(R.id.action_send);
        // Sending turns the menu item off at once; after the failure it turns back on, and the
        // screen stays open.
        detail.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, send);
        assertFalse(send.isEnabled());
        waitUntil(send::isEnabled);
        assertFalse(detail.isFinishing());
    }

    private Program lakeHouse() {
        Program movie = null;
        // Finds the program by title in the listings; if several match, the last one wins, and if
        // none match the result is null.
        for (Program p : ServiceProvider.getInstance(context).service(ProgramService.class)
                .getProgramsInLine(Collections.<String, String>emptyMap()).toBlocking().single()) {
            if ("La casa sul lago".equals(p.title)) movie = p;
        }
        return movie;
    }

    private ChatDetailActivity openChatDetail(Program movie) {
        // The intent carries the program, its channel, mode 0 and a ChatMessageProgram built from
        // them.
        Intent intent = new Intent(context, ChatDetailActivity.class).putExtra("program", movie)
                .putExtra("channel", movie.channel).putExtra("mode", 0)
                .putExtra("chatMessageProgram", new ChatMessageProgram(movie.channel, movie, movie.movie));
        return Robolectric.buildActivity(ChatDetailActivity.class, intent).setup().get();
    }
}
