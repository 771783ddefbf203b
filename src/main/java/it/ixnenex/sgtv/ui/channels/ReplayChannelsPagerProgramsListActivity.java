/*
 * Replay version of the channel pager. The pager is limited to the period from seven days before
 * today up to today and is reported as the replay_channel section. When a deep link with a
 * programme sid arrives in the intent, the pager opens it.
 */
package it.ixnenex.sgtv.ui.channels;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import it.ixnenex.sgtv.R;

import unnamed.AppScreen;
import it.ixnenex.sgtv.model.ChannelsFilter;
import unnamed.ChannelsPagerAdapter;
import unnamed.DateHelper;
import it.ixnenex.sgtv.model.DateFilter;
import it.ixnenex.sgtv.model.DeepLink;

/**
 * Schermata dedicata all'elenco di tutti i canali ma con lista di programmi relativa a ciascun
 * canale.
 */
public class ReplayChannelsPagerProgramsListActivity
        extends BaseChannelsPagerProgramsListActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must come first, because the lines below use channelsPager, which this class never
        // assigns itself.
        super.onCreate(savedInstanceState);

        // Setta il titolo
        setTitle(R.string.activityReplayChannelsPagerProgramsListTitle);

        // Applica il filtro per le date disponibili
        channelsPager.setFilter(new DateFilter.Builder()
                .startDate(DateHelper.daysFromToday(-7, true))
                .endDate(DateHelper.today())
                .build());

        // Eventuali parametri del programma da aprire
        DeepLink deepLink = getIntent().getParcelableExtra("arg_webapp_params");
        // The deep link is read from arg_webapp_params, a different key from the non-replay
        // activity's, and is used only when it has a programme sid.
        if (deepLink != null && deepLink.programSid != null) {
            channelsPager.openDeepLink(deepLink);
        }
    }

    @Override
    public AppScreen.AppSection getPagerType() {
        return AppScreen.AppSection.replay_channel;
    }

    @Override
    protected ChannelsPagerAdapter createChannelsPager() {
        // Unlike the non-replay pager, no bouquet hint is passed.
        return new ChannelsPagerAdapter(this, true, 1, true, null, getPicassoTag());
    }

    public static void startForChannel(Context context, ChannelsFilter channelFilter,
                                       int channelIdToShow) {
        // Opens on the given channel without a deep link, so only the date filter applies.
        Intent i = new Intent(context, ReplayChannelsPagerProgramsListActivity.class);
        i.putExtra("ANIMATE_IN", true);
        i.putExtra("arg_channelFilter", channelFilter);
        i.putExtra("arg_selectedChannelId", channelIdToShow);
        context.startActivity(i);
    }

    public static void startForDeepLink(Context context, ChannelsFilter channelFilter,
                                        DeepLink deepLink) {
        // Does nothing at all when the deep link or its channelId is null; otherwise that
        // channelId becomes the selected channel.
        if (deepLink != null && deepLink.channelId != null) {
            Intent i = new Intent(context, ReplayChannelsPagerProgramsListActivity.class);
            i.putExtra("ANIMATE_IN", true);
            i.putExtra("arg_channelFilter", channelFilter);
            i.putExtra("arg_selectedChannelId", deepLink.channelId);
            i.putExtra("arg_webapp_params", deepLink);
            context.startActivity(i);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Getters
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public String getPicassoTag() {
        // Constant tag that createChannelsPager passes to the pager adapter.
        return "ReplayChannelsPagerProgramsListActivity";
    }
}
