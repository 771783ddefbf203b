/*
 * Wires the four views that RemotePlaybackActivity declares with @BindView, while the superclass
 * binding handles the inherited ones. The constructor looks up each id in `source` and casts it to
 * the field's type. unbind clears these fields first and then delegates to super.
 */
package it.ixnenex.sgtv.ui;

import android.view.View;
import android.widget.TextView;

import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.ui.widget.TopCropImageView;

import unnamed.ViewFinder;

public class RemotePlaybackActivity_ViewBinding extends BaseRemotePlaybackBindActivity_ViewBinding {
  private RemotePlaybackActivity target;

  public RemotePlaybackActivity_ViewBinding(RemotePlaybackActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mBackdropProgram = ViewFinder.findRequiredViewAsType(source, R.id.backdropProgram, "field 'mBackdropProgram'", TopCropImageView.class);
    target.mDeviceName = ViewFinder.findRequiredViewAsType(source, R.id.deviceName, "field 'mDeviceName'", TextView.class);
    target.mTitle = ViewFinder.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mDescription = ViewFinder.findRequiredViewAsType(source, R.id.description, "field 'mDescription'", TextView.class);
  }

  @Override
  public void unbind() {
    RemotePlaybackActivity target = this.target;
    // Because `target` is nulled on the first call, a second unbind throws instead of clearing
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackdropProgram = null;
    target.mDeviceName = null;
    target.mTitle = null;
    target.mDescription = null;

    super.unbind();
  }
}
