/*
 * Splits one search answer into tabbed pages of rows and keeps the programmes rows in step with
 * the user's follows. setResults rebuilds the pages in a fixed order, leaves out any kind with no
 * items, and then fetches the follows again. The pager asks for each page in instantiateItem,
 * which builds a ListView over that page's titles. The follows list is filled on the main thread
 * and read by the programmes rows as they bind. A row tap passes the listener the row's index and
 * its own one-item SearchResult.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.viewpager.widget.PagerAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.model.v2.Channel;
import it.ixnenex.sgtv.model.v2.Movie;
import it.ixnenex.sgtv.model.v2.Program;
import it.ixnenex.sgtv.model.v2.Serie;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The search results, one tab for each kind found (programmes, series, films, channels); a tap
 * on a row hands the listener a result holding that one item. A programme's row also shows whether
 * the signed-in user follows its show, with a toggle that hands the listener the programme and
 * that state.
 */
public class SearchPagerAdapter extends PagerAdapter {
    /**
     * The toggle callback carries the follow state as drawn when the row was bound, not a state
     * read again at tap time.
     */
    public interface Listener {
        void onPrimaryItemToggled(int posi, it.ixnenex.sgtv.model.v2.Program item, boolean isfollowed);

        void onSecondaryItemToggled(int posi, it.ixnenex.sgtv.model.v2.Program item, boolean isfollowed);

        void onResultClicked(int posi, SearchResult result);

        Activity getActivity();
    }

    /**
     * titles and results are parallel lists, so a row's index picks the title it shows and the
     * result it hands on; titleRes also tells instantiateItem which row layout to use.
     */
    private static class Page {
        final int titleRes;
        final List<String> titles = new ArrayList<>();
        final List<SearchResult> results = new ArrayList<>();

        Page(int titleRes) {
            this.titleRes = titleRes;
        }
    }

    private final Context context;
    private final List<Page> pages = new ArrayList<>();
    private Listener listener;
    /**
     * -1 means no primary page yet; setResults sets it back to -1 until the pager reports one
     * again.
     */
    private int currentPosition = -1;
    /**
     * Only the success branch of loadFollows changes it, so until the first answer every programme
     * shows as not followed.
     */
    private final List<FollowedProgram> follows = new ArrayList<>();
    private Disposable followsCall;
    /**
     * The programmes adapter built most recently, kept so a follows answer can redraw its rows; it
     * stays null while no programmes page has been built.
     */
    private ArrayAdapter<String> programRows;

