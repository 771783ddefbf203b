package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

import it.ixnenex.sgtv.model.adview.AdViewMovie;

/**
 * An ad among the films of the film view's grid: a film entry with id -999 that holds one ad
 * wrapper. The grid tells its ads apart by guid, takes them out of the list and puts them back at
 * new positions, and destroys those it no longer uses.
 */
public class AdProgramItem extends AdViewMovie {
    private static final AtomicInteger NEXT_GUID = new AtomicInteger();
    private final int guid = NEXT_GUID.incrementAndGet();
    private int currentPosition = -1;
    private boolean removedFromView;
    private boolean destroyed;

    public AdProgramItem() {
        setId(-999);
    }

    public int getGuid() {
        return guid;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /** Placed at a position: in the list again. */
    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
        removedFromView = false;
    }

    public boolean isRemovedFromView() {
        return removedFromView;
    }

    public void removedFromView() {
        removedFromView = true;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public void destroy() {
        super.destroy();
        destroyed = true;
    }
}
