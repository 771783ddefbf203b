/*
 * Finds the text view of a WebSiteSourcesAdapter.ViewHolder in its item view and stores it on the
 * holder. unbind clears it and throws if called a second time.
 */
package it.ixnenex.sgtv.adapter;

import android.view.View;
import android.widget.TextView;

import it.ixnenex.sgtv.R;
import butterknife.Unbinder;

import unnamed.ViewFinder;

public class WebSiteSourcesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private WebSiteSourcesAdapter.ViewHolder b;

  public WebSiteSourcesAdapter$ViewHolder_ViewBinding(WebSiteSourcesAdapter.ViewHolder b,
      View source) {
    this.b = b;
    b.text = ViewFinder.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
  }

  @Override
  public void unbind() {
    WebSiteSourcesAdapter.ViewHolder b = this.b;
    if (b == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.b = null;

    b.text = null;
  }
}
