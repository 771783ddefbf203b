package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import it.ixnenex.sgtv.model.v2.Genre;

/**
 * Genre names for display.
 */
public final class GenreFormatter {
    private GenreFormatter() {
    }

    /** The names joined with ", "; an empty or null list gives "". */
    public static String formatGenres(List<Genre> genres) {
        if (genres == null) return "";
        List<String> names = new ArrayList<>();
        for (Genre genre : genres) {
            if (genre != null && !TextUtils.isEmpty(genre.getName())) names.add(genre.getName());
        }
        return TextUtils.join(", ", names);
    }
}
