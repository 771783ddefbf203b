/*
 * Attaching a view starts the chat login. On success the user is stored, the view hears of the
 * login and the connection, and then the rooms load and incoming messages start reaching it. All
 * streams share one composite that detachView clears, so a later attach logs in again from the
 * start. Alongside the incoming stream, a poll runs every POLL_SECONDS seconds, and each poll's
 * failure is dropped so the timer keeps going.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

/**
 * Logs the user in to the chat, loads the rooms, and while a view is attached polls the other
 * users' new messages and hands each to the view.
 */
public class ChatPresenter extends BasePresenter<ChatView> {
    private static final String TAG = ChatPresenter.class.getSimpleName();
    static final int POLL_SECONDS = 5;

    private final ChatUserManager userManager;
    private final ChatService chatService;
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * connected is set by a successful login and cleared by a login failure or detach; failures of
     * the rooms or incoming streams only tell the view it is disconnected.
     */
    private boolean connected;
    private boolean loginPending;

    public ChatPresenter(ChatUserManager userManager, ChatService chatService) {
        this.userManager = userManager;
        this.chatService = chatService;
    }

    @Override
    public void attachView(ChatView view) {
        super.attachView(view);
        connect();
    }

    @Override
    public void detachView() {
        subscriptions.clear();
        connected = false;
        super.detachView();
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isLoginPending() {
        return loginPending;
    }

    private void connect() {
        loginPending = true;
        subscriptions.add(chatService.login()
                .observeOn(UiSchedulers.mainThread())
                .subscribe(user -> {
                    // The user is stored and the flags updated even when the view has already
                    // gone.
                    userManager.setUser(user);
                    loginPending = false;
                    connected = true;
                    if (!isViewAttached()) return;
                    getView().onUserEvent(new UserEvent(UserEvent.Type.LOGIN, user));
                    getView().onConnected();
                    // Rooms and the incoming stream start only after a successful login with a
                    // view attached.
                    loadRooms();
                    listen();
                }, error -> {
                    AppLog.error(TAG, "chat login", error);
                    loginPending = false;
                    connected = false;
                    if (!isViewAttached()) return;
                    getView().onDisconnected();
                    getView().onLoginError();
                }));
    }

    private void loadRooms() {
        subscriptions.add(chatService.getRooms()
                .observeOn(UiSchedulers.mainThread())
                .subscribe(rooms -> {
                    if (isViewAttached()) getView().onRoomsLoaded(rooms);
                }, error -> {
                    AppLog.error(TAG, "chat rooms", error);
                    if (isViewAttached()) getView().onDisconnected();
                }));
    }

    private void listen() {
        subscriptions.add(chatService.incoming()
                .observeOn(UiSchedulers.mainThread())
                .subscribe(message -> {
                    if (isViewAttached()) getView().handleIncomingMessage(new ChatMessageEvent(message));
                }, error -> {
                    AppLog.error(TAG, "chat incoming", error);
                    if (isViewAttached()) getView().onDisconnected();
                }));
        // onBackpressureDrop discards ticks while a poll is still running, concatMap runs polls
        // one after another, and onErrorResumeNext turns a failed poll into an empty one so the
        // interval is never ended.
        subscriptions.add(Observable.interval(POLL_SECONDS, TimeUnit.SECONDS)
                .onBackpressureDrop()
                .concatMap(tick -> chatService.poll().onErrorResumeNext(Observable.empty()))
                .subscribe(messages -> { }, error -> AppLog.error(TAG, "chat poll", error)));
    }
}
