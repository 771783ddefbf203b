/*
 * Shows one tab per Bouquet and tracks the current bouquet and, where a bouquet has sub-bouquets,
 * the chosen sub-bouquet. populateTabs builds the tabs from the list given to setBouquets.
 * Bouquets with sub-bouquets get a text view with a drop-down arrow and a SubBouquetTab
 * controller, stored by bouquet id. Selection changes go through an internal tab listener to
 * notifySelection, which rebuilds the state array, saves it to BouquetStore and informs the
 * BouquetListener. That state array is loaded at construction, carried through instance state and
 * used to choose the initial tab and sub-bouquet.
 */
package it.ixnenex.sgtv.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import it.ixnenex.sgtv.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import it.ixnenex.sgtv.model.v2.BouquetBase;
import it.ixnenex.sgtv.model.v2.Bouquet;
import unnamed.BouquetStore;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.content.res.ResourcesCompat;
import it.ixnenex.sgtv.model.v2.SubBouquet;
import unnamed.SubBouquetTab;
import androidx.core.widget.TextViewCompat;

public class BouquetTabLayout extends TabLayout {
    public interface BouquetListener {
        void onBouquetsChanged();
        void onBouquetSelected(boolean changed, Bouquet b, SubBouquet sb);
    }

    /**
     * Outside listener stored by setOnTabSelectedListener; the internal listener from initTabs
     * forwards every event to it.
     */
    private TabLayout.OnTabSelectedListener tabListener;
    private BouquetListener listener;

    /**
     * Selection snapshot, one entry per bouquet in list order when built by buildStates; it may be
     * null when nothing was stored and no bouquets are set.
     */
    private BouquetTabState[] states;
    private ViewPager viewPager;

    private List<Bouquet> bouquets;
    /**
     * Keyed by bouquet id; only bouquets with sub-bouquets get an entry.
     */
    private final Map<Integer, SubBouquetTab> controllers = new HashMap<>();

    private Bouquet currentBouquet;
    private SubBouquet currentSubBouquet;

    /**
     * True until the first onLayout, which uses it to scroll to the selected tab once.
     */
    private boolean firstLayout = true;
    private boolean favoritesMode;

    public BouquetTabLayout(Context context) {
        super(context);

        initTabs();
    }

