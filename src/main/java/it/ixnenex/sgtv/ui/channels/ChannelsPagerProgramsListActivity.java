/*
 * Activity that pages through channels, each page holding one channel's programme list, for a
 * chosen day. onCreate reads the intent extras (selected day, then either a first-scroll date or a
 * now-airing flag, plus an optional deep link) into fields. The pager adapter's setPrimaryItem
 * applies them to the first programme list that exists and then clears them. DayFilterPresenter
 * keeps the available days and the selected date. ScrollHelper is attached in onCreate, switched
 * on and off in onStart and onStop, and detached in onDestroy. The static start methods write the
 * extras that onCreate reads.
 */
package it.ixnenex.sgtv.ui.channels;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.ui.base.view.ProgramsListLayout;

import java.util.Date;
import java.util.List;

import unnamed.AppScreen;
import it.ixnenex.sgtv.model.v2.Bouquet;
import it.ixnenex.sgtv.model.v2.BouquetBase;
import it.ixnenex.sgtv.model.ChannelsFilter;
import unnamed.ChannelsPagerAdapter;
import unnamed.DateHelper;
import it.ixnenex.sgtv.model.DateFilter;
import unnamed.DayFilterPresenter;
import it.ixnenex.sgtv.model.DeepLink;
import unnamed.ProgramsScrollHost;
import unnamed.ScrollHelper;

/**
 * Schermata dedicata all'elenco di tutti i canali ma con lista di programmi relativa a ciascun
 * canale.
 */
