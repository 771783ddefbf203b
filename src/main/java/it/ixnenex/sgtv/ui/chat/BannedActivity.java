/*
 * Picks one of two views from the user's moderator flag. Non-moderators get a fixed message and a
 * hidden list. Moderators get the banned users, fetched from the chat service into a list whose
 * rows lift a ban when tapped. The activity's users list is shared with the adapter, so every
 * change to it is followed by a notify call.
 */
package it.ixnenex.sgtv.ui.chat;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import it.ixnenex.sgtv.adapter.BannedUserAdapter;
import unnamed.AppLog;
import unnamed.BaseActivity;
import unnamed.ChatService;
import unnamed.ChatUser;
import unnamed.ChatUserManager;
import unnamed.R;
import unnamed.UiSchedulers;

/**
 * The banned screen: a banned user reads that it can't write any more; a moderator sees the banned
 * users, and a tap on one lifts the ban.
 */
public class BannedActivity extends BaseActivity implements BannedUserAdapter.BannedUserClickListener {
    private static final String TAG = BannedActivity.class.getSimpleName();

    /**
     * The adapter is given this same list, so the list is filled and trimmed in place here and
     * never replaced.
     */
    private final ArrayList<ChatUser> users = new ArrayList<>();
    private BannedUserAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banned);
        setupToolbar();
        showHomeAsUp();
        TextView text = findViewById(R.id.banned_text);
        RecyclerView list = findViewById(R.id.banned_list);
        ChatUserManager userManager = ChatUserManager.getInstance(this);
        if (!userManager.isModerator()) {
            setToolbarTitle(getString(R.string.chat_name));
            text.setText(R.string.chat_banned_you);
            list.setVisibility(View.GONE);
            // Returning here leaves adapter null and fetches nothing.
            return;
        }
        setToolbarTitle(getString(R.string.blocked_user));
        text.setText(R.string.chat_banned_list);
        adapter = new BannedUserAdapter(users, this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        ChatService.getInstance(this).getBannedUsers()
                .observeOn(UiSchedulers.mainThread())
                .subscribe(banned -> {
                    // The list is cleared before addAll, so a repeated emission replaces the
                    // contents instead of appending to them.
                    users.clear();
                    users.addAll(banned);
                    adapter.notifyDataSetChanged();
                }, error -> AppLog.error(TAG, "banned users", error));
    }

    @Override
    public void onUserClick(ChatUser user) {
        ChatService.getInstance(this).unbanUser(user.id)
                .observeOn(UiSchedulers.mainThread())
                .subscribe(done -> {
                    // The row is looked up again after the unban returns, since its position may
                    // have moved in the meantime; -1 means it is no longer listed, and nothing is
                    // removed.
                    int position = users.indexOf(user);
                    if (position >= 0) {
                        users.remove(position);
                        adapter.notifyItemRemoved(position);
                    }
                }, error -> AppLog.error(TAG, "unban", error));
    }
}
