package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's choice for one bouquet: shown or hidden, with the choices for its sub-bouquets
 * (users/me/bouquetPrefs). A bouquet whose sub-bouquets decide has no flag of its own (null).
 */
public class BouquetPref {
    private int bouquetId;
    private Boolean enabled;
    private List<SubBouquetPref> subBouquets;

    public BouquetPref(int bouquetId, Boolean enabled, List<SubBouquetPref> subBouquets) {
        this.bouquetId = bouquetId;
        this.enabled = enabled;
        this.subBouquets = subBouquets;
    }

    /** A copy with its own list of the same sub-bouquet choices. */
    public BouquetPref(BouquetPref other) {
        this(other.bouquetId, other.enabled, other.subBouquets == null ? null : new ArrayList<>(other.subBouquets));
    }

    public int getBouquetId() {
        return bouquetId;
    }

    public Boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public List<SubBouquetPref> getSubBouquetsPref() {
        return subBouquets;
    }

    public void setSubBouquets(List<SubBouquetPref> subBouquets) {
        this.subBouquets = subBouquets;
    }
}
