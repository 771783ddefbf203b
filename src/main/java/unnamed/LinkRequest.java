/*
 * Immutable holder of one Uri, built through Builder; calling build() without setUri yields a
 * request whose getUri returns null.
 */
package unnamed;

import android.net.Uri;

/** A link to open with {@link LinkLauncher}. */
public class LinkRequest {
  private final Uri uri;

  private LinkRequest(Uri uri) {
    this.uri = uri;
  }

  public Uri getUri() {
    return uri;
  }

  public static class Builder {
    private Uri uri;

    public Builder setUri(Uri uri) {
      this.uri = uri;
      return this;
    }

    public LinkRequest build() {
      return new LinkRequest(uri);
    }
  }
}