    public SearchPagerAdapter(Context context) {
        this.context = context;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * A null answer, or one with no result, becomes a SearchResult whose lists are all null;
     * orEmpty reads them as empty, so no pages are kept and getCount returns 0.
     */
    public void setResults(SearchResults results) {
        pages.clear();
        currentPosition = -1;
        SearchResult r = results != null && results.result != null ? results.result : new SearchResult();
        Page programs = new Page(it.ixnenex.sgtv.R.string.search_tab_programs);
        for (Program p : orEmpty(r.programs)) {
            // Each row gets its own result with one list holding one item and the other lists
            // null.
            SearchResult one = new SearchResult();
            one.programs = Collections.singletonList(p);
            add(programs, p.title, one);
        }
        Page series = new Page(it.ixnenex.sgtv.R.string.search_tab_series);
        for (Serie s : orEmpty(r.series)) {
            SearchResult one = new SearchResult();
            one.series = Collections.singletonList(s);
            add(series, s.getTitle(), one);
        }
        Page movies = new Page(it.ixnenex.sgtv.R.string.search_tab_movies);
        for (Movie m : orEmpty(r.movies)) {
            SearchResult one = new SearchResult();
            one.movies = Collections.singletonList(m);
            add(movies, m.getTitle(), one);
        }
        Page channels = new Page(it.ixnenex.sgtv.R.string.search_tab_channels);
        for (Channel c : orEmpty(r.channels)) {
            SearchResult one = new SearchResult();
            one.channels = Collections.singletonList(c);
            add(channels, c.getName(), one);
        }
        // Tabs keep this order with empty kinds left out: an answer with only series and channels
        // gives two tabs, series at position 0 and channels at 1.
        for (Page page : new Page[] {programs, series, movies, channels}) {
            if (!page.titles.isEmpty()) {
                pages.add(page);
            }
        }
        // getItemPosition answers POSITION_NONE, so this makes the pager drop and rebuild every
        // shown page.
        notifyDataSetChanged();
        loadFollows();
    }

    /** Reads the user's follows (as the program detail does) and shows them on the programmes' rows. */
    public void loadFollows() {
        // The earlier request is disposed first, so its answer cannot land after a newer one and
        // overwrite it.
        if (followsCall != null) {
            followsCall.dispose();
        }
        followsCall = DataManager.getInstance(context).getUserFollows()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    // Runs on the main thread, the thread where getView reads the list. On an
                    // error it is only logged, and the previous follows stay.
                    follows.clear();
                    follows.addAll(list);
                    if (programRows != null) {
                        programRows.notifyDataSetChanged();
                    }
                }, e -> AppLog.e("SearchPagerAdapter", "follows", e));
    }

    /**
     * A linear scan that returns true at the first FollowedProgram whose isOf accepts the
     * programme; an empty list gives false.
     */
    private boolean isFollowed(Program program) {
        for (FollowedProgram f : follows) {
            if (f.isOf(program)) {
                return true;
            }
        }
        return false;
    }

    /** The programmes' rows: the title and the follow toggle of the programme's show. */
    private ArrayAdapter<String> programRows(Page page) {
        // page.titles backs the adapter, and super.getView writes the row's title into
        // search_program_title.
        programRows = new ArrayAdapter<String>(context, R.layout.search_program_row, R.id.search_program_title, page.titles) {
            @Override
            public View getView(int row, View convertView, ViewGroup parent) {
                View view = super.getView(row, convertView, parent);
                // On the programmes page each result holds exactly one programme, so get(0) is
                // that row's programme.
                Program program = page.results.get(row).programs.get(0);
                boolean followed = isFollowed(program);
                ImageView toggle = view.findViewById(R.id.search_program_follow);
                // The toggle is hidden for programmes that ProgramPresenter.isFollowable rejects.
                toggle.setVisibility(ProgramPresenter.isFollowable(program) ? View.VISIBLE : View.GONE);
                toggle.setImageResource(followed ? R.drawable.ic_following : R.drawable.ic_follow);
                toggle.setContentDescription(context.getString(followed ? R.string.follow_program_following : R.string.follow_program_follow));
                // The icon changes only when the follows are read again and notifyDataSetChanged
                // redraws the rows.
                toggle.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onPrimaryItemToggled(row, program, followed);
                    }
                });
                return view;
            }
        };
        return programRows;
    }

    private static <T> List<T> orEmpty(List<T> list) {
        return list != null ? list : Collections.<T>emptyList();
    }

    private static void add(Page page, String title, SearchResult result) {
        page.titles.add(title);
        page.results.add(result);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(pages.get(position).titleRes);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Page page = pages.get(position);
        ListView list = new ListView(context);
        // The programmes page is found by its title resource; the other pages show plain one-line
        // titles.
        list.setAdapter(page.titleRes == R.string.search_tab_programs ? programRows(page)
                : new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, page.titles));
        list.setOnItemClickListener((parent, view, row, id) -> {
            if (listener != null) {
                listener.onResultClicked(row, page.results.get(row));
            }
        });
        // The ListView is also the page's key object: isViewFromObject compares by identity, and
        // destroyItem removes that same view.
        container.addView(list);
        return list;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Kept so getCurrentPosition can report the tab on show.
        currentPosition = position;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
