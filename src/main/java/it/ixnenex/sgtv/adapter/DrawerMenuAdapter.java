/*
 * Feeds a navigation drawer list from a list of entries, each of which reports its own view type:
 * 2 is the user header, 1 a section title and 0 a clickable menu row. getItemViewType reads that
 * type, onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder fills
 * that holder from the same entry. The header views and the menu rows share two click listeners
 * that forward to an optional DrawerListener. Each menu row passes the entry id kept in its tag.
 * The entry whose id equals selectedEntryId is drawn selected, with a tinted icon.
 */
package it.ixnenex.sgtv.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import it.ixnenex.sgtv.R;
import unnamed.DrawerEntry;
import unnamed.IconResolver;
import unnamed.TintedIconLoader;

public class DrawerMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private static final String logTag = DrawerMenuAdapter.class.getName();

  private final Context context;
  private final DrawerListener listener;
  /**
   * Id of the entry drawn as selected; it is fixed for the adapter's lifetime, so showing another
   * selection needs a new adapter.
   */
  private final int selectedEntryId;
  /**
   * The list is held by reference, not copied: adapter position i is list index i, and
   * getItemCount is the list's size.
   */
  private final ArrayList<DrawerEntry> entries;
  private final String guestInfoTitle;
  private final String userInfoTitle;

  public DrawerMenuAdapter(Context context, int selectedEntryId,
      ArrayList<DrawerEntry> entries, DrawerListener listener) {
    this.context = context;
    this.listener = listener;
    this.selectedEntryId = selectedEntryId;
    this.entries = entries;
    // Both header titles are read once here; the header shows userInfoTitle when isSgtvUser is
    // true and guestInfoTitle otherwise.
    this.userInfoTitle = context.getString(2131821060);
    this.guestInfoTitle = context.getString(2131820929);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View v;

    switch (viewType) {
      case 2:
        v = LayoutInflater.from(parent.getContext())
            .inflate(2131493041, parent, false);
        return new NavigationViewHeaderHolder(v);

      case 1:
        v = LayoutInflater.from(parent.getContext())
            .inflate(2131492980, parent, false);
        return new SectionViewHolder(v);

      case 0:
        v = LayoutInflater.from(parent.getContext()).inflate(2131493112, parent,
            false);
        return new MenuItemViewHolder(v);
    }

    // Any view type other than 0, 1 or 2 throws, so every entry must report one of these three
    // values.
    throw new IllegalArgumentException("unrecognized viewtype");
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
    DrawerEntry entry = entries.get(position);

    // Switches on the entry's own type, the same value getItemViewType gave for this position, so
    // each cast below matches the holder created for it.
    switch (entry.getViewType()) {
      case 2:
        NavigationViewHeaderHolder vh = (NavigationViewHeaderHolder) h;

        vh.homeButton.setOnClickListener(headerClickListener);
        vh.settingsButton.setOnClickListener(headerClickListener);
        vh.notificationsButton.setOnClickListener(headerClickListener);

        // An entry with isSgtvUser true and an empty nickname is treated as still loading: only
        // the spinner shows, and the user area gets no click listener in this branch.
        if (entry.isSgtvUser() && TextUtils.isEmpty(entry.getNickname())) {
          vh.userAreaLoader.setVisibility(View.VISIBLE);
          vh.usernameTextView.setVisibility(View.GONE);
          vh.userInfoTitleTextView.setVisibility(View.GONE);
        } else {
          vh.userAreaLoader.setVisibility(View.GONE);
          vh.userInfoTitleTextView.setVisibility(View.VISIBLE);
          vh.usernameTextView.setVisibility(View.VISIBLE);
          vh.userAreaContainer.setOnClickListener(headerClickListener);

          // Show Notifications count.
          int notificationsCount = entry.getNotifsCount();
          // The badge is hidden at zero or below. For example, 0 hides it, 7 shows "7", and 150
          // shows "+99" because any count above 99 is capped.
          vh.notificationsCountTextView.setVisibility(notificationsCount > 0
              ? View.VISIBLE : View.GONE);
          String notificationsCountDescription =
              notificationsCount > 99 ? "+99" : String.valueOf(notificationsCount);
          vh.notificationsCountTextView.setText(notificationsCountDescription);

          if (entry.isSgtvUser()) {
            vh.userInfoTitleTextView.setText(userInfoTitle);
            vh.usernameTextView.setText(entry.getNickname());
            vh.usernameTextView.setVisibility(View.VISIBLE);
          } else {
            vh.userInfoTitleTextView.setText(guestInfoTitle);
            // A guest keeps the title visible but hides the name line, overriding the VISIBLE set
            // a few lines up.
            vh.usernameTextView.setVisibility(View.GONE);
          }
        }
        break;

      case 1:
        ((TextView) ((SectionViewHolder) h).itemView).setText(entry.getSectionText());
        break;

      case 0:
        MenuItemViewHolder itemHolder = (MenuItemViewHolder) h;
        String textString = entry.getText();

        // The entry id goes into the row's tag so that menuItemClickListener can read it back on a
        // click without knowing the position.
        itemHolder.container.setTag(entry.getEntryId());
        itemHolder.text.setText(textString);
        itemHolder.container.setSelected(entries.get(position).getEntryId() == selectedEntryId);
        itemHolder.container.setOnClickListener(menuItemClickListener);

        Drawable iconDrawable;
        // The selected entry's icon comes from the tinting loader with a color resource; every
        // other entry's icon comes from the plain resolver.
        if (entries.get(position).getEntryId() != selectedEntryId) {
          iconDrawable = IconResolver.getDrawable(context, entries.get(position).getIcon());
        } else {
          iconDrawable = TintedIconLoader.getTintedDrawable(context, entries.get(position).getIcon(),
              2131099710);
        }
        itemHolder.icon.setImageDrawable(iconDrawable);
        break;
    }
  }

  @Override
  public int getItemCount() {
    return entries.size();
  }

  @Override
  public int getItemViewType(int position) {
    return entries.get(position).getViewType();
  }

  // click listener for menu items.
  private final View.OnClickListener menuItemClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      if (listener != null) {
        // Casts the tag set in onBindViewHolder back to the entry id. When the listener is null,
        // clicks are ignored.
        listener.onMenuItemClick((Integer) v.getTag());
      }
    }
  };

  // click listener for header items.
  private final View.OnClickListener headerClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      if (listener != null) {
        // Dispatches on the clicked view's id. The user area, home, settings and notifications
        // views share this listener, and any other id does nothing.
        switch (v.getId()) {
          case R.id.user_area:
            listener.onUserAreaClick();
            break;
          case R.id.home_button:
            listener.onHomeClick();
            break;
          case R.id.settings_button:
            listener.onSettingsClick();
            break;
          case R.id.notifications_button:
            listener.onNotificationsClick();
            break;
        }
      }
    }
  };

  static class MenuItemViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.drawer_item_container)
    View container;

    @BindView(R.id.drawer_menu_item_icon)
    ImageView icon;

    @BindView(R.id.drawer_menu_item_text)
    TextView text;

    MenuItemViewHolder(View v) {
      super(v);
      ButterKnife.bind(this, v);
    }
  }

  /**
   * The section layout's root must be a TextView, since binding casts itemView to one and sets the
   * section text on it.
   */
  static class SectionViewHolder extends RecyclerView.ViewHolder {
    SectionViewHolder(View v) {
      super(v);
    }
  }

  static class NavigationViewHeaderHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.user_area)
    View userAreaContainer;
    @BindView(R.id.username_info_title)
    TextView userInfoTitleTextView;
    @BindView(R.id.username_text_label)
    TextView usernameTextView;
    @BindView(R.id.home_button)
    View homeButton;
    @BindView(R.id.settings_button)
    View settingsButton;
    @BindView(R.id.notifications_button)
    View notificationsButton;
    @BindView(R.id.notifications_number)
    TextView notificationsCountTextView;
    @BindView(R.id.user_area_loader)
    ProgressBar userAreaLoader;

    NavigationViewHeaderHolder(View v) {
      super(v);
      ButterKnife.bind(this, v);
      // Tints the indeterminate spinner black once per holder; the holder is then reused across
      // binds.
      userAreaLoader.getIndeterminateDrawable()
          .setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
    }
  }

  /**
   * Click handler for header and item click events.
   */
  public interface DrawerListener {
    void onUserAreaClick();

    void onMenuItemClick(int entryId);

    void onHomeClick();

    void onSettingsClick();

    void onNotificationsClick();
  }
}
