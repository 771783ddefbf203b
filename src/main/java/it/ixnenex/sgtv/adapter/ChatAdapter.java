/*
 * Shows chat messages in a RecyclerView and reports taps on a message through a
 * ChatMessageListener. The same listener supplies the nickname that tells own messages from
 * others'. Each row holds two parallel bubbles. onBindViewHolder fills both with the same text,
 * time and user color. It then shows the plain bubble for own messages and the Left bubble for
 * everyone else, and styles the background, text colors and an optional program card to match. The
 * message list is shared by reference: addMessage and removeMessage edit it in place, and
 * setMessages swaps it. Each change is followed by the matching notify call.
 */
package it.ixnenex.sgtv.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.model.ImageUrlBuilder;

import java.text.SimpleDateFormat;
import java.util.List;

import unnamed.ChatMessage;
import unnamed.ChatUtils;
import unnamed.DateUtils;
import unnamed.DrawableUtils;
import unnamed.ImageLoader;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * Both formats are built once and reused for every bind; timeFormat also formats the program's
     * start time in the card.
     */
    private final SimpleDateFormat timeFormat, dateTimeFormat;
    private final ChatMessageListener listener;
    private final ImageLoader imageLoader;
    /**
     * Not final because setMessages replaces it; getItemCount treats null as an empty list.
     */
    private List<ChatMessage> messages;
    private final Context context;

    public ChatAdapter(Context context, List<ChatMessage> messages, ChatMessageListener listener) {
        this.messages = messages;
        this.context = context;
        this.listener = listener;
        this.timeFormat = DateUtils.createFormat("HH:mm"); // H - hours in day
        // MM - month, d - day
        this.dateTimeFormat = DateUtils.createFormat("d/MM HH:mm");

        this.imageLoader = ImageLoader.get(context);
    }

    @NonNull
    @Override
    public ChatAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(2131493112, viewGroup, false);
        // The adapter is passed in as click listener and the holder wires it to both bubbles, so
        // one listener serves every row.
        ChatAdapter.ViewHolder viewHolder = new ChatAdapter.ViewHolder(view, this);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ChatAdapter.ViewHolder holder, int position) {
        // 1. Retrieve message
        ChatMessage message = messages.get(position);
        // Both bubbles carry the message as tag, because either one may be the visible, clickable
        // bubble depending on who sent it.
        holder.messageContainer.setTag(message);
        holder.messageContainerLeft.setTag(message);
        holder.tvMessage.setText(message.content);
        holder.tvMessageLeft.setText(message.content);
        holder.tvUser.setText(message.user.nickname);
        holder.tvUserLeft.setText(message.user.nickname);
        // Time text has three forms. Today shows only HH:mm, such as 09:05. Yesterday puts a
        // string resource and a space before that time. Anything older uses d/MM HH:mm, with the
        // day unpadded and the month always two digits.
        if (DateUtils.isSameDay(message.when, DateUtils.today())) {
            holder.tvTime.setText(timeFormat.format(message.when));
            holder.tvTimeLeft.setText(timeFormat.format(message.when));
        } else if (DateUtils.isYesterday(message.when)) {
            holder.tvTime.setText(String.format("%s %s",
                    context.getResources().getString(2131821346),
                    timeFormat.format(message.when)));
            holder.tvTimeLeft.setText(String.format("%s %s",
                    context.getResources().getString(2131821346),
                    timeFormat.format(message.when)));
        } else {
            holder.tvTime.setText(dateTimeFormat.format(message.when));
            holder.tvTimeLeft.setText(dateTimeFormat.format(message.when));
        }
        // 2. Update color of username
        holder.tvUser.setTextColor(ChatUtils.getInstance(context).getUserColor(message));
        holder.tvUserLeft.setTextColor(ChatUtils.getInstance(context).getUserColor(message));

        // 3. Set color and other attributes from source
        if (ChatUtils.isOwnMessage(listener.getNickname(), message)) {
            // left box
            holder.messageContainerLeft.setVisibility(View.GONE);

            // Both visibilities are set on every bind, because a recycled holder may still show
            // the other bubble from its previous message.
            holder.messageContainer.setVisibility(View.VISIBLE);

            // background color
            DrawableUtils.setBackground(holder.messageContainer, DrawableUtils.getTintedDrawable(context, 2131230859, 2131099705));

            // fgcolor
            holder.tvMessage.setTextColor(Color.BLACK);
            holder.tvTime.setTextColor(Color.BLACK);

            // add image if present
            if (message.attributes != null && message.attributes.getProgram() != null) {
                // The card is shown only when both attributes and a program are present. The else
                // branch hides it, so a recycled row does not keep an earlier card.
                holder.programContainer.setVisibility(View.VISIBLE);

                // The cover URL is built from the program's movie identifier and loaded into
                // ivCover through the shared imageLoader.
                imageLoader.load(ImageUrlBuilder.buildUrl(
                        5,
                        message.attributes.getProgram().getMovieIdentifier()))
                        .fit()
                        .into(holder.ivCover);
                holder.tvProgramTitle.setText(message.attributes.getProgram().getTitle());
                // Details read as channel and start time joined by a dash, a blank line, the
                // genres, a blank line, then country and year separated by a space. The last three
                // pass through nullToEmpty, so a missing value leaves a gap instead of printing
                // null.
                holder.tvProgramDetails.setText(String.format("%s - %s\n\n%s\n\n%s %s",
                        message.attributes.getProgram().getChannelName(),
                        timeFormat.format(message.attributes.getProgram().getStartDate()),
                        nullToEmpty(message.attributes.getProgram().getMovieGenres()),
                        nullToEmpty(message.attributes.getProgram().getMovieCountry()),
                        nullToEmpty(message.attributes.getProgram().getMovieYear()))
                        );

                holder.tvProgramTitle.setTextColor(Color.BLACK);
                holder.tvProgramDetails.setTextColor(Color.BLACK);
            } else {
                holder.programContainer.setVisibility(View.GONE);
            }
        } else {
            // show left box
            holder.messageContainerLeft.setVisibility(View.VISIBLE);

            holder.messageContainer.setVisibility(View.GONE);

            // Same card logic as for own messages, but it fills the Left views and colors the
            // title and details by the sender's admin flag.
            if (message.attributes != null && message.attributes.getProgram() != null) {
                holder.programContainerLeft.setVisibility(View.VISIBLE);

                imageLoader.load(ImageUrlBuilder.buildUrl(
                        5,
                        message.attributes.getProgram().getMovieIdentifier()))
                        .fit()
                        .into(holder.ivCoverLeft);
                holder.tvProgramTitleLeft.setText(message.attributes.getProgram().getTitle());
                holder.tvProgramDetailsLeft.setText(String.format("%s - %s\n\n%s\n\n%s %s",
                        message.attributes.getProgram().getChannelName(),
                        timeFormat.format(message.attributes.getProgram().getStartDate()),
                        nullToEmpty(message.attributes.getProgram().getMovieGenres()),
                        nullToEmpty(message.attributes.getProgram().getMovieCountry()),
                        nullToEmpty(message.attributes.getProgram().getMovieYear()))
                );

                if (message.user.isAdmin) {
                    holder.tvProgramTitleLeft.setTextColor(Color.BLACK);
                    holder.tvProgramDetailsLeft.setTextColor(Color.BLACK);
                } else {
                    holder.tvProgramTitleLeft.setTextColor(Color.WHITE);
                    holder.tvProgramDetailsLeft.setTextColor(Color.WHITE);
                }
            } else {
                holder.programContainerLeft.setVisibility(View.GONE);
            }

            // The left bubble's tint and text colors switch on isAdmin. Non-admin senders get one
            // tint with white text, admins get another with black text. These match the program
            // card colors chosen above.
            if (!message.user.isAdmin) {
                // background color
                DrawableUtils.setBackground(holder.messageContainerLeft, DrawableUtils.getTintedDrawable(context, 2131230860, 2131099686));

                // fgcolor to white
                holder.tvMessageLeft.setTextColor(Color.WHITE);
                holder.tvTimeLeft.setTextColor(Color.WHITE);
            } else {
                DrawableUtils.setBackground(holder.messageContainerLeft, DrawableUtils.getTintedDrawable(context, 2131230860, 2131099910));

                // fgcolor to black
                holder.tvMessageLeft.setTextColor(Color.BLACK);
                holder.tvTimeLeft.setTextColor(Color.BLACK);
            }
        }
    }

    /**
     * TextUtils.isEmpty is true for both null and an empty string, so either one gives ""; any
     * other string is returned unchanged.
     */
    private String nullToEmpty(String str) {
        return TextUtils.isEmpty(str) ? "" : str;
    }

    /**
     * Stores the new list reference rather than a copy, then rebinds every row, because the
     * adapter cannot tell which items changed.
     */
    public void setMessages(List<ChatMessage> messages) {
        this.messages = messages;
        notifyDataSetChanged();
    }

    public void addMessage(ChatMessage message) {
        // append at begin
        messages.add(0, message);
        // Only position 0 is announced, so existing rows shift down by one without a full rebind.
        notifyItemRangeInserted(0, 1);
    }

    /**
     * Removes the first message whose id equals message.id and notifies only that position. A null
     * message or no match changes nothing, and null entries in the list are skipped.
     */
    public void removeMessage(ChatMessage message) {
        if (message == null)
            return;
        for (ChatMessage m : messages) {
            if (m == null)
                continue;
            if (m.id == message.id) {
                int position = messages.indexOf(m);
                // The loop breaks right after the removal, so the for-each iterator never advances
                // over the changed list.
                messages.remove(position);
                notifyItemRemoved(position);
                break;
            }
        }
    }

    /**
     * Returns the index of the first message with the given id, or -1 when none matches.
     */
    public int findPositionById(long messageId) {
        for (ChatMessage m : messages) {
            if (m.id == messageId)
                return messages.indexOf(m);
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public void onClick(View v) {
        // The view's tag is the message set in onBindViewHolder; when there is no listener, the
        // tap is ignored.
        if (listener != null)
            listener.onMessageClick((ChatMessage) v.getTag());
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.messageContainer)
        LinearLayout messageContainer;
        @BindView(R.id.messageContainerLeft)
        LinearLayout messageContainerLeft;
        @BindView(R.id.tvMessage)
        TextView tvMessage;
        @BindView(R.id.tvUser)
        TextView tvUser;
        @BindView(R.id.tvTime)
        TextView tvTime;
        @BindView(R.id.tvMessageLeft)
        TextView tvMessageLeft;
        @BindView(R.id.tvUserLeft)
        TextView tvUserLeft;
        @BindView(R.id.tvTimeLeft)
        TextView tvTimeLeft;
        @BindView(R.id.tv_program_details)
        TextView tvProgramDetails;
        @BindView(R.id.tv_program_title)
        TextView tvProgramTitle;
        @BindView(R.id.tv_program_details_left)
        TextView tvProgramDetailsLeft;
        @BindView(R.id.tv_program_title_left)
        TextView tvProgramTitleLeft;
        @BindView(R.id.iv_cover)
        ImageView ivCover;
        @BindView(R.id.iv_cover_left)
        ImageView ivCoverLeft;
        @BindView(R.id.program_container)
        RelativeLayout programContainer;
        @BindView(R.id.program_container_left)
        RelativeLayout programContainerLeft;

        ViewHolder(View view, View.OnClickListener clickListener) {
            super(view);
            ButterKnife.bind(this, view);

            // The same listener goes on both bubbles, so a tap reaches onClick whichever one is
            // visible.
            messageContainer.setOnClickListener(clickListener);
            messageContainerLeft.setOnClickListener(clickListener);
        }
    }

    public interface ChatMessageListener {
        void onMessageClick(ChatMessage message);

        String getNickname();
    }
}
