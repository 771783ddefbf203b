/*
 * Builds the on-demand home list. Row 0 holds channels, row 1 holds films, and each row from 2
 * onward stands for one entry of sections, shown either as an event-type program row or, for
 * AdViewEventType entries, as an ad row. Every content row wraps a horizontal RecyclerView whose
 * child adapter is created lazily on its first bind and kept from then on. Data that arrives
 * before a child adapter exists is held in channelItems, filmItems or programsByEventType and
 * handed over on the next bind. Once the child adapter exists, the set methods feed it directly
 * and refresh only that row. A row that binds with no data and hasn't loaded yet asks the listener
 * to load.
 */
package it.ixnenex.sgtv.ui.ondemand;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.admanager.AdManagerAdView;

import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.adapter.FilmViewHomeAdapter;
import it.ixnenex.sgtv.exceptions.AdViewWrapperNullException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import it.ixnenex.sgtv.model.adview.AdViewEventType;
import unnamed.AdLoaderFactory;
import unnamed.AppLog;
import it.ixnenex.sgtv.model.v2.Channel;
import unnamed.DialogFactory;
import unnamed.DimensionUtils;
import it.ixnenex.sgtv.model.v2.EventType;
import it.ixnenex.sgtv.model.v2.Movie;
import unnamed.AdViewWrapper;
import it.ixnenex.sgtv.model.OnDemandProgram;
import unnamed.ProgramStyles;

