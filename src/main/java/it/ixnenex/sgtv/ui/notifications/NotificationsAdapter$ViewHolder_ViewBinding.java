/*
 * Fills the ViewHolder's view fields by looking up each id in the inflated row view, and unbind
 * nulls them again.
 */
package it.ixnenex.sgtv.ui.notifications;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import it.ixnenex.sgtv.R;

import unnamed.ViewFinder;

public class NotificationsAdapter$ViewHolder_ViewBinding implements Unbinder {
	private NotificationsAdapter.ViewHolder target;

	public NotificationsAdapter$ViewHolder_ViewBinding(NotificationsAdapter.ViewHolder target,
			View source) {
		this.target = target;

		// Each lookup passes the target field's description alongside the view id and the expected
		// view class.
		target.image = ViewFinder.findViewAsType(source, R.id.notification_image, "field 'image'",
				ImageView.class);
		target.title = ViewFinder.findViewAsType(source, R.id.notification_title, "field 'title'",
				TextView.class);
		target.timeStamp = ViewFinder.findViewAsType(source, R.id.notification_timestamp, "field " +
				"'timeStamp'", TextView.class);
		target.container = ViewFinder.findView(source, R.id.notification_container, "field 'container'");
		target.notifLoaderView = ViewFinder.findView(source, R.id.notif_loader_layout, "field " +
				"'notifLoaderView'");
	}

	@Override
	public void unbind() {
		NotificationsAdapter.ViewHolder target = this.target;
		// Binding is single-use: after the first unbind the target is null, so a second call
		// throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.image = null;
		target.title = null;
		target.timeStamp = null;
		target.container = null;
		target.notifLoaderView = null;
	}
}
