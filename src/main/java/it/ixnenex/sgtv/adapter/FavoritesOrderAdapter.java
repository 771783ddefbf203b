/*
 * Lists favorite channels for drag-and-drop reordering, optionally with a help row at position 0.
 * While showHelp is true, each adapter position after 0 maps to items index position minus 1
 * through toItemIndex; once the help row is dismissed, positions and indices match. Pressing a
 * row's order handle asks the OrderChangeListener to start a drag. onItemMove then swaps the two
 * channels in the list and reports the move.
 */
package it.ixnenex.sgtv.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import it.ixnenex.sgtv.R;
import unnamed.AppLog;
import it.ixnenex.sgtv.model.ImageUrlBuilder;
import it.ixnenex.sgtv.model.v2.FavoriteChannel;
import unnamed.ImageLoader;
import unnamed.ItemTouchAdapter;
import unnamed.ItemTouchViewHolder;
import androidx.core.view.MotionEventCompat;
import unnamed.OrderChangeListener;

public class FavoritesOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    implements ItemTouchAdapter {
  private static final String logTag = FavoritesOrderAdapter.class.getName();

  private final Context context;
  private final OrderChangeListener orderListener;
  private final HelpDismissListener helpListener;
  private final int logoSize;
  private List<FavoriteChannel> items;
  /**
   * Whether the help row occupies position 0. Once the got-it button clears it, nothing in this
   * class sets it again.
   */
  private boolean showHelp;

  public FavoritesOrderAdapter(Context c, ArrayList<FavoriteChannel> items,
      OrderChangeListener orderListener, HelpDismissListener helpListener,
      boolean showHelp) {
    context = c;
    this.items = items;
    this.orderListener = orderListener;
    Resources res = context.getResources();
    logoSize = res.getDimensionPixelSize(2131165291);
    this.helpListener = helpListener;
    this.showHelp = showHelp;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View v;
    switch (viewType) {
      case 0:
        v = LayoutInflater.from(parent.getContext())
            .inflate(2131493114, parent, false);
        return new HelpViewHolder(v);

      default:
        v = LayoutInflater.from(parent.getContext())
            .inflate(2131493115, parent, false);
        return new ViewHolder(v);
    }
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int rawPosition) {
    // The help row sits at position 0 only while showHelp is true, matching getItemViewType.
    if (showHelp && rawPosition == 0) {
      final HelpViewHolder holder = (HelpViewHolder) viewHolder;
      holder.gotItButton.setOnClickListener(this::onGotItClicked);
      return;
    }

    final ViewHolder holder = (ViewHolder) viewHolder;
    // With the help row shown, position 3 reads items index 2.
    int adaptedIndex = toItemIndex(rawPosition);
    final FavoriteChannel channel = items.get(adaptedIndex);
    holder.tvName.setText(channel.getChannel().getName());
    holder.tvNumber.setText(Integer.toString(channel.getPosition()));
    ImageLoader.with(context).load(ImageUrlBuilder.buildUrl(6,
        channel.getChannel().getId(), logoSize)).into(holder.ivLogo);

    final View.OnTouchListener touchListener = new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        AppLog.debug(logTag, "motion event: " + MotionEventCompat.getActionMasked(event));
        if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
          // A drag starts as soon as the handle is pressed. Returning false leaves the event to
          // other handlers.
          orderListener.onStartDrag(holder);
        }
        return false;
      }
    };
    holder.order.setOnTouchListener(touchListener);
  }

  private void onGotItClicked(View v) {
    // The flag is cleared before notifyItemRemoved, so the item count and the position mapping
    // already leave out the help row when the list updates.
    showHelp = false;

    // Remove help item.
    notifyItemRemoved(0);
    helpListener.onHelpDismissed();
  }

  @Override
  public int getItemCount() {
    // A null list gives no rows, even when the help row is enabled.
    if (items == null) return 0;

    int count = items.size();
    if (showHelp) {
      count++;
    }
    return count;
  }

  @Override
  public int getItemViewType(int position) {
    if (position == 0 && showHelp) return 0;

    return 1;
  }

  @Override
  public boolean onItemMove(int fromPosition, int toPosition) {
    // Moves onto or off the help row are refused, which keeps it pinned at the top.
    if (showHelp && (fromPosition == 0 || toPosition == 0)) return false;
    int adaptedFrom = toItemIndex(fromPosition);
    int adaptedTo = toItemIndex(toPosition);

    // Adapter positions are converted first: with the help row shown, a move from 2 to 3 swaps
    // items indices 1 and 2.
    Collections.swap(items, adaptedFrom, adaptedTo);
    notifyItemMoved(fromPosition, toPosition); // listeners will move the view accordingly
    // The listener gets adapter positions, which include the help row's offset while it is shown.
    orderListener.onItemMoved(fromPosition, toPosition);

    return true;
  }

  @Override
  public void onItemDismiss(int position) {
    // Dismissing a row only logs; no item is removed.
    AppLog.debug(logTag, "dismiss");
  }

  /**
   * Replaces the list and redraws every row, leaving the help flag as it is.
   */
  public void setItems(List<FavoriteChannel> items) {
    this.items = items;
    notifyDataSetChanged();
  }

  public List<FavoriteChannel> getItems() {
    return items;
  }

  // Maps an adapter position to an index in items, skipping the help row.
  private int toItemIndex(int position) {
    // Position 0 is returned unchanged; callers treat it as the help row before mapping.
    if (showHelp && position > 0) {
      return position - 1;
    }

    return position;
  }

  public interface HelpDismissListener {
    void onHelpDismissed();
  }

  static class ViewHolder extends RecyclerView.ViewHolder implements ItemTouchViewHolder {
    @BindView(R.id.channel_name) TextView tvName;
    @BindView(R.id.channel_number) TextView tvNumber;
    @BindView(R.id.channel_logo) ImageView ivLogo;
    @BindView(R.id.order_view) View order;

    ViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }

    @Override
    public void onItemSelected() {
    }

    @Override
    public void onItemClear() {
    }
  }

  static class HelpViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.got_it_button) Button gotItButton;

    public HelpViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }
}
