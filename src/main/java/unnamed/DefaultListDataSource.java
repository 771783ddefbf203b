package unnamed;

/** The evening's time frames: the evening by channel, all of it by start time, prime time, late night. */
public class DefaultListDataSource extends ListDataSource {
    public DefaultListDataSource() {
        super(EveningMode.Evening, EveningMode.EveningUnified, EveningMode.PrimeTime, EveningMode.LateNight);
    }
}
