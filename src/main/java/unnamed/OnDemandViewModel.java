package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import it.ixnenex.sgtv.api.ondemand.OnDemandService;
import it.ixnenex.sgtv.model.ChannelsFilter;
import it.ixnenex.sgtv.model.OnDemandProgram;
import it.ixnenex.sgtv.model.v2.Channel;
import it.ixnenex.sgtv.model.v2.EventType;
import it.ixnenex.sgtv.model.v2.IncomingProgram;
import it.ixnenex.sgtv.model.v2.Movie;
import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * The on-demand home's data: its sections (the event types with on-demand programs), the channels
 * with on-demand content, the films and each section's programs. What is loaded is kept, so the
 * view model can outlive its activity across a configuration change and show it again to the new
 * view; a tapped film opens its next airing, a tapped program its full record.
 */
public class OnDemandViewModel {
    private final BouquetRepository bouquetRepository;
    private final ChannelsFilter requestParams;
    private final FilmRepository filmRepository;
    private final ProgramRepository programRepository;
    private final ContentRepository contentRepository;
    private final ActivityHost host;
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private final Map<Integer, ArrayList<OnDemandProgram>> programs = new HashMap<>();
    private OnDemandView view;
    private List<EventType> sections;
    private List<Channel> channels;
    private ArrayList<Movie> films;
    private EventType movieEventType;
    private Subscription openSubscription;

    public OnDemandViewModel(ChannelRepository channelRepository, BouquetRepository bouquetRepository,
                             ChannelsFilter requestParams, FilmRepository filmRepository,
                             ProgramRepository programRepository, ActivityHost host) {
        this.bouquetRepository = bouquetRepository;
        this.requestParams = requestParams;
        this.filmRepository = filmRepository;
        this.programRepository = programRepository;
        this.contentRepository = ContentRepository.get(host.getContext());
        this.host = host;
    }

    /** Shows what is loaded to a new view, or starts loading. */
    public void bindView(OnDemandView view) {
        this.view = view;
        if (sections == null) {
            reload();
        } else if (sections.isEmpty()) {
            view.showEmpty();
        } else {
            view.showData(new ArrayList<>(sections));
        }
    }

    /** Forgets everything and loads the sections again. */
    public void reload() {
        subscriptions.clear();
        sections = null;
        channels = null;
        films = null;
        programs.clear();
        view.showLoading();
        subscriptions.add(ServiceProvider.getInstance(host.getContext()).service(OnDemandService.class)
                .eventTypes(null)
                .subscribeOn(Schedulers.io()).observeOn(UiSchedulers.mainThread())
                .subscribe(types -> {
                    sections = types;
                    if (types.isEmpty()) {
                        view.showEmpty();
                    } else {
                        view.showData(new ArrayList<>(types));
                    }
                }, error -> {
                    if (host.isAvailable()) {
                        view.showError(error, true);
                    } else {
                        view.showNoConnection();
                    }
                }));
    }

    public void loadMoreChannels() {
        if (channels != null) {
            view.showChannels(channels);
            return;
        }
        subscriptions.add(bouquetRepository.getChannels(requestParams).observeOn(UiSchedulers.mainThread())
                .subscribe(list -> {
                    channels = list;
                    view.showChannels(list);
                }, error -> view.showChannelsError(error, false)));
    }

    /** The films row shows the films of the first section that has any, under that section. */
    public void loadMoreFilms() {
        if (films != null) {
            showFilms();
            return;
        }
        if (sections == null) {
            return;
        }
        subscriptions.add(filmRepository.onDemandFilms(sections).subscribe(list -> {
            films = new ArrayList<>();
            for (OnDemandProgram program : list) {
                films.add(program.movie);
            }
            movieEventType = list.isEmpty() ? null : list.get(0).eventType;
            showFilms();
        }, error -> view.showFilmsError(error, false)));
    }

    private void showFilms() {
        if (movieEventType != null) {
            view.setMovieEventType(movieEventType);
        }
        view.showFilms(films);
    }

    /** Loads the programs of a section's row. */
    public void onSectionSelected(final EventType eventType) {
        ArrayList<OnDemandProgram> loaded = programs.get(eventType.getId());
        if (loaded != null) {
            view.showPrograms(eventType, loaded);
            return;
        }
        subscriptions.add(contentRepository.programs(eventType, null)
                .subscribe(list -> {
                    ArrayList<OnDemandProgram> result = new ArrayList<>(list);
                    programs.put(eventType.getId(), result);
                    view.showPrograms(eventType, result);
                }, error -> view.showProgramsError(eventType, error, false)));
    }

    /** Opens the film's next airing; a film with none is reported as an error. */
    public void onFilmClicked(final Movie film, int position) {
        List<IncomingProgram> airings = film.getIncomingPrograms();
        if (airings == null || airings.isEmpty()) {
            view.showFilmError(new IllegalStateException("no airing of film " + film.getId()), film, true);
            return;
        }
        cancelOpen();
        view.showFilmsPage(position);
        openSubscription = programRepository.program(airings.get(0).id).subscribe(program -> {
            view.clearFilms();
            view.onSectionSelected(program);
        }, error -> {
            view.clearFilms();
            view.showFilmError(error, film, true);
        });
    }

    /** Opens the program's full record. */
    public void onProgramClicked(final OnDemandProgram program, final EventType eventType, int position) {
        cancelOpen();
        view.showProgramsPage(position, eventType);
        openSubscription = contentRepository.program(program.id).subscribe(full -> {
            view.resetPrograms(eventType);
            view.onProgramSelected(full);
        }, error -> {
            view.resetPrograms(eventType);
            view.showProgramError(program, error, true);
        });
    }

    private void cancelOpen() {
        if (openSubscription != null) {
            openSubscription.unsubscribe();
        }
    }

    /** Stops every load; called when the screen goes for good. */
    public void release() {
        cancelOpen();
        subscriptions.clear();
    }
}
