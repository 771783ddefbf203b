package unnamed;

/** The name some screens give {@link BaseMvpActivity}. */
public abstract class BasePresenterActivity<P extends BasePresenter, V> extends BaseMvpActivity<P, V> {
}
