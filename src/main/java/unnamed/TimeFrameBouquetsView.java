package unnamed;

/** The time-frame paged screen: the filter that every bouquet page shows its programs by. */
public interface TimeFrameBouquetsView {
    void setContentFilter(ContentFilter contentFilter);
}
