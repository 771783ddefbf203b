package unnamed;

import android.view.View;
import android.view.ViewGroup;

import it.ixnenex.sgtv.ui.MyViewPagerLceLayout;
import it.ixnenex.sgtv.ui.base.view.ProgramsListLayout;

import java.util.Date;

/**
 * Keeps a screen's program lists in step: scrolled to a date on request, and redrawn on update so
 * the program airing now is the one marked.
 */
public class ScrollHelper {
    private ProgramsScrollHost host;

    public void attach(ProgramsScrollHost host) {
        this.host = host;
    }

    /** Redraws the lists' rows (animate is the lists' own choice). */
    public void update(boolean animate) {
        for (ProgramsListLayout list : lists()) {
            if (list.recyclerView.getAdapter() != null) {
                list.recyclerView.getAdapter().notifyDataSetChanged();
            }
        }
    }

    public void scrollTo(Date date) {
        for (ProgramsListLayout list : lists()) {
            list.scrollToDate(date);
        }
    }

    private java.util.List<ProgramsListLayout> lists() {
        java.util.List<ProgramsListLayout> lists = new java.util.ArrayList<>();
        View pager = host == null ? null : host.getViewById(it.ixnenex.sgtv.R.id.viewPagerLceLayout);
        if (pager instanceof MyViewPagerLceLayout) {
            ViewGroup pages = ((MyViewPagerLceLayout) pager).getViewPager();
            for (int i = 0; i < pages.getChildCount(); i++) {
                if (pages.getChildAt(i) instanceof ProgramsListLayout) {
                    lists.add((ProgramsListLayout) pages.getChildAt(i));
                }
            }
        }
        return lists;
    }

    public void detach() {
        host = null;
    }
}
