package unnamed;

import android.text.Spanned;
import android.view.View;
import android.view.ViewTreeObserver;

/** HTML text and layout-listener helpers. */
public final class ViewUtils2 {
    private ViewUtils2() {
    }

    public static Spanned fromHtml(String html) {
        return HtmlUtils.fromHtml(html);
    }

    public static CharSequence toStyledText(String html) {
        return HtmlUtils.fromHtml(html);
    }

    public static void removeOnGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
    }
}
