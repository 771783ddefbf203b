package unnamed;

import it.ixnenex.sgtv.model.DeepLink;

/** The screen that resolves a web site's address: progress, then the link or the error. */
public interface DeepLinkView {
    void showProgress();

    void onDeepLink(DeepLink deepLink);

    void onError(Throwable throwable, boolean shouldOpenHome);
}
