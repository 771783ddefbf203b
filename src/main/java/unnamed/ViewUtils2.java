package unnamed;

import android.text.Spanned;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Text from the API's HTML, and the removal of a layout listener.
 */
public final class ViewUtils2 {
    private ViewUtils2() {
    }

    public static Spanned fromHtml(String html) {
        return HtmlUtils.fromHtml(html == null ? "" : html);
    }

    public static CharSequence toStyledText(String html) {
        return fromHtml(html);
    }

    public static void removeOnGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
    }
}
