package it.ixnenex.sgtv.ui.home;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import it.ixnenex.sgtv.model.home.Panel;
import unnamed.R;

/**
 * The home panels the user keeps: which are shown and in what order, saved in the preferences.
 * Types as Panel reads them: 7 live now, 0 films, 2 series.
 */
class HomePanels {
    private static final String PREFERENCES = "home_panels";
    private static final int[] TYPES = {7, 0, 2};
    private static final int[] TITLES = {R.string.home_panel_live, R.string.home_panel_movies,
            R.string.home_panel_series};

    private final Context context;
    private final SharedPreferences preferences;

    HomePanels(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /** Every panel, in the kept order. */
    List<Panel> all() {
        List<Panel> panels = new ArrayList<>();
        for (int i = 0; i < TYPES.length; i++) {
            panels.add(new Panel(context.getString(TITLES[i]), TYPES[i],
                    preferences.getBoolean("enabled_" + TYPES[i], true), preferences.getInt("order_" + TYPES[i], i)));
        }
        Collections.sort(panels, Comparator.comparingInt(Panel::getOrder));
        return panels;
    }

    /** The panels shown, in the kept order. */
    List<Panel> enabled() {
        List<Panel> panels = new ArrayList<>();
        for (Panel panel : all()) {
            if (panel.isEnabled()) panels.add(panel);
        }
        return panels;
    }

    void setEnabled(int type, boolean enabled) {
        preferences.edit().putBoolean("enabled_" + type, enabled).apply();
    }

    /** The two panels trade places, as a drag on the home swaps them. */
    void swap(int fromType, int toType) {
        int from = -1, to = -1;
        for (Panel panel : all()) {
            if (panel.getType() == fromType) from = panel.getOrder();
            if (panel.getType() == toType) to = panel.getOrder();
        }
        if (from < 0 || to < 0) return;
        preferences.edit().putInt("order_" + fromType, to).putInt("order_" + toType, from).apply();
    }
}
