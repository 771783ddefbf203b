package it.ixnenex.sgtv.ui.ondemand;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.ui.ErrorLayout;
import it.ixnenex.sgtv.ui.RecyclerLceFrameLayout;
import it.ixnenex.sgtv.ui.programs.ProgramDetailActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import unnamed.ActivityHost;
import unnamed.AppScreen;
import unnamed.ContentRepository;
import unnamed.EventType;
import unnamed.Genre;
import unnamed.MvpActivity;
import unnamed.Movie;
import unnamed.OnDemandMoviesPresenter;
import unnamed.OnDemandMoviesView;
import unnamed.OnDemandProgram;
import unnamed.PageAdapter;
import unnamed.ProgramActions;
import unnamed.ProgramItem;
import unnamed.ProgramRepository;
import unnamed.ProgramStyles;
import unnamed.ReminderRepository;

/**
 * Lists on-demand movies as one tab per genre. A movie with several genres appears under each of
 * them, and a movie with no genres appears on no tab.
 */
public class OnDemandMoviesListActivity extends MvpActivity<OnDemandMoviesListActivity,
        OnDemandMoviesPresenter> implements OnDemandMoviesView, OnDemandMoviesListLayout.Callback,
        TabLayout.b {

    @BindView(R.id.tabLayout) TabLayout tabLayout;
    @BindView(R.id.viewPager) ViewPager viewPager;
    @BindView(R.id.progressBar) View progressBar;
    @BindView(R.id.errorLayout) ErrorLayout errorLayout;

    private EventType eventType;

    private List<Genre> genres;
    /**
     * Keyed by genre name, not by Genre object, so two Genre objects with the same name share one
     * list. Entries are only put here, never removed.
     */
    private HashMap<String, List<Object>> genreMovies = new HashMap<>();

    private GenrePagerAdapter genreAdapter;

    /**
     * Stays 0 when the intent carries no event type.
     */
    private int backgroundId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected OnDemandMoviesPresenter newPresenter() {
        return new OnDemandMoviesPresenter(ContentRepository.getInstance(getApplicationContext()),
                ProgramRepository.getInstance(getApplicationContext()),
                ReminderRepository.getInstance(getApplicationContext()), new ActivityHost(
                        getApplicationContext()));
    }

    @Override
    protected OnDemandMoviesListActivity initViews() {
        setContentView(R.layout.activity_ondemand_movies);
        ButterKnife.bind(this, this);
        setupToolbar();
        setupNavigation();
        tabLayout.a(this);
        errorLayout.setOnRetryListener(new ErrorLayout.OnRetryListener() {
            @Override
            public void onRetry() {
                m.loadMovies();
            }
        });
        return this;
    }

    @Override
    protected void bindPresenter(OnDemandMoviesPresenter presenter,
            OnDemandMoviesListActivity view) {
        Bundle arguments = getIntent().getExtras();
        if (arguments != null) {
            eventType = arguments.getParcelable("arg_event_type");
        }
        // Without an event type the title, the background and the presenter binding are all
        // skipped.
        if (eventType != null) {
            setToolbarTitle(eventType.getName());
            backgroundId = ProgramStyles.getBackgroundId(getApplicationContext(), eventType);
            presenter.setEventType(eventType);
            presenter.attachView(this);
        }
    }

    @Override
    public OnDemandMoviesPresenter getPresenter() {
        return m;
    }

    @Override
    public int getBackgroundId() {
        return backgroundId;
    }

    @Override
    public void a(TabLayout.e tab) {
        viewPager.setCurrentItem(tab.c());
    }

    @Override
    public void b(TabLayout.e tab) {

    }

    @Override
    public void c(TabLayout.e tab) {

    }

    @Override
    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
    }

    @Override
    public void showErrorState() {
        progressBar.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        errorLayout.showMessageRes(R.string.error_default_ondemand_msg, true);
    }

    @Override
    public void showEmptyState() {
        progressBar.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        errorLayout.showMessageRes(R.string.empty_movies_msg, false);
    }

    @Override
    public void showError(Throwable e, boolean pullToRefresh) {
        progressBar.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        errorLayout.showMessageRes(R.string.error_server_msg, true);
    }

    /**
     * Runs in two passes. The first collects genres that are distinct by name, in first-seen
     * order. The second groups the items under each genre. Example: A[Drama, Comedy] and B[Drama]
     * give the tabs Comedy(A) and Drama(A, B) after sorting.
     */
    public void showGenres(List<Object> movies) {
        progressBar.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        genres = new ArrayList<>();
        //getting only distinct genres of the items
        for (Object o : movies) {
            Movie movie = toMovie(o);
            if (movie != null) {
                List<Genre> movieGenres = movie.getGenres();
                if (movieGenres != null) {
                    for (Genre g : movieGenres) {
                        if (isNewGenre(g.getName(), genres)) {
                            genres.add(g);
                        }
                    }
                }
            }
        }
        // When no item has a genre, no adapter is set, and the progress and error layouts both
        // stay hidden.
        if (!genres.isEmpty()) {
            //getting movies from each genre
            for (Genre genre : genres) {
                List<Object> genreMoviesItem = new ArrayList<>();
                for (Object o : movies) {
                    Movie movie = toMovie(o);
                    if (movie != null) {
                        List<Genre> movieGenres = movie.getGenres();
                        // isNewGenre returning false means this movie has a genre with the current
                        // name. Null or empty genre lists never match.
                        if (movieGenres != null && !movieGenres.isEmpty() &&
                                !isNewGenre(genre.getName(), movieGenres)) {
                            genreMoviesItem.add(o);
                        }
                    }
                }
                // The original item is stored, not the unwrapped Movie, so the adapter can still
                // tell OnDemandProgram rows apart.
                genreMovies.put(genre.getName(), genreMoviesItem);
            }

            // Sorting after grouping is harmless because the map is keyed by name.
            // String.compareTo is case-sensitive, so uppercase names sort before lowercase ones,
            // and a null name throws.
            Collections.sort(genres, new Comparator<Genre>() {
                @Override
                public int compare(Genre o1, Genre o2) {
                    return compareByName(o1, o2);
                }

                public int compareByName(Genre lhs, Genre rhs) {
                    String lhsName = lhs.getName();
                    String rhsName = rhs.getName();
                    return lhsName.compareTo(rhsName);
                }
            });
            tabLayout.setTabGravity(0);
            // The adapter is built after the sort so page order matches the sorted genre order.
            genreAdapter = new GenrePagerAdapter(genres, genreMovies);
            viewPager.setAdapter(genreAdapter);
            tabLayout.setupWithViewPager(viewPager);
        }
    }

    /**
     * Returns true when no genre in the list has this name. A null list returns false, so it
     * counts as already containing the name.
     */
    boolean isNewGenre(String name, List<Genre> genreList) {
        if (genreList == null) {
            return false;
        }
        for (Genre g : genreList) {
            if (g.getName().equals(name)) {
                return false;
            }
        }
        return true;
    }

    /**
     * A Movie is returned as is, and an OnDemandProgram yields its movie field, which may be null.
     * Any other type yields null and is skipped by the callers.
     */
    private Movie toMovie(Object o) {
        if (o instanceof Movie) {
            return (Movie) o;
        }
        if (o instanceof OnDemandProgram) {
            return ((OnDemandProgram) o).movie;
        }
        return null;
    }

    @Override
    public void retryLoad(RecyclerLceFrameLayout<List<Object>> list) {
        m.loadMovies();
    }

    /**
     * The clicked row is marked with its position before handleClick and cleared with -1 right
     * after handleClick returns.
     */
    @Override
    public void onProgramClicked(OnDemandProgram program, int position, Genre genre) {
        if (genreAdapter != null) {
            genreAdapter.refreshGenre(position, genre);
        }
        ProgramActions.handleClick(this, program);
        if (genreAdapter != null) {
            genreAdapter.refreshGenre(-1, genre);
        }
    }

    @Override
    public void onMovieError(Throwable e, boolean pullToRefresh, Movie movie) {
    }

    @Override
    public void refreshGenre(int position, Genre genre) {
        if (genreAdapter != null) {
            genreAdapter.refreshGenre(position, genre);
        }
    }

    @Override
    public void refreshGenre(Genre genre) {
        if (genreAdapter != null) {
            genreAdapter.refreshGenre(-1, genre);
        }
    }

    @Override
    public void openProgramDetail(ProgramItem program) {
        // The program must have at least one channel, since only the first one is used.
        ProgramDetailActivity.start(this, null, program.channels.get(0), program, 1);
    }

    @Override
    public AppScreen.AppSection getSection() {
        return AppScreen.AppSection.ondemand_movies;
    }

    @Override
    public String getTrackingName() {
        // The same string is returned as the screen name. List pages also use that name as their
        // image tag and log tag.
        return "OnDemandMoviesListActivity";
    }

    @Override
    public String getScreenName() {
        return "OnDemandMoviesListActivity";
    }

    /**
     * Holds one page per genre in the given order. Each page keeps the view from its last
     * instantiateItem.
     */
    class GenrePagerAdapter extends PageAdapter {

        private final List<GenrePage> pages = new ArrayList<>();

        public GenrePagerAdapter(List<Genre> genres, HashMap<String, List<Object>> genreMovies) {
            for (Genre genre : genres) {
                // The list is looked up by genre name, so it matches the keys written in
                // showGenres.
                pages.add(new GenrePage(genre, genreMovies.get(genre.getName())));
            }
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(container.getContext())
                    .inflate(R.layout.page_ondemand_genre, container, false);
            OnDemandMoviesListLayout listLayout = (OnDemandMoviesListLayout) view;
            listLayout.setCallback(OnDemandMoviesListActivity.this);
            listLayout.setLayoutGenre(pages.get(position).genre);
            listLayout.bindData(pages.get(position).movies);
            // Kept so refreshGenre can reach the page later. destroyItem only removes the view
            // from the container and leaves this reference in place.
            pages.get(position).view = view;
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pages.get(position).genre.getName();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * A position of -1 clears the selection. The genre is matched by name, and a genre with no
         * page or no view yet does nothing.
         */
        public void refreshGenre(int position, Genre genre) {
            View v = findGenreView(genre);
            if (v != null) {
                OnDemandMoviesListAdapter adapter = ((OnDemandMoviesListLayout) v).getAdapter();
                adapter.setSelectedPosition(position);
            }
        }

        private View findGenreView(Genre genre) {
            for (GenrePage page : pages) {
                if (page.genre.getName().equals(genre.getName())) {
                    return page.view;
                }
            }
            return null;
        }
    }

    /**
     * One tab's genre, its items, and the last view inflated for it.
     */
    static class GenrePage {
        final Genre genre;
        final List<Object> movies;
        View view;

        GenrePage(Genre genre, List<Object> movies) {
            this.genre = genre;
            this.movies = movies;
        }
    }
}
