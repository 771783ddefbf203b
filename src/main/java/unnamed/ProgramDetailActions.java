/*
 * Lists the requests a program detail screen passes to its presenter: starting trailer, on-demand
 * or live playback, retry, reminder and follow toggles, the follow sheet, next airings, sharing,
 * the broadcaster's site and related items.
 */
package unnamed;

import android.content.Context;

import it.ixnenex.sgtv.model.v2.IncomingProgram;
import it.ixnenex.sgtv.model.v2.Program;

/**
 * The actions that a program detail screen asks of its presenter.
 */
public interface ProgramDetailActions {
    void onTrailerClicked();
    void onPlayOnDemandClicked();
    void onRetryClicked();
    void onPrimaryAction();
    void toggleReminder();
    void toggleFollow();
    void loadIncomingPrograms();
    /**
     * position is the row the screen marks as loading while that airing's program is fetched, then
     * unmarks.
     */
    void selectIncomingProgram(IncomingProgram program, int position);
    void onIncomingProgramsClosed();
    void share(Context context);
    void grantAuthorizations();
    void openBroadcasterWebsite();
    void confirmFollowAlert(FollowedProgram followedProgram);
    void openFollowedProgram(FollowedProgram followedProgram);
    void openRelatedOnDemand(RelatedOnDemand relatedOnDemand);
    void selectRelatedProgram(Program program, int position, boolean userSelection);
}
