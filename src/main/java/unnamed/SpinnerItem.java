package unnamed;

/** An entry of the favourites mode spinner. */
public class SpinnerItem {
    private final String label;

    public SpinnerItem(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}
