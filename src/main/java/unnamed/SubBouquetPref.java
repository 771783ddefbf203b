/*
 * Holds one sub-bouquet id and its shown flag; the id is fixed once built and only the flag
 * changes.
 */
package unnamed;

/**
 * The user's choice for one sub-bouquet: shown or hidden.
 */
public class SubBouquetPref {
    private int subBouquetId;
    private boolean enabled;

    public SubBouquetPref(int subBouquetId, boolean enabled) {
        this.subBouquetId = subBouquetId;
        this.enabled = enabled;
    }

    /**
     * Builds a separate object, so setEnabled on the copy leaves the source unchanged.
     */
    public SubBouquetPref(SubBouquetPref other) {
        this(other.subBouquetId, other.enabled);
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
