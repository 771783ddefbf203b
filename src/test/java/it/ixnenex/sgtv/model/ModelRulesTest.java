/*
 * Checks rules the model classes keep on their own: ImageUrlBuilder's paths and widths, and the
 * validation in the DateFilter and ChannelsFilter builders. It also checks that ImageUrlBuilder,
 * DateFilter, ChannelsFilter, DeepLink and Program survive a Parcel round trip. roundTrip writes a
 * value, rewinds the parcel and reads a copy back with the type's CREATOR.
 */
package it.ixnenex.sgtv.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import it.ixnenex.sgtv.model.v2.Program;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Date;

import unnamed.EveningMode;
import unnamed.Section;

/** The models' own rules: image addresses, filters' builders and the parcels they travel in. */
@RunWith(RobolectricTestRunner.class)
public class ModelRulesTest {
    /**
     * setDataPosition(0) rewinds so the creator reads from the first byte written. The parcel is
     * recycled only after the copy is made.
     */
    private static <T> T roundTrip(Parcelable value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        T copy = creator.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    @Test
    public void imageUrlsTakeTheTypesPathAndTheNearestAllowedWidth() {
        // The base is the API's address as it was when the class was loaded (an earlier test's).
        String base = ImageUrlBuilder.buildChannelLogoUrl(3, 200).replace("/channels/3/logo?width=240", "");
        assertTrue(base.startsWith("http://"));
        // Widths are mapped per image type: backdrops turn 500 into 640, profile images 300 into
        // 360, and covers 1000 into 480 and 100 into 120.
        assertEquals(base + "/programs/42/backdrops/2?width=640", ImageUrlBuilder.buildUrl(0, "42", 2, 500));
        assertEquals(base + "/actors/7/profileImage?width=360", ImageUrlBuilder.buildUrl(8, 7, 300));
        assertEquals(base + "/movies/7/cover?width=480", ImageUrlBuilder.buildUrl(5, 7, 1000));
        assertEquals(base + "/movies/7/cover?width=120", ImageUrlBuilder.buildUrl(5, 7, 100));
        assertEquals(base + "/channels/3/logo?width=240", ImageUrlBuilder.buildChannelLogoUrl(3, 200));
        // With a null width no width parameter is added, while the memes path keeps 333 unchanged.
        assertEquals(base + "/onDemand/contents/c1/puzzleImage", ImageUrlBuilder.buildUrl(11, "c1", null));
        assertEquals(base + "/memes/9/backdrops/1?width=333", ImageUrlBuilder.buildUrl(3, 9, 333));
        // A builder rebuilt from its parcel still makes the onDemandBackdrops URL, turning width
        // 700 into 720.
        ImageUrlBuilder builder = roundTrip(new ImageUrlBuilder(5, 10, 3), ImageUrlBuilder.CREATOR);
        assertEquals(base + "/onDemandBackdrops/5/3?width=720", builder.build(700));
    }

    @Test
    public void dateFilterNeedsAStartAndExactlyOneEnd() {
        Date start = new Date(1_000_000L);
        // Each build breaks one rule: no start, a start with neither an end nor a time frame, both
        // an end and a time frame, or an end before the start (999999 ms against 1000000 ms).
        assertThrows(IllegalStateException.class, () -> new DateFilter.Builder().endDate(start).build());
        assertThrows(IllegalStateException.class, () -> new DateFilter.Builder().startDate(start).build());
        assertThrows(IllegalStateException.class,
                () -> new DateFilter.Builder().startDate(start).endDate(start).timeFrame(EveningMode.Now).build());
        assertThrows(IllegalStateException.class,
                () -> new DateFilter.Builder().startDate(start).endDate(new Date(999_999L)).build());

        // An end equal to the start is accepted, and so is a start with only a time frame.
        DateFilter window = new DateFilter.Builder().startDate(start).endDate(start).build();
        DateFilter evening = new DateFilter.Builder().startDate(start).timeFrame(EveningMode.PrimeTime).build();
        assertEquals(window, roundTrip(window, DateFilter.CREATOR));
        assertEquals(evening, roundTrip(evening, DateFilter.CREATOR));
        assertFalse(window.equals(evening));
    }

    @Test
    public void channelsFilterKeepsChannelsBouquetsAndFavouritesApart() {
        // A single channel excludes bouquets and favourites, and sub-bouquets exclude favourites.
        assertThrows(IllegalStateException.class, () -> new ChannelsFilter.Builder().channelId(5).bouquetId(1).build());
        assertThrows(IllegalStateException.class, () -> new ChannelsFilter.Builder().channelId(5).favorites(true).build());
        assertThrows(IllegalStateException.class, () -> new ChannelsFilter.Builder().subBouquetId(2).favorites(true).build());

        ChannelsFilter both = new ChannelsFilter.Builder().bouquetId(3).subBouquetIds(Arrays.asList(7, 8)).favorites(false).build();
        ChannelsFilter copy = roundTrip(both, ChannelsFilter.CREATOR);
        assertEquals(both, copy);
        assertEquals(Arrays.asList(7, 8), copy.subBouquetIds());
        assertEquals(Boolean.FALSE, copy.favorites());
        assertNull(copy.hasOnDemand());
        // favorites(false) differs from favorites left unset, which reads back as null, like
        // hasOnDemand.
        assertFalse(both.equals(new ChannelsFilter.Builder().bouquetId(3).subBouquetIds(Arrays.asList(7, 8)).build()));
        // Lists read back from the parcel can't be modified.
        assertThrows(UnsupportedOperationException.class, () -> copy.bouquetIds().add(1));
    }

    @Test
    public void deepLinkParcelKeepsNullIdsAndDate() {
        Parcel parcel = Parcel.obtain();
        // The fields are written by hand in the order DeepLink's creator reads them. First come
        // the section and the sid, then a 0 flag for a null bouquet id and flagged sub-bouquet and
        // channel ids. Last come a date of 0, which reads back as null, and the time frame's name.
        parcel.writeSerializable(Section.channelPrograms);
        parcel.writeString("sid-1");
        parcel.writeByte((byte) 0);
        parcel.writeByte((byte) 1);
        parcel.writeInt(4);
        parcel.writeByte((byte) 1);
        parcel.writeInt(12);
        parcel.writeLong(0);
        parcel.writeString("Evening");
        parcel.setDataPosition(0);
        DeepLink link = roundTrip(DeepLink.CREATOR.createFromParcel(parcel), DeepLink.CREATOR);
        assertEquals(Section.channelPrograms, link.section);
        assertNull(link.bouquetId);
        assertEquals(Integer.valueOf(4), link.subBouquetId);
        assertEquals(Integer.valueOf(12), link.channelId);
        assertNull(link.date);
        assertEquals(EveningMode.Evening, EveningMode.valueOf(link.timeFrame));
    }

    @Test
    public void programFromTheApiSurvivesItsParcelWithWhatItHolds() {
        String json = "{\"id\":10,\"title\":\"Film\",\"sid\":\"p10\",\"hasChat\":true,\"duration\":95,"
                + "\"eventType\":{\"id\":2,\"name\":\"Film\",\"color\":\"10;20;30\"},"
                + "\"channel\":{\"id\":3,\"name\":\"Rai 1\",\"isHD\":true},"
                + "\"movie\":{\"id\":77,\"title\":\"Film\",\"rating\":{\"user\":7.5},\"genres\":[{\"id\":1,\"name\":\"Drama\"}]},"
                + "\"parentalControl\":{\"id\":1,\"name\":\"VM14\",\"rating\":14},"
                + "\"hashtags\":[\"#film\"]}";
        // Gson fills the program from JSON. The parcel round trip must keep the nested event type,
        // channel, movie rating and genres, parental rating and hashtags, while the absent
        // startDate stays null.
        Program program = roundTrip(new Gson().fromJson(json, Program.class), Program.CREATOR);
        assertEquals(10, program.id());
        assertEquals("Film", program.eventType.getName());
        assertEquals("10;20;30", program.eventType.getColor());
        assertEquals("Rai 1", program.getChannel().getName());
        assertEquals(7.5f, program.movie.getRating().getUser(), 0f);
        assertEquals("Drama", program.movie.getGenres().get(0).getName());
        assertEquals(14, program.parentalControl.rating);
        assertTrue(program.hasChat);
        assertNull(program.startDate);
        assertEquals(Arrays.asList("#film"), program.hashtags);
    }
}
