package unnamed;

/** Presenter of the MvpActivity screens, attached to a view of any type. */
public abstract class MvpPresenter<V> extends BasePresenter<V> {
}
