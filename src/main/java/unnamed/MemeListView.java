package unnamed;

import java.util.List;

/**
 * A list that shows the meme on air in a row of its own, fed with the memes to list and with the
 * row's countdown text.
 */
public interface MemeListView {
    void setMemes(List<Meme> items);

    void updateMemeInfo(String info);

    /** True once the user has dismissed the meme row. */
    boolean isRestricted();
}
