/*
 * Linear searches that pair a bouquet or sub-bouquet with the user's choice for it, or the
 * reverse. Each compares ids and returns the first match, or null when none matches. Two boolean
 * checks on bouquets and choices complete the set.
 */
package unnamed;

import java.util.List;

import it.ixnenex.sgtv.model.v2.Bouquet;
import it.ixnenex.sgtv.model.v2.SubBouquet;

/**
 * Lookups between the bouquets, their sub-bouquets and the user's choices for them.
 */
public final class BouquetUtils {
    private BouquetUtils() {
    }

    /**
     * This method and the next two need a non-null list; only findSubBouquetOf accepts null, and
     * it returns null for it.
     */
    public static BouquetPref findBouquetPrefOf(Bouquet bouquet, List<BouquetPref> prefs) {
        for (BouquetPref pref : prefs) {
            if (pref.getBouquetId() == bouquet.id) {
                return pref;
            }
        }
        return null;
    }

    public static Bouquet findBouquetOf(BouquetPref pref, List<Bouquet> bouquets) {
        for (Bouquet bouquet : bouquets) {
            if (bouquet.id == pref.getBouquetId()) {
                return bouquet;
            }
        }
        return null;
    }

    public static SubBouquetPref findSubBouquetPrefOf(SubBouquet subBouquet, List<SubBouquetPref> prefs) {
        for (SubBouquetPref pref : prefs) {
            if (pref.getSubBouquetId() == subBouquet.id) {
                return pref;
            }
        }
        return null;
    }

    public static SubBouquet findSubBouquetOf(SubBouquetPref pref, List<SubBouquet> subBouquets) {
        if (subBouquets != null) {
            for (SubBouquet subBouquet : subBouquets) {
                if (subBouquet.id == pref.getSubBouquetId()) {
                    return subBouquet;
                }
            }
        }
        return null;
    }

    public static boolean hasSubBouquet(Bouquet bouquet) {
        // True only for a bouquet flagged as having sub-bouquets whose list is also loaded and
        // non-empty; the flag alone is not enough.
        return bouquet != null && bouquet.hasSubBouquets && bouquet.getSubBouquets() != null
                && !bouquet.getSubBouquets().isEmpty();
    }

    /** Whether at least one of the sub-bouquet choices is on. */
    public static boolean ensureAlmostOneSubBouquetCheckedOf(List<SubBouquetPref> prefs) {
        // Example: choices off, on return true at the second; a null or empty list returns false.
        if (prefs != null) {
            for (SubBouquetPref pref : prefs) {
                if (pref.isEnabled()) {
                    return true;
                }
            }
        }
        return false;
    }
}
