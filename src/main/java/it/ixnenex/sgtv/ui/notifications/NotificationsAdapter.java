/*
 * Turns a list of NotificationItem into rows. Each row shows a title (styled when formatted text
 * is present), a date, a type icon, a read or unread background, an image or a placeholder, and a
 * loader on the one row whose id matches selectedId. Rows carry their item as the view tag, and
 * this adapter is the click and long-click listener for every row, forwarding to an
 * ItemActionListener. removeItem and clearItems change the same list object that was given to
 * setItems, in place.
 */
package it.ixnenex.sgtv.ui.notifications;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.ixnenex.sgtv.R;

import java.util.Iterator;
import java.util.List;

import it.ixnenex.sgtv.model.ImageUrlBuilder;
import unnamed.DateFormatter;
import androidx.core.content.ContextCompat;
import unnamed.ImageLoadCallback;
import unnamed.ImageLoader;
import unnamed.NotificationItem;
import unnamed.NotificationOpener;
import unnamed.ViewUtils;

public class NotificationsAdapter extends RecyclerView.Adapter<NotificationsAdapter.ViewHolder>
		implements View.OnClickListener, View.OnLongClickListener {

	private final ImageLoader imageLoader;
	private final int imageSize;

	private List<NotificationItem> items;
	/**
	 * Selection is kept by id and matched with equals, so it follows the row with that id rather
	 * than a position.
	 */
	private String selectedId;
	private ItemActionListener listener;
	/**
	 * Tag attached to every image request; stays null until setImageKey is called.
	 */
	private String imageKey;

	public NotificationsAdapter(Context context) {
		imageLoader = ImageLoader.with(context);
		// The same pixel size is put into each image URL.
		imageSize = context.getResources().getDimensionPixelSize(R.dimen.gallery_cover_width);
	}

	@Override
	public NotificationsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		View view = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.ge_li_notification, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(NotificationsAdapter.ViewHolder holder, int position) {
		NotificationItem notification = items.get(position);

		// Formatted text is preferred whenever it is non-empty; otherwise the plain title is used.
		CharSequence title = TextUtils.isEmpty(notification.titleFormatted) ?
				notification.title :
				ViewUtils.toStyledText(notification.titleFormatted);
		holder.title.setText(title);

		String date = DateFormatter.formatDate(notification.when);
		holder.timeStamp.setText(date);

		// Compares the row id against selectedId, so notification.id must be non-null even when
		// nothing is selected.
		holder.notifLoaderView.setVisibility(
				notification.id.equals(selectedId) ? View.VISIBLE : View.GONE);

		// Scale type and background are reset on every bind because holders are recycled. A holder
		// last used for a placeholder would otherwise keep CENTER_INSIDE and the gray background.
		if (notification.hasImage) {
			holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			holder.image.setBackgroundColor(Color.TRANSPARENT);
			String imgUrl = ImageUrlBuilder
					.buildUrl(13, notification.id,
							imageSize);
			imageLoader.load(imgUrl)
					.fit()
					.centerCrop()
					.tag(imageKey)
					.into(holder.image, new ImageLoadCallback() {
						@Override public void onError() {
							holder.image.setBackgroundColor(
									ContextCompat.getColor(holder.itemView.getContext(), R.color.gray6));
							holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
							holder.image.setImageResource(R.drawable.ic_general_placeholder);
						}

						@Override public void onSuccess() {
						}
					});
		} else {
			// Without an image, the row gets the same placeholder look that the load-error
			// callback applies.
			holder.image.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.gray6));
			holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			holder.image.setImageResource(R.drawable.ic_general_placeholder);
		}

		int icon = NotificationOpener.getIconResId(notification.type);
		// -1 means the type has no icon, and the compound drawable is then cleared.
		holder.timeStamp.setCompoundDrawablesWithIntrinsicBounds(icon != -1 ? icon : 0, 0, 0, 0);

		// Read and unread rows differ only by their ripple background.
		holder.container.setBackgroundResource(notification.read ? R.drawable.ripple_opaque_1 :
				R.drawable.ripple_opaque_2);

		// The tag is how the shared onClick and onLongClick find out which item was pressed.
		holder.itemView.setTag(notification);
		holder.itemView.setOnClickListener(this);
		holder.itemView.setOnLongClickListener(this);
	}

	@Override public int getItemCount() {
		return items == null ? 0 : items.size();
	}

	@Override public void onViewRecycled(NotificationsAdapter.ViewHolder holder) {
		// Cancels any pending load for this ImageView, so a reused holder does not receive an
		// image meant for its previous row.
		imageLoader.cancelRequest(holder.image);
	}

	public void setItems(List<NotificationItem> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	public void setImageKey(String imageKey) {
		this.imageKey = imageKey;
	}

	public void setListener(ItemActionListener listener) {
		this.listener = listener;
	}

	public void refreshItem(NotificationItem target) {
		// Uses indexOf, so the match depends on NotificationItem's equals.
		int position = items.indexOf(target);
		notifyItemChanged(position);
	}

	public void removeItem(NotificationItem target) {
		// The index is taken before removal, so notifyItemRemoved reports the position the item
		// held.
		int position = items.indexOf(target);
		items.remove(target);
		notifyItemRemoved(position);
	}

	public void clearItems(Boolean readFilter) {
		// Only an explicit true filters. For example [read, unread, read] becomes [unread]; the
		// iterator's remove avoids a ConcurrentModificationException. Null or false empties the
		// list.
		if (readFilter != null && readFilter) {
			for (Iterator<NotificationItem> iterator = items.iterator(); iterator.hasNext(); ) {
				if (iterator.next().read)
					iterator.remove();
			}
		} else {
			items.clear();
		}
		notifyDataSetChanged();
	}

	public boolean isEmpty() {
		// A null list is not counted as empty, even though getItemCount reports zero rows for it.
		return items != null && items.isEmpty();
	}

	/**
	 * Both the old and the new selected rows are rebound. Selecting B while A is selected redraws
	 * A (loader hidden) and B (loader shown). Passing null only redraws the previous row.
	 */
	public void setSelected(NotificationItem target) {
		String previous = selectedId;
		selectedId = target == null ? null : target.id;
		int position;
		if (previous != null) {
			position = indexOfId(previous);
			if (position != -1)
				notifyItemChanged(position);
		}
		if (target != null) {
			position = indexOfId(selectedId);
			if (position != -1)
				notifyItemChanged(position);
		}
	}

	/**
	 * Linear search by id; returns -1 when no row has that id.
	 */
	private int indexOfId(String id) {
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).id.equals(id))
				return i;
		}
		return -1;
	}

	@Override public void onClick(View v) {
		if (listener != null)
			listener.onItemClick((NotificationItem) v.getTag());
	}

	@Override public boolean onLongClick(View v) {
		if (listener != null)
			listener.onItemLongClick((NotificationItem) v.getTag());
		// The long click is consumed even when no listener is set.
		return true;
	}

	static class ViewHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.notification_image) ImageView image;
		@BindView(R.id.notification_title) TextView title;
		@BindView(R.id.notification_timestamp) TextView timeStamp;
		@BindView(R.id.notification_container) View container;
		@BindView(R.id.notif_loader_layout) View notifLoaderView;

		public ViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}

	public interface ItemActionListener {

		void onItemClick(NotificationItem notification);

		void onItemLongClick(NotificationItem notification);
	}
}
