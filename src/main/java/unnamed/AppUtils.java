package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.view.ViewTreeObserver;

/** Small app helpers. */
public final class AppUtils {
  private AppUtils() {}

  /** Opens the app's store page (the store app, else the web page), to install it again. */
  public static void reinstallApp(Activity activity) {
    String id = activity.getPackageName();
    try {
      activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
    } catch (ActivityNotFoundException e) {
      activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + id)));
    }
  }

  /** Opens a mail to the support address with the given subject. */
  public static void sendEmail(Activity activity, String subject) {
    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + activity.getString(R.string.support_email)));
    intent.putExtra(Intent.EXTRA_SUBJECT, subject);
    try {
      activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.send_email)));
    } catch (ActivityNotFoundException e) {
      AppLog.warn("AppUtils", "no mail app", e);
    }
  }

  /** Cuts the text after its last whole word. */
  public static String trimToLastWord(String text) {
    int end = text.lastIndexOf(' ');
    return end <= 0 ? text : text.substring(0, end);
  }

  public static CharSequence toHtmlText(String html) {
    return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
  }

  /** The chat's rules, in a dialog. */
  public static void showChatRules(Activity activity) {
    new androidx.appcompat.app.AlertDialog.Builder(activity)
        .setTitle(unnamed.R.string.chat_rules)
        .setMessage(unnamed.R.string.chat_rules_text)
        .setPositiveButton(android.R.string.ok, null)
        .show();
  }

  public static boolean isLollipopOrLater() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
  }

  public static void removeOnGlobalLayoutListener(ViewTreeObserver observer, ViewTreeObserver.OnGlobalLayoutListener listener) {
    observer.removeOnGlobalLayoutListener(listener);
  }
}
