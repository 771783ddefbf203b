package unnamed;

/**
 * A row of the navigation drawer's list: the header (view type 2: the user's nickname and
 * notification count), a section title (1), or a menu item (0: its id, text and icon).
 */
public class DrawerEntry {
    private final int viewType;
    private final int entryId;
    private final String text;
    private final int icon;
    private final String nickname;
    private final boolean sgtvUser;
    private final int notifsCount;

    public DrawerEntry(int viewType, int entryId, String text, int icon, String nickname, boolean sgtvUser, int notifsCount) {
        this.viewType = viewType;
        this.entryId = entryId;
        this.text = text;
        this.icon = icon;
        this.nickname = nickname;
        this.sgtvUser = sgtvUser;
        this.notifsCount = notifsCount;
    }

    public int getViewType() {
        return viewType;
    }

    public int getEntryId() {
        return entryId;
    }

    public String getText() {
        return text;
    }

    public String getSectionText() {
        return text;
    }

    public int getIcon() {
        return icon;
    }

    public String getNickname() {
        return nickname;
    }

    public boolean isSgtvUser() {
        return sgtvUser;
    }

    public int getNotifsCount() {
        return notifsCount;
    }
}
