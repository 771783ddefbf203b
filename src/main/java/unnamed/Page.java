package unnamed;

/** The model of one page of a SectionPagerAdapter: given the page's view while it is shown. */
public interface Page {
    default void attachView(Object view) {
    }

    default void detachView() {
    }
}
