/*
 * Shows a row of clickable links kept in ascending id order, each an inflated bottom_link view
 * with an icon and a label. Three lists stay index-aligned: items, holders and the layout's child
 * views, so index i means the same link in all three. Adding and removing update them together. A
 * click is mapped back to its LinkItem by finding the clicked view among the holders. The listener
 * hears onChanged after each add and after any remove that dropped a link, and the last child
 * keeps its divider hidden.
 */
package it.ixnenex.sgtv.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.ixnenex.sgtv.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.IconResolver;
import unnamed.ImageLoader;

public class BottomLinkLayout extends LinearLayout {
    public interface LinkListener {
        void onLinkClicked(LinkItem link);
        void onChanged();
    }

    private LinkListener listener;
    private ImageLoader imageLoader;
    private LayoutInflater inflater;
    private int highlightColor;

    private final List<LinkItem> items = new ArrayList<>();
    private final List<ViewHolder> holders = new ArrayList<>();

    /**
     * Finds the clicked view's index by identity among the holders and reports the item at that
     * same index, which works only while items and holders stay aligned.
     */
    private final View.OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if(listener != null) {
                for(int i = 0; i < items.size(); i++) {
                    if(holders.get(i).itemView == v) {
                        listener.onLinkClicked(items.get(i));
                        break;
                    }
                }
            }
        }
    };

    public BottomLinkLayout(Context context) {
        super(context);

        init();
    }

    public BottomLinkLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public BottomLinkLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    /**
     * In edit mode imageLoader stays null, so there only links without an icon URL go through
     * createHolder's resource-icon path.
     */
    private void init() {
        inflater = LayoutInflater.from(getContext());
        if(isInEditMode()) {
            imageLoader = null;
        } else {
            imageLoader = ImageLoader.get(getContext());
        }

        highlightColor = IconResolver.getColor(getContext(), R.color.brand_secondary_dark);
    }

    public void setListener(LinkListener l) {
        this.listener = l;
    }

    public void addLink(int id, int iconResId, @StringRes int labelResId) {
        addLink(id, iconResId, getResources().getString(labelResId), false);
    }

    public void addLink(int id, int iconResId, @StringRes int labelResId, boolean highlighted) {
        addLink(id, iconResId, getResources().getString(labelResId), highlighted);
    }

    /**
     * Any links already carrying this id are removed first, so after this call the id appears
     * exactly once.
     */
    public void addLink(int id, int iconResId, String label, boolean highlighted) {
        // Remove existing link
        removeLink(id);

        LinkItem item = new LinkItem(id, iconResId, label, highlighted);
        addLinkItem(item);
    }

    public void addLinkItem(LinkItem item) {
        // Picks the index of the first item with a larger id, which keeps the list sorted; an
        // equal id goes after the existing ones. Example: ids 1, 5, 9 and new id 6 give insertPos
        // 2.
        int insertPos = 0;
        for(int i = 0; i < items.size(); i++) {
            if(items.get(i).id > item.id) {
                insertPos = i;
                break;
            }
        }

        // Add at end
        if(insertPos == 0 && items.size() > 0 && items.get(items.size() - 1).id <= item.id) {
            insertPos = items.size();
        }
        items.add(insertPos, item);

        // Add view
        ViewHolder holder = createHolder(item.iconResId, item.iconUrl, item.label, item.highlighted, clickListener);
        holders.add(insertPos, holder);

        // The child index equals the list index because items, holders and views all insert at the
        // same insertPos.
        addView(holder.itemView, insertPos);

        // Update dividers
        int numChilds = getChildCount();
        if(numChilds > 1) {
            getChildAt(numChilds - 2).findViewById(R.id.supportDivider).setVisibility(VISIBLE);
        }
        getChildAt(numChilds - 1).findViewById(R.id.supportDivider).setVisibility(GONE);

        if(listener != null) {
            listener.onChanged();
        }
    }

    public void removeLink(int id) {
        boolean removed = false;
        // The i-- rechecks the same index after a removal, so every link with this id is dropped,
        // not only the first.
        for(int i = 0; i < items.size(); i++) {
            if(items.get(i).id == id) {
                items.remove(i);
                removeViewAt(i);
                holders.remove(i);
                i--;
                removed = true;
            }
        }

        // The removed link may have been the last one, so the new last child hides its divider;
        // with no children left nothing is touched.
        int numChilds = getChildCount();
        if(numChilds > 0) {
            getChildAt(numChilds - 1).findViewById(R.id.supportDivider).setVisibility(GONE);
        }

        if(removed && listener != null) {
            listener.onChanged();
        }
    }

    public void setLinkEnabled(int id, boolean enabled) {
        for(int i = 0; i < items.size(); i++) {
            if(items.get(i).id == id) {
                // Affects every link with this id; an id with no link is ignored.
                holders.get(i).setItemEnabled(enabled);
            }
        }
    }

    public boolean hasLinks() {
        return items.size() > 0;
    }

    public boolean hasLink(int id) {
        for(LinkItem item : items) {
            if(item.id == id) {
                return true;
            }
        }

        return false;
    }

    private ViewHolder createHolder(int iconResId, String iconUrl, String label, boolean highlighted, OnClickListener clickListener) {
        ViewHolder holder = new ViewHolder(inflater.inflate(R.layout.bottom_link, this, false));
        // A non-empty iconUrl loads the icon from that URL and shows the label through the
        // container_name format string. Otherwise the icon comes from iconResId and the label is
        // shown as given.
        if(!TextUtils.isEmpty(iconUrl)) {
            imageLoader.load(iconUrl).into(holder.icon);
            holder.text.setText(String.format(getResources().getString(R.string.container_name), label));
        } else {
            holder.icon.setImageResource(iconResId);
            holder.text.setText(label);
        }

        // Links that are not highlighted keep the text color from the bottom_link layout.
        if(highlighted) {
            holder.text.setTextColor(highlightColor);
        }

        holder.itemView.setOnClickListener(clickListener);

        return holder;
    }

    /**
     * Immutable link description; the four-argument constructor leaves iconUrl and tag null, so
     * such links use the resource icon.
     */
    public static class LinkItem {
        public final int id;
        public final int iconResId;
        public final String iconUrl;
        public final String label;
        public final boolean highlighted;
        public final Object tag;

        public LinkItem(int id, int iconResId, String label, boolean highlighted) {
            this(id, iconResId, null, label, highlighted, null);
        }

        public LinkItem(int id, int iconResId, String iconUrl, String label, boolean highlighted, Object tag) {
            this.id = id;
            this.iconResId = iconResId;
            this.iconUrl = iconUrl;
            this.label = label;
            this.highlighted = highlighted;
            this.tag = tag;
        }
    }

    static class ViewHolder {
        final View itemView;

        @BindView(R.id.icon)
        ImageView icon;
        @BindView(R.id.text)
        TextView text;

        ViewHolder(View itemView) {
            this.itemView = itemView;

            ButterKnife.bind(this, itemView);
        }

        /**
         * A disabled row draws its icon at 30% opacity, and an enabled row at full opacity.
         */
        void setItemEnabled(boolean enabled) {
            itemView.setEnabled(enabled);
            text.setEnabled(enabled);
            icon.setAlpha(enabled ? 1.0f : 0.3f);
        }
    }
}
