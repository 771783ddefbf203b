package unnamed;

import java.util.List;

/**
 * The home row of featured evenings (view type 1); a null list takes the row away.
 */
public class FeaturedItem extends HomeItem {
    public final List<EveningDay> featuredList;

    public FeaturedItem(List<EveningDay> featuredList) {
        super(1);
        this.featuredList = featuredList;
    }
}
