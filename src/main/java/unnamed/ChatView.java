/*
 * Calls the chat presenter makes on its screen for connection, login, rooms and their state, user
 * counts and incoming messages.
 */
package unnamed;

import java.util.List;

import it.ixnenex.sgtv.model.v2.ChatRoom;

/** What the chat presenter tells its screen. */
public interface ChatView {
    void onUserEvent(UserEvent event);

    void onConnected();

    void onDisconnected();

    void onRoomsLoaded(List<ChatRoom> rooms);

    void onRoomStateChanged(ChatRoom room, boolean isOpening);

    void onUsersCountChanged(String roomId, int usersCount);

    void onLoginSuccess();

    void onLoginError();

    void handleIncomingMessage(ChatMessageEvent event);
}
