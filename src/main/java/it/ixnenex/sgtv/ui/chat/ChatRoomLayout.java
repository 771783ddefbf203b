/*
 * Builds one room's message list in code, fills it once from the chat service, then appends each
 * incoming message whose room id matches. Sends and deletes go through the same service; their
 * results are applied to the adapter on the main thread and reported to the listener. Every stream
 * is held in one CompositeSubscription, so release must be called when the page is dropped.
 */
package it.ixnenex.sgtv.ui.chat;

import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import it.ixnenex.sgtv.adapter.ChatAdapter;
import it.ixnenex.sgtv.model.v2.ChatRoom;
import retrofit2.HttpException;
import rx.subscriptions.CompositeSubscription;
import unnamed.AppLog;
import unnamed.ChatMessage;
import unnamed.ChatService;
import unnamed.R;
import unnamed.UiSchedulers;

/**
 * One chat room's page: its messages, newest on top, with the other users' new messages added as
 * they come. Sending, deleting and the room's joining are reported to the ChatRoomListener.
 */
public class ChatRoomLayout extends FrameLayout implements ChatAdapter.ChatMessageListener {

    /** What a room page tells the chat screen. */
    public interface ChatRoomListener {
        /** The room with this id is joined (its messages are loaded). */
        void onNicknameChanged(String roomId);

        void onMessageSelected(ChatMessage message);

        /**
         * True once the server has returned the sent message, false on any failure.
         */
        void onMessageSent(boolean result);

        String requestNickname();
    }

    private static final String TAG = ChatRoomLayout.class.getSimpleName();

    private final ChatRoom room;
    private final ChatRoomListener listener;
    private final ChatService chatService;
    private final RecyclerView list;
    private final LinearLayoutManager layoutManager;
    private final ChatAdapter adapter;
    /**
     * Holds the load, incoming, send and delete streams; release clears all of them.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public ChatRoomLayout(Context context, ChatRoom room, ChatRoomListener listener) {
        super(context);
        this.room = room;
        this.listener = listener;
        this.chatService = ChatService.getInstance(context);
        list = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        list.setLayoutManager(layoutManager);
        adapter = new ChatAdapter(context, new ArrayList<>(), this);
        list.setAdapter(adapter);
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        load();
        // The incoming stream carries every room's messages. The filter keeps only those whose
        // room id equals this room's, so a message with a null room id is dropped instead of
        // throwing.
        subscriptions.add(chatService.incoming()
                .filter(m -> room.roomId.equals(m.getRoomId()))
                .observeOn(UiSchedulers.mainThread())
                .subscribe(adapter::addMessage, error -> AppLog.error(TAG, "room incoming", error)));
    }

    public ChatRoom getRoom() {
        return room;
    }

    public int getMessageCount() {
        return adapter.getItemCount();
    }

    private void load() {
        subscriptions.add(chatService.getMessages(room.roomId)
                .observeOn(UiSchedulers.mainThread())
                .subscribe(messages -> {
                    // The messages are copied into a new list, so the adapter does not hold the
                    // service's list.
                    adapter.setMessages(new ArrayList<>(messages));
                    // The listener hears the room id only after a successful load; a failed load
                    // is only logged.
                    listener.onNicknameChanged(room.roomId);
                }, error -> AppLog.error(TAG, "room messages", error)));
    }

    public void sendMessage(String text) {
        // The adapter shows the message the server returns, not the one built here.
        subscriptions.add(chatService.sendMessage(room.roomId, new ChatMessage(text, null))
                .observeOn(UiSchedulers.mainThread())
                .subscribe(message -> {
                    adapter.addMessage(message);
                    list.scrollToPosition(0);
                    listener.onMessageSent(true);
                }, error -> {
                    AppLog.error(TAG, "send message", error);
                    listener.onMessageSent(false);
                    // The server refuses a banned user's messages: the banned screen says so.
                    if (error instanceof HttpException && ((HttpException) error).code() == 403) {
                        getContext().startActivity(new Intent(getContext(), BannedActivity.class));
                    }
                }));
    }

    public void deleteMessage(long id) {
        subscriptions.add(chatService.deleteMessage(id)
                .observeOn(UiSchedulers.mainThread())
                .subscribe(done -> {
                    // The adapter is handed a fresh message that carries only the deleted id; no
                    // other field is set.
                    ChatMessage deleted = new ChatMessage();
                    deleted.id = id;
                    adapter.removeMessage(deleted);
                }, error -> Toast.makeText(getContext(), R.string.chat_service_offline, Toast.LENGTH_SHORT).show()));
    }

    public void showMessage(long id) {
        int position = adapter.findPositionById(id);
        // A negative position means the id is not in the list, and the call does nothing.
        if (position >= 0) list.scrollToPosition(position);
    }

    public void release() {
        // clear, unlike unsubscribe, leaves the composite usable, so a later send or delete on
        // this page still subscribes.
        subscriptions.clear();
    }

    @Override
    public void onMessageClick(ChatMessage message) {
        listener.onMessageSelected(message);
    }

    @Override
    public String getNickname() {
        // The adapter's nickname request is passed through to the listener each time it is made.
        return listener.requestNickname();
    }
}
