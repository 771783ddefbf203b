package unnamed;

/**
 * The time frames of a day's programs that the guide filters by. The names are those of the web
 * site's deep links.
 */
public enum EveningMode {
    FullDay, Now, Next, Evening, EveningUnified, PrimeTime, LateNight, FromNowOn, ToBeWatched
}
