/*
 * Shows a list of ChatUser entries as nickname rows and reports a tap on a row to a
 * BannedUserClickListener. The adapter itself is the click listener of every row. Each holder's
 * container is wired to it once, at creation. Every bind stores the current ChatUser in the
 * container's tag, and onClick reads it back from there.
 */
package it.ixnenex.sgtv.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.ixnenex.sgtv.R;

import java.util.ArrayList;

import unnamed.ChatUser;

public class BannedUserAdapter extends RecyclerView.Adapter<BannedUserAdapter.ViewHolder> implements View.OnClickListener {

    private final BannedUserClickListener listener;
    private final ArrayList<ChatUser> users;

    public BannedUserAdapter(ArrayList<ChatUser> users, BannedUserClickListener listener) {
        // The list is kept by reference, so changes the caller makes only appear after the adapter
        // is notified.
        this.users = users;
        this.listener = listener;
    }

    @NonNull
    @Override
    public BannedUserAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(2131493106, parent, false);
        BannedUserAdapter.ViewHolder viewHolder = new BannedUserAdapter.ViewHolder(view);
        viewHolder.container.setOnClickListener(this);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull BannedUserAdapter.ViewHolder holder, int position) {
        ChatUser user = users.get(position);
        // The tag is rewritten on every bind, so a recycled holder reports the user it shows now,
        // not the one it first displayed.
        holder.container.setTag(user);
        holder.nickname.setText(user.nickname);
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    @Override
    public void onClick(View v) {
        listener.onUserClick((ChatUser) v.getTag());
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.container)
        View container;
        @BindView(R.id.nickname)
        TextView nickname;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface BannedUserClickListener {
        void onUserClick(ChatUser user);
    }
}
