package unnamed;

/** Base of the presenters that drive a load/content/error view. */
public abstract class LcePresenter<V> extends BasePresenter<V> {
}