    public BouquetTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        initTabs();
    }

    public BouquetTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initTabs();
    }

    public BouquetListener getListener() {
        return listener;
    }

    public void setListener(BouquetListener l) {
        this.listener = l;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Releases each sub-bouquet controller; the map itself is not cleared here.
        for(SubBouquetTab c : controllers.values()) {
            c.release();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Runs once: after the first layout the tab strip scrolls so the tab selected before
        // layout is in view.
        if(firstLayout) {
            firstLayout = false;

            setScrollPosition(getSelectedTabPosition(), 0, true);
        }
    }

    @Override
    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.tabListener = listener;
    }

    @Override
    public void setupWithViewPager(ViewPager viewPager) {
        super.setupWithViewPager(viewPager);

        // Kept so setSelectionNoAnimation can move the pager instead of selecting a tab directly;
        // the two-argument overload below does the same.
        this.viewPager = viewPager;
    }

    @Override
    public void setupWithViewPager(ViewPager viewPager, boolean autoRefresh) {
        super.setupWithViewPager(viewPager, autoRefresh);

        this.viewPager = viewPager;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast expects the state built by onSaveInstanceState below. The restored array
        // replaces the one loaded in initTabs and is used by the next populateTabs.
        final BouquetSavedState ss = (BouquetSavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());

        // Bouquets may not be set yet, keep the states for later
        states = ss.states;

        // Remember restored states
        BouquetStore.get().saveStates(states);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final BouquetSavedState ss = new BouquetSavedState(super.onSaveInstanceState());

        // A null array is replaced by a snapshot of the current selection; an existing array is
        // saved as it is, since notifySelection keeps it current.
        if(states == null) {
            states = buildStates();
        }

        ss.states = states;

        return ss;
    }

    private void initTabs() {
        // Restore saved bouquet states
        states = BouquetStore.get().loadStates();

        // This is the only listener registered with TabLayout; it updates the current bouquet
        // before forwarding to tabListener.
        super.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                // Keep whether index has changed for notification
                if(bouquets != null) {
                    // Tab positions match indexes into bouquets because populateTabs adds one tab
                    // per bouquet at its list index.
                    int pos = tab.getPosition();
                    Bouquet b = bouquets.get(pos);

                    // Compared by reference, so selecting the tab of the Bouquet object already
                    // current sends nothing, while a new list whose objects carry the same ids
                    // counts as a change.
                    if(currentBouquet != b) {
                        currentBouquet = b;
                        // The sub-bouquet comes from that bouquet's controller and is null for
                        // bouquets without sub-bouquets.
                        currentSubBouquet = getSelectedSubBouquet(b);
                        notifySelection(true);
                    }
                }

                // Call listener if present
                if(tabListener != null) {
                    tabListener.onTabSelected(tab);
                }
            }

            @Override
            public void onTabUnselected(Tab tab) {
                // Call listener if present
                if(tabListener != null) {
                    tabListener.onTabUnselected(tab);
                }
            }

            @Override
            public void onTabReselected(Tab tab) {
                // Notify sub-bouquet tab controller about reselection
                if(bouquets != null) {
                    Bouquet b = bouquets.get(tab.getPosition());
                    // Only bouquets with sub-bouquets have a controller; reselecting any other tab
                    // just forwards the event.
                    SubBouquetTab c = controllers.get(b.id);
                    if(c != null) {
                        c.toggle();
                    }
                }

                // Call listener if present
                if(tabListener != null) {
                    tabListener.onTabReselected(tab);
                }
            }
        });
    }

    public void setBouquets(List<Bouquet> bouquets) {
        // The list is kept as passed, and tab positions index straight into it.
        this.bouquets = bouquets;

        populateTabs();
    }

    private BouquetTabState findState(int bouquetId) {
        if(states == null) return null;

        // The first state with a matching bouquet id wins.
        for(BouquetTabState s : states) {
            if(s.bouquetId == bouquetId) {
                return s;
            }
        }

        return null;
    }

    private void selectStoredTab() {
        if(states != null) {
            // The array index of the first selected state is used as the tab position, which
            // matches tab order when the states were built by buildStates for the same list.
            for(int i = 0; i < states.length; i++) {
                if(states[i].selected) {
                    setSelectionNoAnimation(i);
                    break;
                }
            }
        }
    }

    public void populateTabs() {
        // Clear existing tabs
        removeAllTabs();
        // Controllers of the old tabs are released and dropped before the new ones are created.
        for(SubBouquetTab c : controllers.values()) {
            c.release();
        }
        controllers.clear();

        int index = 0;
        int selectedIndex = -1;

        // Populate tabs
        for(final Bouquet bouquet : bouquets) {
            // A bouquet without a saved state gets no sub-bouquet preset and is not chosen. If
            // several states are marked selected, the last matching bouquet wins.
            BouquetTabState state = findState(bouquet.id);
            if(state != null) {
                if(state.selected) {
                    selectedIndex = index;
                }
            }

            // Create a tab
            final Tab tab = newTab();
            tab.setTag(bouquet.id);

            if(!bouquet.hasSubBouquets) {
                // Create text for bouquet
                tab.setText(bouquet.name);
            } else {
                // Add a custom view for bouquet wth sub-bouquets
                final TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.tab_bouquet, null);

                // Add a drop-down arrow and set color
                Drawable drawable = DrawableCompat.wrap(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_arrow_drop_down, getContext().getTheme()));
                // The arrow is tinted with the same color state list as the tab text, so it
                // follows the selected and unselected colors.
                DrawableCompat.setTintList(drawable, getTabTextColors());
                TextViewCompat.setCompoundDrawablesRelative(textView, null, null, drawable, null);

                // Set color
                textView.setTextColor(getTabTextColors());

                // Set custom view with arrow
                tab.setCustomView(textView);

                // Determine initial sub-bouquet selection
                int subId = -1;
                // subBouquetId is an Integer, so it is checked for null before unboxing; subId
                // stays -1 when there is no saved sub-bouquet.
                if(state != null && state.subBouquetId != null) {
                    subId = state.subBouquetId;
                }

                // Create bouquet sub-tabs controller
                final SubBouquetTab controller = new SubBouquetTab(
                        getContext(),
                        (View) textView.getParent(),
                        bouquet
                );
                // The label becomes the bouquet name, a space and the sub-bouquet name; "Sport"
                // with sub "HD" shows "Sport HD". A selection is reported with changed=false only
                // when this bouquet is current and the sub-bouquet id differs.
                controller.setListener(new SubBouquetTab.SubBouquetListener() {
                    @Override
                    public void onSubBouquetSelected(SubBouquet subBouquet) {
                        textView.setText(String.format("%s %s", bouquet.name, subBouquet.name));
                        textView.requestLayout();

                        if(currentBouquet != null
                                && currentBouquet.id == subBouquet.bouquetId) {
                            // Only notify if the selected sub is different
                            if(currentSubBouquet == null || currentSubBouquet.id != subBouquet.id) {
                                currentSubBouquet = subBouquet;
                                notifySelection(false);
                            }
                        }
                    }
                });
                // The first click on the custom view selects the tab; a click on the tab already
                // selected toggles the sub-bouquet controller instead.
                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(tab.isSelected()) {
                            // Selected, allow toggle selection drawer
                            controller.toggle();
                        } else {
                            // Not selected, allow selection
                            tab.select();
                        }
                    }
                });

                // Called after setListener, so if the controller reports this first selection, the
                // label update and notification above apply to it.
                controller.selectSubBouquetId(subId);

                controllers.put(bouquet.id, controller);
            }

            // Added without selecting it; one selection is made after all the tabs exist.
            addTab(tab, index, false);

            index++;
        }

        // Notify listener
        if(listener != null) {
            // The listener hears about the new tabs before the selection below, which falls back
            // to the first tab when no saved state is marked selected.
            listener.onBouquetsChanged();
        }

        // Select tab from saved states
        setSelectionNoAnimation(selectedIndex != -1 ? selectedIndex : 0);
    }

    private void setSelectionNoAnimation(int position) {
        if(getTabCount() > 0) {
            // With a pager attached, moving the pager selects the matching tab without a scroll
            // animation. Position 0, or a pager already on that item, selects the tab directly.
            // Example: pager on item 0 and position 2 call setCurrentItem(2, false).
            if(viewPager != null && position > 0 && viewPager.getCurrentItem() != position) {
                viewPager.setCurrentItem(position, false);
            } else {
                getTabAt(position).select();
            }
        }
    }

    public List<BouquetBase> getCurrentBaseBouquets() {
        if(bouquets == null) {
            return null;
        }

        // The local list shadows the field. A bouquet without sub-bouquets is added as it is; any
        // other is replaced by its selected sub-bouquet, which may be null.
        List<BouquetBase> bouquets = new ArrayList<>(this.bouquets.size());

        for(Bouquet b : this.bouquets) {
            if(!b.hasSubBouquets) {
                bouquets.add(b);
            } else {
                SubBouquet sb = getSelectedSubBouquet(b);

                bouquets.add(sb);
            }
        }

        return bouquets;
    }

    public void setFavoritesMode(boolean enabled) {
        // Repeated calls with the same value do nothing. Leaving favorites mode selects the tab
        // marked in states, which notifySelection stopped updating while the mode was on.
        if(favoritesMode != enabled) {
            favoritesMode = enabled;

            if(!enabled) {
                // Switched to regular mode, try to select previous tab
                selectStoredTab();
            }
        }
    }

    private void notifySelection(boolean changed) {
        // In favorites mode selection changes are neither saved nor reported, though callers still
        // update currentBouquet and currentSubBouquet.
        if(favoritesMode) return;

        states = buildStates();

        // Remember state
        BouquetStore.get().saveStates(states);

        if(listener != null) {
            listener.onBouquetSelected(
                    changed,
                    currentBouquet,
                    currentSubBouquet
            );
        }
    }

    private BouquetTabState[] buildStates() {
        // Returns null until bouquets are set.
        if(bouquets == null) return null;

        BouquetTabState[] states = new BouquetTabState[bouquets.size()];

        for(int i = 0; i < bouquets.size(); i++) {
            // Save selected state
            Bouquet b = bouquets.get(i);
            Integer selectedSubId = null;

            if(b.hasSubBouquets) {
                SubBouquet sb = getSelectedSubBouquet(b);
                if(sb != null) {
                    // Save currently selected sub-bouquet
                    selectedSubId = sb.id;
                }
            }

            // The entry holds the bouquet id, the selected sub-bouquet id and whether this bouquet
            // is the current one, compared by id. The sub id is null without sub-bouquets or a
            // selection.
            states[i] = new BouquetTabState(
                    b.id,
                    selectedSubId,
                    currentBouquet != null
                        && currentBouquet.id == b.id
            );
        }

        return states;
    }

    public SubBouquet getSelectedSubBouquet(Bouquet b) {
        SubBouquetTab c = controllers.get(b.id);
        // Null for bouquets without sub-bouquets or before populateTabs has created their
        // controller.
        if(c == null) return null;

        return c.getSelected();
    }

    public Bouquet getCurrentBouquet() {
        return currentBouquet;
    }

    public boolean selectSubBouquet(int bouquetId, Integer id) {
        // Returns false when no controller exists for bouquetId; otherwise returns the
        // controller's own result.
        if(controllers == null || controllers.isEmpty()) {
            return false;
        }

        SubBouquetTab tabs = controllers.get(bouquetId);
        if(tabs != null) {
            return tabs.selectById(id);
        } else {
            return false;
        }
    }

    /**
     * Parcelable snapshot of one bouquet tab; subBouquetId is boxed so it can be null.
     */
    public static class BouquetTabState implements Parcelable {
        public int bouquetId;
        public Integer subBouquetId;
        public boolean selected;

        public BouquetTabState(int bId, Integer sId, boolean selected) {
            this.bouquetId = bId;
            this.subBouquetId = sId;
            this.selected = selected;
        }

        protected BouquetTabState(Parcel in) {
            bouquetId = in.readInt();
            // Fields are read in the order writeToParcel writes them, and readValue/writeValue
            // carry a null subBouquetId through.
            subBouquetId = (Integer) in.readValue(Integer.class.getClassLoader());
            // The selected flag travels as one byte, 1 for true and 0 for false.
            selected = in.readByte() != 0;
        }

        public static final Parcelable.Creator<BouquetTabState> CREATOR = new Parcelable.Creator<BouquetTabState>() {
            @Override
            public BouquetTabState createFromParcel(Parcel in) {
                return new BouquetTabState(in);
            }

            @Override
            public BouquetTabState[] newArray(int size) {
                return new BouquetTabState[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(bouquetId);
            dest.writeValue(subBouquetId);
            dest.writeByte((byte) (selected ? 1 : 0));
        }
    }

    static class BouquetSavedState extends BaseSavedState {
        public BouquetTabState[] states;

        public BouquetSavedState(Parcelable superState) {
            super(superState);
        }

        protected BouquetSavedState(Parcel in) {
            super(in);

            // createTypedArray returns null when a null array was written, so a missing states
            // array round-trips as null.
            states = in.createTypedArray(BouquetTabState.CREATOR);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);

            out.writeTypedArray(states, flags);
        }

        public static final Creator<BouquetSavedState> CREATOR = new Creator<BouquetSavedState>() {
            @Override
            public BouquetSavedState createFromParcel(Parcel in) {
                return new BouquetSavedState(in);
            }

            @Override
            public BouquetSavedState[] newArray(int size) {
                return new BouquetSavedState[size];
            }
        };
    }
}
