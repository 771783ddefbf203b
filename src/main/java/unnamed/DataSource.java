/*
 * Builds the timeline's requests. bouquets maps the channel repository's bouquets to BouquetData.
 * epg turns a filter and a day into a ProgramService query covering that day, and maps the answer
 * to EpgData.
 */
package unnamed;

import android.content.Context;

import it.ixnenex.sgtv.api.ProgramService;
import it.ixnenex.sgtv.model.ChannelsFilter;
import it.ixnenex.sgtv.ui.timeline.library.epg.EpgData;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import rx.Observable;
import rx.schedulers.Schedulers;

/** The timeline's data: the bouquets, and a day's channels with their programs for a query. */
public class DataSource {
    private static DataSource instance;

    private final Context context;

    DataSource(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DataSource getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new DataSource(context);
        }
        return instance;
    }

    public Observable<BouquetData> bouquets() {
        return ChannelRepository.getInstance(context).fetchBouquets().map(BouquetData::new);
    }

    /** The programs from the day's midnight to the next one; emits on a background thread. */
    public Observable<EpgData> epg(ChannelsFilter query, Date day) {
        // A null day means today; any time of day goes back to that day's midnight.
        Calendar c = DateFormatter.startOfDay(DateFormatter.toCalendar(day == null ? new Date() : day));
        // Locale.ROOT keeps the digits of the date text the same whatever the device language.
        SimpleDateFormat iso = new SimpleDateFormat(ServiceProvider.DATE_FORMAT, Locale.ROOT);
        Map<String, Object> options = new HashMap<>();
        options.put("startDate", iso.format(c.getTime()));
        // One day forward gives the end, so 14:00 on some day asks from that day's midnight to the
        // next.
        c.add(Calendar.DAY_OF_YEAR, 1);
        options.put("endDate", iso.format(c.getTime()));
        // The favorites option is sent only when the filter sets it.
        if (query.favorites() != null) {
            options.put("favorites", query.favorites());
        }
        return ServiceProvider.getInstance(context).service(ProgramService.class)
                .channelsPrograms(orNull(query.channelIds()), orNull(query.bouquetIds()), orNull(query.subBouquetIds()), options)
                .map(EpgData::new)
                .subscribeOn(Schedulers.io());
    }

    private static List<Integer> orNull(List<Integer> ids) {
        // An empty id list becomes null just like a missing one, so the request carries no filter
        // for it.
        return ids == null || ids.isEmpty() ? null : ids;
    }
}
