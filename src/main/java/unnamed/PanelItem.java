package unnamed;

import it.ixnenex.sgtv.model.home.Panel;

/**
 * A home panel row (view type 3): the panel with its loaded data; null data while it loads.
 */
public class PanelItem extends Panel {
    public PanelItem(String title, int type, boolean isEnabled, int order) {
        super(title, type, isEnabled, order);
    }

    public PanelItem(PanelItem panel) {
        super(panel);
    }
}
