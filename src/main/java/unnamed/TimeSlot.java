package unnamed;

/** A time band of a followed program's TV notices; API_TIMESLOT is how the API writes it ("00_06"). */
public class TimeSlot {
    public enum Slot {
        SLOT00_06("00_06"), SLOT06_12("06_12"), SLOT12_18("12_18"), SLOT18_24("18_24");

        final String apiName;

        Slot(String apiName) {
            this.apiName = apiName;
        }
    }

    public final Slot slot;
    public String API_TIMESLOT;

    public TimeSlot(Slot slot) {
        this.slot = slot;
        this.API_TIMESLOT = slot.apiName;
    }
}
