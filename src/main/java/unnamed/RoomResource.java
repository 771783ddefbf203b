package unnamed;

import it.ixnenex.sgtv.model.chat.ChatMessageProgram;

/** What a chat message carries besides its text: the program it is about, if any. */
public class RoomResource {
    private ChatMessageProgram program;

    public ChatMessageProgram getProgram() {
        return program;
    }

    public void setProgram(ChatMessageProgram program) {
        this.program = program;
    }
}
