package unnamed;

/**
 * The name the backdrops pager gives ClipBoundsView.
 */
public interface ClippableView extends ClipBoundsView {
}
