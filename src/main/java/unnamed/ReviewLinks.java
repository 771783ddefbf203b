package unnamed;

import android.app.Activity;
import android.content.Context;

/** The review prompt's actions: feedback mail, the app's Facebook page, the store listing. */
public final class ReviewLinks {
  private ReviewLinks() {}

  public static void sendEmail(Activity activity) {
    AppUtils.sendEmail(activity, activity.getString(R.string.review_email_subject));
  }

  /** The Facebook page's web URL, or the form that opens it in the Facebook app. */
  public static String getFacebookUrl(Context context, boolean appLink) {
    String page = context.getString(R.string.facebook_page_url);
    return appLink ? "fb://facewebmodal/f?href=" + page : page;
  }

  public static void rateOnStore(Activity activity) {
    AppUtils.reinstallApp(activity);
  }
}
