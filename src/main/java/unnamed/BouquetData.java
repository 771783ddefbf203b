package unnamed;

import it.ixnenex.sgtv.model.v2.Bouquet;

import java.util.List;

/** The bouquets that the timeline was loaded with. */
public class BouquetData {
    public final List<Bouquet> bouquets;

    public BouquetData(List<Bouquet> bouquets) {
        this.bouquets = bouquets;
    }
}
