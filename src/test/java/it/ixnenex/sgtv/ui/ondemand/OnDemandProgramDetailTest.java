/*
 * Checks the on-demand program detail built through its createIntent. The program passed in has
 * only an id and name, so the activity must load the full record from the backend before showing
 * details or allowing play. The tests call the presenter's play action directly and read the
 * started intent from the activity's shadow.
 */
package it.ixnenex.sgtv.ui.ondemand;

import static it.ixnenex.sgtv.ui.ondemand.OnDemandScreensTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import backend.BackendServer;
import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.model.OnDemandProgram;
import unnamed.ApiConfig;

/** The on-demand program detail (the MVP activity), opened as ProgramNavigator opens it. */
@RunWith(RobolectricTestRunner.class)
public class OnDemandProgramDetailTest {
    @BeforeClass
    public static void backend() throws Exception {
        // The address is set once for the class and never changed by these tests.
        ApiConfig.baseUrl = BackendServer.start(0).url();
    }

    static OnDemandProgramDetailMvpActivity open(String json) {
        // Only the fields in the JSON are set, so everything else shown must come from the
        // backend's record.
        OnDemandProgram program = new Gson().fromJson(json, OnDemandProgram.class);
        Intent intent = OnDemandProgramDetailMvpActivity.createIntent(RuntimeEnvironment.getApplication(), program);
        return Robolectric.buildActivity(OnDemandProgramDetailMvpActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheFilmOfItsRecordAndPlaysItsItem() throws Exception {
        OnDemandProgramDetailMvpActivity activity = open("{\"id\":3,\"name\":\"Il grande viaggio\"}");
        TextView director = activity.findViewById(R.id.director);
        // The director text appears only after the record loads, which makes it a sign that
        // loading finished.
        waitFor(() -> director.getText().toString().contains("Anna Riva"));
        assertEquals("Il grande viaggio", ((androidx.appcompat.widget.Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_link_layout).getVisibility());

        activity.getPresenter().onPlayOnDemandClicked();
        Intent play = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(OnDemandWebViewActivity.class.getName(), play.getComponent().getClassName());
        // The play intent carries the item id 4, not the program id 3, with onDemandType 1.
        assertEquals(4, play.getIntExtra("id", 0));
        assertEquals(1, play.getIntExtra("onDemandType", 0));
    }

    @Test
    public void aProgramThatFailsToLoadOffersNoPlay() throws Exception {
        OnDemandProgramDetailMvpActivity activity = open("{\"id\":99,\"name\":\"Sparito\"}");
        // A hidden progress bar marks the end of the failed load. Only after that can the absence
        // of play be checked.
        waitFor(() -> activity.findViewById(R.id.progress_indeterminate).getVisibility() == View.GONE);
        activity.getPresenter().onPlayOnDemandClicked();
        // Nothing starts when play is tapped without a loaded record.
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
        assertEquals(View.GONE, activity.findViewById(R.id.bottom_link_layout).getVisibility());
    }
}
