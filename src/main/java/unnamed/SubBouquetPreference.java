package unnamed;

/**
 * The user's choice for one sub-bouquet: shown or hidden.
 */
public class SubBouquetPreference {
    private int subBouquetId;
    private boolean enabled;

    public SubBouquetPreference(int subBouquetId, boolean enabled) {
        this.subBouquetId = subBouquetId;
        this.enabled = enabled;
    }

    public int getSubBouquetId() {
        return subBouquetId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
