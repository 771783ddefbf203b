/*
 * Binds ActorDetailActivity's view fields by id from a source view and clears them all on unbind.
 * The constructor fills every field in one pass. Seven are looked up as required, with a field
 * description passed to each lookup, and the website divider and timeline button are looked up as
 * optional. unbind can succeed only once, because target is nulled on the first call.
 */
package it.ixnenex.sgtv.ui.programs;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.ui.ErrorLayout;
import it.ixnenex.sgtv.ui.widget.JustifiedTextView;

import unnamed.ViewFinder;

public class ActorDetailActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind. Its null state marks the bindings as cleared.
     */
    private ActorDetailActivity target;

    public ActorDetailActivity_ViewBinding(ActorDetailActivity target, View source) {
        this.target = target;
        target.thumbActor = ViewFinder.findRequiredView(source, R.id.thumb_actor, "field 'thumbActor'", ImageView.class);
        target.containerActor = ViewFinder.findRequiredView(source, R.id.container_actor, "field 'containerActor'", LinearLayout.class);
        target.errorLayout = ViewFinder.findRequiredView(source, R.id.error_layout, "field 'errorLayout'", ErrorLayout.class);
        target.justifiedTextView = ViewFinder.findRequiredView(source, R.id.just_view_actor, "field 'justifiedTextView'", JustifiedTextView.class);
        target.progressBar = ViewFinder.findRequiredView(source, R.id.progressbar, "field 'progressBar'", ProgressBar.class);
        target.tvActorWebsite = ViewFinder.findRequiredView(source, R.id.tv_actor_website, "field 'tvActorWebsite'", TextView.class);
        target.actorWebsiteContainer = ViewFinder.findRequiredView(source, R.id.actor_website_container, "field 'actorWebsiteContainer'", RelativeLayout.class);
        // These two are looked up with findOptionalView rather than findRequiredView and pass no
        // type, unlike the others.
        target.websiteDivider = ViewFinder.findOptionalView(source, R.id.website_divider, "field 'websiteDivider'");
        target.btnTwitterTimeline = ViewFinder.findOptionalView(source, R.id.btn_twitter_timeline, "field 'btnTwitterTimeline'");
    }

    @Override
    public void unbind() {
        ActorDetailActivity target = this.target;
        // A second unbind throws instead of silently doing nothing. target is nulled before the
        // fields are cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.thumbActor = null;
        target.containerActor = null;
        target.errorLayout = null;
        target.justifiedTextView = null;
        target.progressBar = null;
        target.tvActorWebsite = null;
        target.actorWebsiteContainer = null;
        target.websiteDivider = null;
        target.btnTwitterTimeline = null;
    }
}
