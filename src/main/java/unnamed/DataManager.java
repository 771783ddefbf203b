/*
 * Reads and changes the user's followed programs through UsersFollowsService. Each call looks the
 * service up again from ServiceProvider, and returns a Single that does not run until it is
 * subscribed.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.Single;
import it.ixnenex.sgtv.api.UsersFollowsService;
import retrofit2.Response;

/** The signed-in user's followed programs, through the backend's follow endpoints. */
public class DataManager {
    private static DataManager instance;

    private final Context context;

    private DataManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DataManager getInstance(Context context) {
        // A call with a different application context replaces the instance.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new DataManager(context);
        }
        return instance;
    }

    public Single<List<FollowedProgram>> getFollowedPrograms() {
        return service().userFollowPrograms();
    }

    /** The signed-in user's follows (users/me/follow); a guest follows nothing. */
    public Single<List<FollowedProgram>> getUserFollows() {
        // A guest gets an empty list at once and no request is made.
        return UserManager.getInstance(context).isLoggedIn() ? getFollowedPrograms() : Single.just(Collections.<FollowedProgram>emptyList());
    }

    /** Follows the program (or changes the notices of its follow) and answers the follow as stored. */
    public Single<FollowedProgram> follow(FollowedProgram program, boolean onTv, boolean news, boolean onDemand,
                                         Integer season, boolean primeTimeOnly, List<TimeSlot> timeSlots) {
        FollowRequest request = new FollowRequest();
        // The follow is named by the program's serie and base program ids, and the flags and
        // season select the notices.
        request.serieId = program.serieId;
        request.baseProgramId = program.baseProgramId;
        request.followTv = onTv;
        request.followArticle = news;
        request.followOndemand = onDemand;
        request.season = season;
        request.primeTimeOnly = primeTimeOnly;
        // With no slots, timeSlots stays as FollowRequest leaves it; otherwise each slot is sent
        // as its API_TIMESLOT value, in the order given.
        if (!timeSlots.isEmpty()) {
            request.timeSlots = new ArrayList<>();
            for (TimeSlot slot : timeSlots) request.timeSlots.add(slot.API_TIMESLOT);
        }
        return service().follow(request);
    }

    public Single<Response<Void>> unfollow(String followId) {
        UnfollowRequest request = new UnfollowRequest();
        // The endpoint takes a list of ids; this sends a list holding one.
        request.ids = Collections.singletonList(followId);
        return service().deleteUserFollowProgramById(request);
    }

    private UsersFollowsService service() {
        return ServiceProvider.getInstance(context).service(UsersFollowsService.class);
    }
}
