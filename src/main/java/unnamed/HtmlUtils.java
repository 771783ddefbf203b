package unnamed;

import android.text.Html;
import android.text.Spanned;

/** Text with simple HTML markup (bold, colours) for a TextView. */
public final class HtmlUtils {
    private HtmlUtils() {
    }

    public static Spanned fromHtml(String html) {
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    }
}