public class OnDemandAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = OnDemandAdapter.class.getSimpleName();
    private final Context context;
    // padding above and below a loaded ad
    private final int spacing;
    /**
     * Used to resolve each ad row's wrapper at bind time.
     */
    private final AdLoaderFactory adViewWrapperProvider;
    /**
     * Holds channels that arrived before the channels child adapter existed. It is filled by
     * setChannels and emptied once row 0 hands them over.
     */
    private final List<Channel> channelItems = new ArrayList<>();
    /**
     * Holds films that arrived before the film adapter existed, in the same way as channelItems.
     */
    private final ArrayList<Movie> filmItems = new ArrayList<>();
    /**
     * Holds program lists, keyed by event type id, that arrived before that event type's child
     * adapter existed. An entry stays in the map after it has been handed to the adapter.
     */
    private final HashMap<Integer, ArrayList<OnDemandProgram>> programsByEventType = new HashMap<>();
    /**
     * Keeps one child adapter per event type id, so rebinding or recycling a row reuses the
     * adapter and the programs already loaded into it.
     */
    private HashMap<Integer, OnDemandProgramsForEventTypeAdapter> eventTypeAdapters = new HashMap<>();
    /**
     * Set to true as soon as setFilms runs, even with an empty list. After that, binding row 1 no
     * longer asks the listener for films.
     */
    private boolean filmsLoaded = false;
    /**
     * Set to true as soon as setChannels runs, which stops row 0 from asking for channels again.
     */
    private boolean channelsLoaded = false;
    /**
     * The list itself is kept, not a copy, so insertAd adds ads straight into the list the caller
     * passed in.
     */
    private List<EventType> sections;
    /**
     * Supplies the colour and name for the films row header and is the section passed on when
     * "altro" is tapped in that row.
     */
    private EventType selectedSection;
    private final OnDemandListener listener;
    private String picassoTag;
    private OnDemandChannelsReplayTvAdapter channelsReplayAdapter;
    private FilmViewHomeAdapter filmAdapter;

    public OnDemandAdapter(Context context, OnDemandListener listener, List<EventType> sections) {
        this.context = context;
        this.listener = listener;
        this.sections = sections;
        spacing = DimensionUtils.dpToPx(context, 16f);
        adViewWrapperProvider = AdLoaderFactory.getInstance(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types 0, 1 and 3 pick a layout of their own. Any other value, including type 2,
        // builds an event-type programs row.
        View v;
        RecyclerView.ViewHolder vh;
        switch (viewType) {
            // canali
            case 0:
                v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.ondemand_replay_channels_row, parent, false);
                vh = new ChannelsViewHolder(v);
                break;

            case 1:
                v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.ondemand_replay_film_row, parent, false);
                vh = new FilmsViewHolder(v);
                break;

            case 3:
                v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_view_home_ad, parent, false);
                vh = new AdViewHolder(v);
                break;

            default: // case 2
                v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.ondemand_replay_eventtype_row, parent, false);
                vh = new ProgramsViewHolder(v);
                break;
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 0:
                // channels view
                final ChannelsViewHolder channelsViewHolder = (ChannelsViewHolder) holder;

                // The channels row reuses the shared row layout but hides its badge and "altro"
                // button.
                channelsViewHolder.badge.setVisibility(View.GONE);
                channelsViewHolder.altro.setVisibility(View.GONE);
                channelsViewHolder.sectionName.setText(context.getResources()
                    .getString(R.string.channels_title));
                // Created only once. It reads the channelsReplayAdapter field when a channel is
                // clicked, so the click handler always uses this adapter.
                if (channelsReplayAdapter == null) {
                    channelsReplayAdapter = new OnDemandChannelsReplayTvAdapter(context, new OnDemandChannelsReplayTvAdapter.ChannelClickListener() {
                        @Override
                        public void onChannelClick(int position) {
                            // pass channel clicked
                            listener.onChannelClicked(position, channelsReplayAdapter.getChannel(position));
                        }
                    });

                    channelsReplayAdapter.setPicassoTag(picassoTag);
                }
                // Three states: the child adapter already has channels; channels have loaded and
                // are still held here, so they are handed over; or nothing has loaded yet, so a
                // load is requested. When channels loaded as an empty list, none of these branches
                // runs and nothing is requested again.
                if (!channelsReplayAdapter.isEmpty()) {
                    channelsViewHolder.progressBar.setVisibility(View.GONE);
                } else if (channelsLoaded && !channelItems.isEmpty()) {
                    // Caso completamente loaded, i dati sono ancora disponibili ma l'adapter
                    // non li ha registrati localmente. Glieli do io.
                    channelsReplayAdapter.setChannels(channelItems);
                    channelItems.clear();
                    channelsViewHolder.progressBar.setVisibility(View.GONE);
                } else if (!channelsLoaded) {
                    // Caso dati non ancora pronti, richiedo il caricamento dunque progress bar = visibile
                    // in attesa dei dati.
                    listener.onChannelsMoreRequested();
                }
                // The child adapter is attached on every bind, because onViewRecycled sets it to
                // null.
                channelsViewHolder.recyclerView.setAdapter(channelsReplayAdapter);
                break;

            case 1:
                // films view
                final FilmsViewHolder filmsViewHolder = (FilmsViewHolder) holder;

                // Until a section is selected, the films row keeps whatever header the layout or
                // an earlier bind left.
                if (selectedSection != null) {
                    filmsViewHolder.badge.setBackgroundColor(ProgramStyles.getColor(selectedSection));
                    filmsViewHolder.sectionName.setText(selectedSection.getName());
                }

                if (filmAdapter == null) {
                    filmAdapter = new FilmViewHomeAdapter(context, new ArrayList<>(), new FilmViewHomeAdapter.HomeItemClickListener() {
                        @Override
                        public void onItemClick(Movie film, int position, int screenWidth) {
                            // pass current film clicked
                            listener.onFilmClicked(film, position);
                        }
                    }, picassoTag, R.dimen.ondemand_films_item_width);
                }
                // Follows the same three-way logic as the channels row: films already shown, films
                // held here and handed over, or a request for films when none have loaded.
                if (!filmAdapter.isEmpty()) {
                    filmsViewHolder.progressBar.setVisibility(View.GONE);
                } else {
                    if (filmsLoaded && !filmItems.isEmpty()) {
                        filmAdapter.setItems(filmItems);
                        filmItems.clear();
                        filmsViewHolder.progressBar.setVisibility(View.GONE);
                    } else if (!filmsLoaded) {
                        listener.onFilmsMoreRequested();
                    }
                }
                filmsViewHolder.recyclerView.setAdapter(filmAdapter);
                // The listener is set again on each bind and reads selectedSection only when
                // tapped, so it uses the section current at click time.
                filmsViewHolder.altro.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        listener.onSectionMoreRequested(selectedSection);
                    }
                });
                break;

            case 3:
                final AdViewHolder adHolder = (AdViewHolder) holder;
                // The ad row starts hidden and is shown only from onAdLoaded, so a slow or failed
                // ad never leaves an empty container on screen.
                adHolder.mediumAdContainer.setVisibility(View.GONE);
                adHolder.mediumAdTitle.setVisibility(View.GONE);
                // The section index is the position minus the two fixed rows. The cast holds
                // because getItemViewType gives 3 only for AdViewEventType entries.
                final AdViewEventType adItem = (AdViewEventType) sections.get(position - 2);
                try {
                    AdViewWrapper adViewWrapper = adItem.getAdViewWrapper(adViewWrapperProvider);
                    adViewWrapper.setListener(new AdViewWrapper.MediumAdLoadListener() {
                        @Override
                        public void onAdLoaded(AdManagerAdView contentAdView) {
                            //in case it happens don't throw exception
                            if (contentAdView.getParent() != null) {
                                AdLoaderFactory.clearAdContainer((RelativeLayout) contentAdView.getParent());
                            }

                            adHolder.itemView.setVisibility(View.VISIBLE);
                            adHolder.mediumAdContainer.setVisibility(View.VISIBLE);
                            adHolder.mediumAdTitle.setVisibility(View.VISIBLE);
                            // The ad is placed below the title and centred, with vertical padding
                            // of spacing (16dp converted to pixels) above and below it.
                            adHolder.mediumAdContainer.setPadding(0, spacing, 0, spacing);
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            params.addRule(RelativeLayout.BELOW, adHolder.mediumAdTitle.getId());
                            params.addRule(RelativeLayout.CENTER_IN_PARENT);
                            contentAdView.setLayoutParams(params);
                            adHolder.mediumAdContainer.addView(contentAdView);
                        }

                        @Override
                        public void onAdFailedToLoad() {
                            // Failed to load an ad. Hide container.
                            AppLog.error(TAG, "onAdFailedToLoad");
                            // Hides the whole row so that the failed ad takes up no visible space.
                            hideAd(adHolder);
                        }
                    });
                } catch (AdViewWrapperNullException e) {
                    AppLog.error(TAG, "onBindViewHolder, AdViewProgram has an AdViewWrapper null", e);
                    // A missing wrapper is logged, and the row is hidden just as for a failed
                    // load.
                    hideAd(adHolder);
                }
                break;

            default:
                // case 2, events view
                final ProgramsViewHolder eventsViewHolder = (ProgramsViewHolder) holder;
                // Final, so the item and "altro" click handlers capture this row's event type.
                final EventType eventType = sections.get(position - 2);

                eventsViewHolder.badge.setBackgroundColor(ProgramStyles.getColor(eventType));
                eventsViewHolder.sectionName.setText(eventType.getName());

                OnDemandProgramsForEventTypeAdapter eventTypeAdapter = getProgramsAdapter(eventType.getId());
                if (eventTypeAdapter == null) {
                    eventTypeAdapter = new OnDemandProgramsForEventTypeAdapter(context, new ArrayList<>(), new OnDemandProgramsForEventTypeAdapter.EventTypeItemClickListener() {
                        @Override
                        public void onItemClick(OnDemandProgram program, int index) {
                            // pass current program clicked, eventType and current index
                            listener.onProgramClicked(program, eventType, index);
                        }
                    }, picassoTag);

                    eventTypeAdapters.put(eventType.getId(), eventTypeAdapter);
                }
                ArrayList<OnDemandProgram> eventTypePrograms = programsByEventType.get(eventType.getId());
                // The programs row follows the same order: programs already in the child adapter,
                // programs held in the map and handed over, or a load request. Handing programs
                // over turns loading off, so binding the row later won't ask the listener again.
                if (!eventTypeAdapter.isProgramListEmpty()) {
                    eventsViewHolder.progressBar.setVisibility(View.GONE);
                } else if (eventTypePrograms != null && !eventTypePrograms.isEmpty()) {
                    eventTypeAdapter.setLoadEnabled(false);
                    eventTypeAdapter.setPrograms(eventTypePrograms);
                    eventsViewHolder.progressBar.setVisibility(View.GONE);
                } else if (eventTypeAdapter.getLoadEnabled()) {
                    // siamo sicuramente nel caso di primo avvio view OR nel caso restoration activity
                    // quindi faccio partire il task di caricamento.
                    listener.onSectionSelected(eventType);
                }
                eventsViewHolder.recyclerView.setAdapter(eventTypeAdapter);
                eventsViewHolder.altro.setOnClickListener(view -> onSectionAltroClick(eventType, view));
                break;
        }
    }

    private void onSectionAltroClick(EventType eventType, View v) {
        listener.onSectionOpened(eventType);
    }

    private void hideAd(AdViewHolder holder) {
        holder.itemView.setVisibility(View.GONE);
        holder.mediumAdContainer.setVisibility(View.GONE);
        holder.mediumAdTitle.setVisibility(View.GONE);
        // Padding is reset to zero because onAdLoaded sets vertical padding on the container and
        // the holder may be reused.
        holder.mediumAdContainer.setPadding(0, 0, 0, 0);
    }

    @Override
    public int getItemCount() {
        // For example, 5 sections give 7 rows: channels, films, and sections 0 to 4 at rows 2 to
        // 6.
        return sections.size() + 2; // canali, ultimi film, scegli eventType
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof OnDemandViewHolder) {
            ((OnDemandViewHolder) holder).recyclerView.setAdapter(null);
        } else if (holder instanceof AdViewHolder) {
            //need to unbind the ad view wrapper!
            AdLoaderFactory.clearAdContainer(((AdViewHolder) holder).mediumAdContainer);
            // notify the ad item that its holder was recycled
            int actualPosition = holder.getAdapterPosition() - 2; // 0 -> channels  1-> films 2..n -> events type ad or content
            if (actualPosition < 0) return;
            EventType program = sections.get(actualPosition);
            // Only ad entries are told their holder was recycled. A plain event type at that index
            // is left alone.
            if (program instanceof AdViewEventType) {
                ((AdViewEventType) program).onAdViewHolderRecycled();
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        if (position == 0) {// canali
            viewType = 0;
        } else if (position == 1) { // gli ultimi film
            viewType = 1;
        } else if (getSection(position - 2) instanceof AdViewEventType) {
            viewType = 3;
        } else { // scegli i tipi di program
            viewType = 2;
        }
        return viewType;
    }

    public EventType getSection(int position) {
        // Returns null when no sections have been set yet.
        if (sections == null) {
            return null;
        }
        return sections.get(position);
    }

    public void setPicassoTag(String string) {
        picassoTag = string;
    }

    public void setSections(List<EventType> result) {
        // Every row is rebound. Child adapters and held data are kept, because they are keyed
        // separately.
        sections = result;
        notifyDataSetChanged();
    }

    public void setChannels(List<Channel> result) {
        // The flag is set before branching, so either path marks channels as loaded.
        channelsLoaded = true;
        if (channelsReplayAdapter != null) {
            channelsReplayAdapter.setChannels(result);
            notifyItemChanged(0);
        } else {
            // Copies the result into the holding list, replacing any earlier batch, until row 0
            // binds and creates its adapter.
            channelItems.clear();
            channelItems.addAll(result);
        }
    }

    public void setFilms(ArrayList<Movie> result) {
        // Follows the same pattern as setChannels: feed the existing film adapter and refresh row
        // 1, or hold the films until that row binds.
        filmsLoaded = true;
        if (filmAdapter != null) {
            filmAdapter.setItems(result);
            notifyItemChanged(1);
        } else {
            filmItems.clear();
            filmItems.addAll(result);
        }
    }

    public void setSelectedSection(EventType section) {
        selectedSection = section;
        // Rebinds only the films row, whose header shows this section.
        notifyItemChanged(1);
    }

    public void setPrograms(ArrayList<OnDemandProgram> result, EventType eventTypes) {
        // With an adapter in place, loading is turned off, the programs are set and the section's
        // row (its index plus 2) is refreshed. Otherwise the list is stored by event type id for
        // the next bind of that row, replacing any list stored earlier.
        OnDemandProgramsForEventTypeAdapter adapter = getProgramsAdapter(eventTypes.getId());
        if (adapter != null) {
            adapter.setLoadEnabled(false);
            adapter.setPrograms(result);
            notifyItemChanged(sections.indexOf(eventTypes) + 2);
        } else {
            programsByEventType.put(eventTypes.getId(), result);
        }
    }

    public void setProgramsPage(int page, EventType en) {
        // Does nothing if that event type's row has never been bound, because no child adapter
        // exists to take the page.
        OnDemandProgramsForEventTypeAdapter adapter = getProgramsAdapter(en.getId());
        if (adapter != null) {
            adapter.setSelectedPosition(page);
        }
    }

    public void setFilmsPage(int page) {
        // Does nothing until row 1 has been bound and the film adapter exists.
        if (filmAdapter != null) {
            filmAdapter.setSelectedPosition(page);
        }
    }

    // position is an adapter position; sections start after the channels and films rows
    public void insertAd(int position, AdViewEventType ad) {
        // A position in the two fixed rows is clamped to the first section. For example, position
        // 1 inserts at index 0 and notifies row 2, and position 5 inserts at index 3 and notifies
        // row 5.
        int index = position < 2 ? 0 : position - 2;
        sections.add(index, ad);
        notifyItemInserted(index + 2);
    }

    private OnDemandProgramsForEventTypeAdapter getProgramsAdapter(int eventTypeId) {
        // Returns null until that event type's row has been bound at least once.
        return eventTypeAdapters.get(eventTypeId);
    }

    /**
     * Receives clicks from the nested lists, and also load requests that onBindViewHolder sends
     * when a row binds with no data yet.
     */
    interface OnDemandListener {

        void onChannelClicked(int position, Channel channel);

        void onProgramClicked(OnDemandProgram program, EventType eventType, int position);

        /**
         * Called from onBindViewHolder to start loading an event type's programs. The results come
         * back through setPrograms.
         */
        void onSectionSelected(EventType eventType);

        void onFilmClicked(Movie film, int position);

        /**
         * Called when the channels row binds before any channels have arrived. The results come
         * back through setChannels.
         */
        void onChannelsMoreRequested();

        void onSectionOpened(EventType eventType);

        /**
         * Called when the films row binds before any films have arrived. The results come back
         * through setFilms.
         */
        void onFilmsMoreRequested();

        void onSectionMoreRequested(EventType eventType);
    }

    /**
     * The base for the channels, films and programs rows, which all share these view ids. The
     * nested list gets its horizontal layout manager and item spacing once per holder, so each
     * bind only has to swap the adapter.
     */
    abstract static class OnDemandViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.progressBar)
        ProgressBar progressBar;

        @BindView(R.id.badge)
        View badge;

        @BindView(R.id.sectionName)
        TextView sectionName;

        @BindView(R.id.altro)
        Button altro;

        @BindView(R.id.recyclerView)
        RecyclerView recyclerView;

        public OnDemandViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            LinearLayoutManager llm = new LinearLayoutManager(itemView.getContext());
            llm.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(llm);
            recyclerView.addItemDecoration(DialogFactory.createItemSpacing(itemView.getContext()));
        }
    }

    static class ChannelsViewHolder extends OnDemandViewHolder {

        public ChannelsViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class FilmsViewHolder extends OnDemandViewHolder {

        public FilmsViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class ProgramsViewHolder extends OnDemandViewHolder {

        public ProgramsViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds the ad container and its title. The container's ad view is added in onAdLoaded and
     * cleared in onViewRecycled.
     */
    static class AdViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ad_view_wrapper_container)
        RelativeLayout mediumAdContainer;
        @BindView(R.id.view_wrapper_title)
        TextView mediumAdTitle;

        public AdViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
