package unnamed;

import android.webkit.WebViewClient;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/** Which WebView load errors a screen may leave unshown, and whether the device is offline. */
public final class ErrorUtils {
  private ErrorUtils() {}

  /** True when no network interface other than loopback is up. */
  public static boolean isOffline() {
    try {
      for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
        if (ni.isUp() && !ni.isLoopback()) {
          return false;
        }
      }
    } catch (SocketException e) {
      AppLog.warn("ErrorUtils", "no network interfaces", e);
    }
    return true;
  }

  /** Errors that don't stop the page: a link to a scheme the WebView can't open, or an unknown one. */
  public static boolean isIgnorable(int webViewErrorCode) {
    return webViewErrorCode == WebViewClient.ERROR_UNSUPPORTED_SCHEME
        || webViewErrorCode == WebViewClient.ERROR_UNKNOWN;
  }
}
