/*
 * Shows chat rooms as rows with a name, user count, cover image and joined indicator. A tap passes
 * the row's room id and view to a RoomClickListener. The adapter owns its room list. setRooms
 * copies the caller's rooms into it, while setRoomJoined, updateUsersCount and setAllJoined edit
 * the list or the rooms in it and send the narrowest notify call each can. Image loads go through
 * a shared ImageLoader, are tagged with the cache key given at construction, and are cancelled
 * when a row is recycled.
 */
package it.ixnenex.sgtv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.model.ImageUrlBuilder;
import it.ixnenex.sgtv.model.v2.ChatRoom;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.ImageLoader;
import unnamed.AppLog;

public class HomePageChatAdapter extends RecyclerView.Adapter<HomePageChatAdapter.ViewHolder> implements View.OnClickListener {

    private static final String TAG = HomePageChatAdapter.class.getSimpleName();

    private final RoomClickListener listener;
    private List<ChatRoom> rooms = new ArrayList<>();
    private final ImageLoader imageLoader;
    private final Integer imageSize;
    private final String cacheKey;

    public HomePageChatAdapter(Context context, RoomClickListener listener, String cacheKey) {
        this.listener = listener;
        this.imageSize = context.getResources().getDimensionPixelSize(2131165289);
        this.imageLoader = ImageLoader.get(context);
        this.cacheKey = cacheKey;
    }

    @Override
    public void onClick(View v) {
        // The main container's tag holds the room id set in onBindViewHolder, and the tapped view
        // itself is passed as the shared element.
        listener.onRoomClick((String) v.getTag(), v);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(2131493113, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onViewRecycled(ViewHolder holder) {
        // Cancels any load still pending for this row's image before the holder is reused for
        // another room.
        imageLoader.cancelRequest(holder.ivChatRoom);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int i) {
        // Binds the name and user count, then the cover. The cover is the first program's image
        // only for rooms other than baseRoom that have at least one program; every other room gets
        // a fixed drawable.
        ChatRoom room = rooms.get(i);
        holder.tvRoomTitle.setText(room.name);
        holder.tvRoomPersons.setText(String.valueOf(room.usersCount));

        // program cover for rooms with programs, placeholder otherwise
        (!room.roomId.equals("baseRoom") && room.programs != null && room.programs.length != 0
                ? imageLoader.load(ImageUrlBuilder.buildUrl(0, room.programs[0].id, 1, imageSize))
                : imageLoader.load(2131230920))
                .tag(cacheKey)
                .into(holder.ivChatRoom);

        // set joined state indicator
        holder.chatStatus.setEnabled(room.isJoined());
        // The room id goes in the tag and the listener is set on every bind, so a recycled row
        // reports the room it shows now.
        holder.mainContainer.setTag(room.roomId);
        holder.mainContainer.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return rooms == null ? 0 : rooms.size();
    }

    public void setRooms(List<ChatRoom> rooms) {
        // A null list is logged and ignored, and the rooms already shown stay.
        if (rooms == null) {
            AppLog.d(TAG, "chatroom list is null");
            return;
        }
        this.rooms.clear();
        // Only the list is copied. The ChatRoom objects are shared, so updateUsersCount and
        // setAllJoined also change the caller's rooms.
        this.rooms.addAll(new ArrayList<>(rooms));
        notifyDataSetChanged();
    }

    public void setRoomJoined(ChatRoom room, boolean joined) {
        if (rooms == null)
            return;
        // add when not already in the list
        if (joined && !containsRoom(room.roomId)) {
            // A joined room already present by roomId is left alone; a new one is appended at the
            // end.
            rooms.add(room);
            notifyItemInserted(rooms.indexOf(room));
        } else if (!joined) {
            // Leaving removes the first room with a matching roomId. The position is taken before
            // iterator.remove(), so notifyItemRemoved gets the index the row had.
            Iterator<ChatRoom> iterator = rooms.iterator();
            while (iterator.hasNext()) {
                ChatRoom r = iterator.next();
                if (r.roomId.equals(room.roomId)) {
                    int pos = rooms.indexOf(r);
                    iterator.remove();
                    notifyItemRemoved(pos);
                    break;
                }
            }
        }
    }

    /**
     * Updates the count on the first room with this id and rebinds only that row; an unknown id
     * changes nothing.
     */
    public void updateUsersCount(String roomId, int userCount) {
        if (rooms == null)
            return;
        for (ChatRoom r : rooms) {
            if (r.roomId.equals(roomId)) {
                r.usersCount = userCount;
                notifyItemChanged(rooms.indexOf(r));
                break;
            }
        }
    }

    /**
     * Sets joinStatus on every room, then rebinds all rows so each chatStatus follows isJoined().
     */
    public void setAllJoined(boolean joined) {
        if (rooms == null)
            return;
        for (ChatRoom r : rooms) {
            r.joinStatus = joined ? ChatRoom.JOIN_STATUS_JOINED : ChatRoom.JOIN_STATUS_NOT_JOINED;
        }
        notifyDataSetChanged();
    }

    private boolean containsRoom(String roomId) {
        for (ChatRoom r : rooms) {
            if (r.roomId.equals(roomId))
                return true;
        }
        return false;
    }

    public interface RoomClickListener {
        void onRoomClick(String roomId, View sharedElement);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_room_title)
        TextView tvRoomTitle;
        @BindView(R.id.tv_room_persons)
        TextView tvRoomPersons;
        @BindView(R.id.iv_chat_room)
        ImageView ivChatRoom;
        @BindView(R.id.chat_status)
        View chatStatus;
        @BindView(R.id.main_container)
        View mainContainer;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
