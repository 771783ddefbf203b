package unnamed;

/** The second reminders tab: a fixed text that points to the followed programs; it has no data. */
public class ReplacedRemindersPage implements Page {
}
