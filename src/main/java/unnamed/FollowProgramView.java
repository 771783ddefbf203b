package unnamed;

/** The follow sheet (FollowProgramSheetLayout) as FollowProgramController drives it. */
public interface FollowProgramView {
    void showProgress();

    void showFollowError();

    void onFollowResult(boolean success, FollowedProgram program, Throwable error);

    void onUnfollowResult(String programId, boolean success, Throwable error);
}
