/*
 * Feeds a ViewPager one ChatRoomLayout per room. Pages are built in instantiateItem and released
 * in destroyItem, and the pages map holds them by room id in the meantime, so the enabled state
 * and release() reach every live page. setPrimaryItem records the shown page as current, and
 * sendMessage, deleteMessage and showMessage forward to it; they do nothing while no page is
 * current. updateRooms swaps the list and makes the pager check each page again through
 * getItemPosition, which drops pages whose room has gone.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import it.ixnenex.sgtv.model.v2.ChatRoom;
import it.ixnenex.sgtv.ui.chat.ChatRoomLayout;

/** One page (a ChatRoomLayout) for each chat room; what the chat screen does goes to the shown room. */
public class ChatRoomsAdapter extends PagerAdapter {

    /** Told when the rooms change after the first load. */
    public interface Listener {
        void onRoomsUpdated(List<ChatRoom> rooms);
    }

    /**
     * Tag for the log line written when a ban fails.
     */
    private static final String TAG = ChatRoomsAdapter.class.getSimpleName();

    private final Context context;
    private final Listener listener;
    private final ChatRoomLayout.ChatRoomListener chatListener;
    private List<ChatRoom> rooms;
    /**
     * Live pages by room id; two rooms with the same id share one entry, and the later page
     * replaces the earlier.
     */
    private final Map<String, ChatRoomLayout> pages = new HashMap<>();
    /**
     * Null until the pager first calls setPrimaryItem, and again after that page is destroyed or
     * release() runs.
     */
    private ChatRoomLayout current;
    /**
     * Remembered so that pages created later start in the same state as the live ones.
     */
    private boolean enabled = true;

    public ChatRoomsAdapter(Context context, List<ChatRoom> rooms, Listener listener, ChatRoomLayout.ChatRoomListener chatListener) {
        this.context = context;
        // The adapter keeps its own copy, so the caller's list can change without touching
        // getCount.
        this.rooms = new ArrayList<>(rooms);
        this.listener = listener;
        this.chatListener = chatListener;
    }

    @Override
    public int getCount() {
        return rooms.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return rooms.get(position).name;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page object is its own view, so identity is the whole check.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ChatRoom room = rooms.get(position);
        ChatRoomLayout page = new ChatRoomLayout(context, room, chatListener);
        // A page created while the chat is disabled, such as offline, starts disabled too.
        page.setEnabled(enabled);
        pages.put(room.roomId, page);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ChatRoomLayout page = (ChatRoomLayout) object;
        container.removeView(page);
        // The view is detached first, then the page releases its resources and leaves the map, so
        // setRoomsEnabled and release() no longer reach it.
        page.release();
        pages.remove(page.getRoom().roomId);
        // Clears current so the forwarded actions don't reach a destroyed page.
        if (current == page) current = null;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        current = (ChatRoomLayout) object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Looks the page's room up in the current list. When it is not found, POSITION_NONE makes
        // the pager destroy the page; otherwise the page moves to the room's new index.
        int position = rooms.indexOf(((ChatRoomLayout) object).getRoom());
        return position < 0 ? POSITION_NONE : position;
    }

    /** The shown room's page. */
    public ChatRoomLayout getCurrentPage() {
        return current;
    }

    public void sendMessage(String text) {
        if (current != null) current.sendMessage(text);
    }

    public void deleteMessage(long id) {
        if (current != null) current.deleteMessage(id);
    }

    public void showMessage(long id) {
        if (current != null) current.showMessage(id);
    }

    public void banUser(int userId, String nickname, boolean device) {
        // Not tied to the shown page. The result comes back on the main thread so the Toast can
        // show; a failure is only logged.
        ChatService.getInstance(context).banUser(userId, nickname, device)
                .observeOn(UiSchedulers.mainThread())
                .subscribe(done -> Toast.makeText(context, context.getString(R.string.chat_user_banned, nickname), Toast.LENGTH_SHORT).show(),
                        error -> AppLog.error(TAG, "ban", error));
    }

    /** Marks the room with this id as joined or not. */
    public void updateRoom(String roomId, boolean joined) {
        // Changes each matching room in place and notifies neither the pager nor the listener.
        for (ChatRoom room : rooms) {
            if (room.roomId.equals(roomId)) {
                room.joinStatus = joined ? ChatRoom.JOIN_STATUS_JOINED : ChatRoom.JOIN_STATUS_NOT_JOINED;
            }
        }
    }

    public void updateRoomState(ChatRoom room, boolean isOpening) {
        // An opening room counts as joined and a closing one as not joined.
        updateRoom(room.roomId, isOpening);
    }

    public void updateRooms(List<ChatRoom> rooms) {
        this.rooms = new ArrayList<>(rooms);
        // The pager must hear of the change before the listener, so that getItemPosition sees the
        // new list.
        notifyDataSetChanged();
        listener.onRoomsUpdated(this.rooms);
    }

    public void setConnected(boolean connected) {
        // Being connected maps straight to the enabled state of the pages.
        setRoomsEnabled(connected);
    }

    public void setRoomsEnabled(boolean enabled) {
        this.enabled = enabled;
        for (ChatRoomLayout page : pages.values()) page.setEnabled(enabled);
    }

    public void release() {
        // Releases the pages but leaves their views in the container and sends no
        // notifyDataSetChanged.
        for (ChatRoomLayout page : pages.values()) page.release();
        pages.clear();
        current = null;
    }
}
