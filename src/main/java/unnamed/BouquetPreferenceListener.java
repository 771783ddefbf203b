package unnamed;

/**
 * Told when a bouquet or one of its sub-bouquets is switched on or off in the bouquet settings.
 * enabled is null when the sub-bouquets decide; subBouquetId is -1 and subBouquetEnabled null when
 * the bouquet itself changed.
 */
public interface BouquetPreferenceListener {
    void onBouquetPreferenceChanged(BouquetPref bouquetPref, Boolean enabled, int subBouquetId, Boolean subBouquetEnabled);
}
