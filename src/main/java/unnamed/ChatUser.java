package unnamed;

/** A chat participant as the chat server sends it: the current user (with its role) or a message's sender. */
public class ChatUser {
    public int id;
    public String nickname;
    public boolean isAdmin;
    public boolean isModerator;
    public boolean banned;

    public String getNickname() {
        return nickname;
    }
}
