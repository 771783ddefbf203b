/*
 * Finds each header view once and lets the caller drive them through setters. Every view is
 * checked for null before use, so a layout without some of these ids still works. The text setters
 * share one helper that hides a view whose text is empty. setImage starts an asynchronous Picasso
 * load that hides the spinner when it ends. reset cancels that load and hides the play overlay.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import it.ixnenex.sgtv.R;

/**
 * Drives the header of a program detail: the backdrop image with its loading spinner, the title,
 * subtitle and age line over it, the play overlay, and the click on the whole header.
 */
public class BackdropController {
    private final ViewGroup container;
    private final ImageView image;
    private final View loader;
    private final View play;
    private final TextView title;
    private final TextView subtitle;
    private final TextView minAge;

    /**
     * findViewById returns null for an id the container's layout lacks, which is why each setter
     * checks its view before touching it.
     */
    public BackdropController(ViewGroup container) {
        this.container = container;
        image = container.findViewById(R.id.backdropProgram);
        loader = container.findViewById(R.id.backdrop_loader);
        play = container.findViewById(R.id.btn_play_overlay);
        title = container.findViewById(R.id.backdrop_title);
        subtitle = container.findViewById(R.id.backdrop_subtitle);
        minAge = container.findViewById(R.id.backdrop_min_age);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        container.setOnClickListener(listener);
    }

    public void setTitle(String text) {
        setText(title, text);
    }

    public void setSubtitle(String text) {
        setText(subtitle, text);
    }

    /** "VM14" for a minimum age of 14; hidden with none. */
    public void setMinAge(Integer age) {
        // Age 14 gives "VM14". Null, 0 or a negative age passes null, so setText hides the line.
        setText(minAge, age != null && age > 0 ? "VM" + age : null);
    }

    public void setLevel(Integer level) {
        // A null level becomes 0 because setImageLevel takes a primitive int, and unboxing null
        // would throw.
        if (image != null) image.setImageLevel(level != null ? level : 0);
    }

    public void setLoading(boolean loading) {
        if (loader != null) loader.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    public void setPlayVisible(boolean visible) {
        if (play != null) play.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Loads the image; the spinner goes when it has loaded or failed. */
    public void setImage(String url) {
        // No load starts here, so the spinner is hidden now; otherwise it would stay visible
        // because no callback will ever run.
        if (image == null || TextUtils.isEmpty(url)) {
            setLoading(false);
            return;
        }
        // Both outcomes hide the spinner, so a failed load never leaves it spinning. Showing it
        // before this call is up to the caller.
        Picasso.with(container.getContext()).load(url).into(image, new Callback() {
            @Override
            public void onSuccess() {
                setLoading(false);
            }

            @Override
            public void onError() {
                setLoading(false);
            }
        });
    }

    public void reset() {
        // Cancelling stops a load still running from filling the image and firing its callback
        // after the reset.
        if (image != null) Picasso.with(container.getContext()).cancelRequest(image);
        setPlayVisible(false);
    }

    private static void setText(TextView view, String text) {
        if (view == null) return;
        view.setText(text);
        // Null or empty text hides the view instead of leaving a blank line.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
