/*
 * The callbacks the favourites presenter drives: loading state, loaded data, login request,
 * closing, and a save's outcome.
 */
package unnamed;

/** View side of FavoritesPresenter (FavoritesActivity). */
public interface FavoritesView {
    void setLoading(boolean loading);

    void showSaveResult(boolean success);

    void setFavorites(FavoritesData data);

    void requestLogin();

    void onCloseRequestedFromView();

    void onSaveSucceeded(boolean isSpecificOrder, boolean isOrder);

    void onSaveFailed(Throwable error, boolean networkError);
}
