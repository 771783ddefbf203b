package unnamed;

import it.ixnenex.sgtv.model.home.Panel;

/**
 * A row of the sheet where the home panels are switched on and off: a copy of the panel, whose
 * enabled flag the sheet sets.
 */
public class HomepageChannel extends Panel {
    public HomepageChannel(Panel panel) {
        super(panel);
    }
}
