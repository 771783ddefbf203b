package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import it.ixnenex.sgtv.model.DeepLinkInfo;

/**
 * Opens a channel's or a content's deep link in the broadcaster's app. When no app takes it, the
 * store page is offered, or, when asked, the "unsupported" message is shown.
 */
public class DeepLinkHandler {
    public interface ContextProvider {
        Context getContext();
    }

    private final ContextProvider contextProvider;
    private boolean cancelled;

    public DeepLinkHandler(ContextProvider contextProvider) {
        this.contextProvider = contextProvider;
    }

    /**
     * @param showFallback whether to fall back to the store page or the message when no app opens
     *                     the link
     * @return true when something was opened or shown
     */
    public boolean open(DeepLinkInfo info, boolean showFallback) {
        cancelled = false;
        Context context = contextProvider.getContext();
        if (context == null || info == null || TextUtils.isEmpty(info.url)) return false;
        if (start(context, info.url)) return true;
        if (!showFallback || cancelled) return false;
        if (!TextUtils.isEmpty(info.storeUrl) && start(context, info.storeUrl)) return true;
        if (!TextUtils.isEmpty(info.unsupportedMessage)) {
            Toast.makeText(context, info.unsupportedMessage, Toast.LENGTH_LONG).show();
            return true;
        }
        return false;
    }

    public boolean handle(DeepLinkInfo info, boolean showFallback) {
        return open(info, showFallback);
    }

    public void cancel() {
        cancelled = true;
    }

    private static boolean start(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) == null) return false;
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
