package unnamed;

import java.util.Date;

/** One message of a chat room, optionally about a program (attributes.getProgram()). */
public class ChatMessage {
    public long id;
    public String roomId;
    public String content;
    public Date when;
    public ChatUser user;
    public RoomResource attributes;

    public ChatMessage() {
    }

    public ChatMessage(String content, RoomResource attributes) {
        this.content = content;
        this.attributes = attributes;
    }

    public String getRoomId() {
        return roomId;
    }
}
