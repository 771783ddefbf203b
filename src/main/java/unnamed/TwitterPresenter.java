package unnamed;

/**
 * The presenter of a program's tweets box, paused while its layout is not visible.
 */
public class TwitterPresenter {
    private boolean active;
    private boolean destroyed;

    public void setActive(boolean active) {
        this.active = active && !destroyed;
    }

    public void destroy() {
        destroyed = true;
        active = false;
    }
}