public class ChannelsPagerProgramsListActivity extends BaseChannelsPagerProgramsListActivity
        implements DayFilterPresenter.Host, ProgramsScrollHost {

    /**
     * Built at field initialisation with this activity as host, so it exists before onCreate calls
     * it.
     */
    private final DayFilterPresenter presenter = new DayFilterPresenter(this);
    private ScrollHelper scrollHelper;

    /**
     * Becomes true once the initial scroll has been applied and is saved in the instance state, so
     * a recreated activity does not read the scroll extras again.
     */
    private boolean ignoreFirstScroll;
    private Date firstScrollDate;
    private boolean firstScrollNowAiring;
    private String programSidToOpen;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Ottengo la data da visualizzare
        long selectedTime = getIntent().getLongExtra("arg_selectedDay", -1);
        // -1 is the missing-extra marker, because startWithOptions writes arg_selectedDay only for
        // a non-null day.
        Date selectedDay = selectedTime != -1 ? new Date(selectedTime) : null;

        // Ricavo le informazioni di scroll dall'intent
        ignoreFirstScroll = savedInstanceState != null && savedInstanceState
                .getBoolean("state_ignoreFirstScroll", false);

        if (!ignoreFirstScroll) {
            long firstScrollTime = getIntent().getLongExtra("arg_firstScrollDate", -1);
            // The date has priority: the now-airing flag is read only when no first-scroll date
            // was passed.
            if (firstScrollTime != -1) {
                firstScrollDate = new Date(firstScrollTime);
            } else {
                firstScrollNowAiring = getIntent()
                        .getBooleanExtra("arg_firstScrollNowAiring", false);
            }
        }

        // Setta il titolo
        setTitle(R.string.activityChannelsPagerProgramsListTitle);

        // Ricordiamoci i giorni che abbiamo disponibili
        presenter.onCreate(savedInstanceState, selectedDay);

        // Inizializza l'aiutante di scrolling
        scrollHelper = new ScrollHelper();
        scrollHelper.attach(this);

        // Date default verrà usata dal channelsPager. Potrebbe essere diversa da selectedDay
        // se quella impostata non è tra le date disponibili.
        Date realDefaultDate = presenter.getSelectedDate();

        // Alla prima creazione, se la data usata differisce da quella richiesta,
        // ignoro la data di primo scroll e scrollo ad ora
        if (savedInstanceState == null
                && selectedDay != null
                && !realDefaultDate.equals(selectedDay)) {
            // Rimuovo i vecchi parametri
            firstScrollDate = null;
            // Example: the intent asks for a day the presenter does not offer, so the presenter
            // picks another date; scrolling to a time on the requested day would make no sense
            // there, so the list scrolls to the current time instead.
            firstScrollNowAiring = true;
        }

        // Eventuali parametri del programma da aprire
        DeepLink deepLink = getIntent().getParcelableExtra("arg_webAppParamsToOpen");
        // This runs after the mismatch check, so the date chosen by the deep link is never
        // compared with selectedDay.
        if (deepLink != null) {
            // Metodo rapido per poi scrollare al programma aperto per sid
            this.programSidToOpen = deepLink.programSid;

            // Seleziona già la data giusta
            presenter.selectDate(deepLink.date);
        }
    }

    @Override
    public Date getDefaultDate() {
        // The pager uses this as its starting date, which may differ from the requested day.
        return presenter.getSelectedDate();
    }

    @Override
    protected ChannelsPagerAdapter createChannelsPager() {
        // Anonymous subclass so that the one-time scroll fields can be used when a page becomes
        // primary.
        return new ChannelsPagerAdapter(this, false, 0, false, bouquetHint, getPicassoTag()) {
            @Override
            public void setPrimaryItem(ViewGroup container, int position, Object object) {
                super.setPrimaryItem(container, position, object);

                // Prova a scrollare il canale al primo scrolling time oppure ad ora.
                // Il tutto se il flusso arriva da un intent con quelle informazioni.
                if (firstScrollNowAiring || firstScrollDate != null
                        || programSidToOpen != null) {
                    // While the primary view is still null the fields stay set, and the next
                    // setPrimaryItem call tries again. Because resetFirstScrollState clears them
                    // after a success, only the first page shown gets the initial scroll.
                    ProgramsListLayout programsList = (ProgramsListLayout) getPrimaryView();
                    if (programsList != null) {
                        // Se ho now airing scrollo ad ora (data attuale/corrente)
                        if (firstScrollNowAiring) {
                            // When both are set, the now-airing flag wins over firstScrollDate.
                            programsList.scrollToDate(DateHelper.now());
                        } else {
                            // Altrimenti scrollo alla data fornita
                            programsList.scrollToDate(firstScrollDate);
                        }

                        // Se ho la passo al programma specifico (deep link)
                        if (programSidToOpen != null) {
                            programsList.setProgramBySidToOpen(programSidToOpen);
                            // Cleared at once so the programme is opened on only one page.
                            programSidToOpen = null;
                        }

                        // Resetto i valori perché servono solo al caricamento iniziale
                        resetFirstScrollState();
                    }
                }

            }
        };
    }

    /**
     * Setting ignoreFirstScroll here is what tells onSaveInstanceState to stop future recreations
     * from reading the scroll extras.
     */
    private void resetFirstScrollState() {
        ignoreFirstScroll = true;
        firstScrollDate = null;
        firstScrollNowAiring = false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The helper is switched on only while the activity is started.
        scrollHelper.update(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        scrollHelper.update(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the attach in onCreate.
        scrollHelper.detach();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        // Adds the presenter's menu items after those from the base class; returning true keeps
        // the menu shown.
        presenter.onCreateOptionsMenu(menu);

        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        presenter.onSaveInstanceState(outState);
        // Together with the presenter's own state, this lets onCreate skip the initial scroll
        // after recreation.
        outState.putBoolean("state_ignoreFirstScroll", ignoreFirstScroll);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Filtri/date per tutti i contenuti
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void applyFilter(DateFilter filter) {
        // Each filter change is passed straight to the channels pager.
        channelsPager.setFilter(filter);
    }

    @Override
    public void setDays(List<Date> daysToCheck) {
        presenter.setDays(daysToCheck);
    }

    @Override
    public void scrollToDate(Date date) {
        // Date scrolling always goes through scrollHelper, never directly to a programme list.
        scrollHelper.scrollTo(date);
    }

    @Override
    public View getViewById(int id) {
        return findViewById(id);
    }

    @Override
    public AppScreen.AppSection getPagerType() {
        return AppScreen.AppSection.epg_channel;
    }

    public static void startForDate(Context context, ChannelsFilter channelFilter,
                                    int channelIdToShow,
                                    Bouquet bouquetHint,
                                    Date selectedDay, Date firstScrollDate) {
        // Both dates travel as epoch milliseconds and are rebuilt in onCreate.
        startWithOptions(context, channelFilter, channelIdToShow, bouquetHint, false,
                selectedDay, firstScrollDate, null);
    }

    public static void startForDeepLink(Context context, ChannelsFilter channelFilter,
                                        int channelIdToShow,
                                        Bouquet bouquetHint,
                                        DeepLink deepLink) {
        // No day is passed; the presenter selects deepLink.date in onCreate.
        startWithOptions(context, channelFilter, channelIdToShow, bouquetHint, false,
                null, null, deepLink);
    }

    public static void startForNowAiring(Context context, ChannelsFilter channelFilter,
                                         int channelIdToShow,
                                         BouquetBase bouquetHint,
                                         boolean nowAiring) {
        startWithOptions(context, channelFilter, channelIdToShow, bouquetHint, nowAiring,
                null, null, null);
    }

    /**
     * An optional extra is written only when it has a value, so onCreate's defaults (-1, false,
     * null) mean "not given". Example: startForDate with a day and a first-scroll date writes both
     * as longs and leaves out arg_firstScrollNowAiring.
     */
    private static void startWithOptions(Context context, ChannelsFilter channelFilter, int channelIdToShow,
                                         BouquetBase bouquetHint,
                                         boolean firstScrollNowAiring,
                                         Date selectedDay, Date firstScrollDate,
                                         DeepLink deepLink) {
        Intent i = new Intent(context, ChannelsPagerProgramsListActivity.class);
        i.putExtra("ANIMATE_IN", true);
        i.putExtra("arg_channelFilter", channelFilter);
        i.putExtra("arg_selectedChannelId", channelIdToShow);
        i.putExtra("arg_bouquetHint", bouquetHint);

        if (firstScrollNowAiring) {
            i.putExtra("arg_firstScrollNowAiring", true);
        }
        if (selectedDay != null) {
            i.putExtra("arg_selectedDay", selectedDay.getTime());
        }
        if (firstScrollDate != null) {
            i.putExtra("arg_firstScrollDate", firstScrollDate.getTime());
        }
        if (deepLink != null) {
            i.putExtra("arg_webAppParamsToOpen", deepLink);
        }
        context.startActivity(i);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Getters
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public String getPicassoTag() {
        // Constant tag that createChannelsPager passes to the pager adapter.
        return "ChannelsPagerProgramsListActivity";
    }

    @Override
    public Context getHostContext() {
        return this;
    }
}
