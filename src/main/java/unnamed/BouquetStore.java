package unnamed;

import it.ixnenex.sgtv.ui.widget.BouquetTabLayout;

/**
 * Keeps the bouquet tabs' selection (selected bouquet, sub-bouquet per bouquet) for the app's
 * lifetime, so every BouquetTabLayout opens on the last selection.
 */
public class BouquetStore {
  private static final BouquetStore INSTANCE = new BouquetStore();

  private BouquetTabLayout.BouquetTabState[] states;

  public static BouquetStore get() {
    return INSTANCE;
  }

  public synchronized void saveStates(BouquetTabLayout.BouquetTabState[] states) {
    this.states = states;
  }

  public synchronized BouquetTabLayout.BouquetTabState[] loadStates() {
    return states;
  }
}
