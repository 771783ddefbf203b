package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's choice for one bouquet: shown or hidden, with the choices for its sub-bouquets
 * (users/me/bouquetPrefs).
 */
public class BouquetPref {
    private int bouquetId;
    private boolean enabled;
    private List<SubBouquetPreference> subBouquets;

    public BouquetPref(int bouquetId, boolean enabled, List<SubBouquetPreference> subBouquets) {
        this.bouquetId = bouquetId;
        this.enabled = enabled;
        this.subBouquets = subBouquets;
    }

    public BouquetPref(BouquetPref other) {
        this(other.bouquetId, other.enabled, new ArrayList<>());
        if (other.subBouquets != null) {
            for (SubBouquetPreference sub : other.subBouquets) {
                subBouquets.add(new SubBouquetPreference(sub.getSubBouquetId(), sub.isEnabled()));
            }
        }
    }

    public int getBouquetId() {
        return bouquetId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public List<SubBouquetPreference> getSubBouquetsPref() {
        return subBouquets;
    }

    public void setSubBouquets(List<SubBouquetPreference> subBouquets) {
        this.subBouquets = subBouquets;
    }
}
