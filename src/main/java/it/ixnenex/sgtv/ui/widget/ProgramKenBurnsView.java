/*
 * Runs a cross-fading slideshow inside an inner frame. setImages puts one transparent ImageView
 * per address into that frame, loads each through Picasso, and starts showNext. Each showNext
 * fades the current image out, fades the next one in while it zooms, and posts itself again after
 * the slide time. Window attach and detach restart and stop that posted chain. A text badge added
 * after the frame is drawn above the images, and only its visibility changes.
 */
package it.ixnenex.sgtv.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import it.ixnenex.sgtv.R;

/**
 * A slideshow of a program's backdrops: every few seconds the next image fades in while it slowly
 * zooms (the Ken Burns effect). The images are children of the R.id.img frame; a "first aired"
 * badge can show over them.
 */
public class ProgramKenBurnsView extends FrameLayout {
    private static final long SLIDE_MS = 5000;
    private final FrameLayout frame;
    private final TextView firstAiredBadge;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;
    private int resizedWidth;
    private int current;
    /**
     * Kept as one instance because removeCallbacks matches by identity; a fresh method reference
     * each time could never be removed.
     */
    private final Runnable next = this::showNext;

    public ProgramKenBurnsView(Context context) {
        this(context, null);
    }

    public ProgramKenBurnsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        frame = new FrameLayout(context);
        frame.setId(R.id.img);
        // The frame is added first, so the badge added next is drawn over it.
        addView(frame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        firstAiredBadge = new TextView(context);
        firstAiredBadge.setText(R.string.first_aired);
        firstAiredBadge.setVisibility(GONE);
        addView(firstAiredBadge, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Applied only to images created by the next setImages call, so it must be set before that
     * call.
     */
    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    /** The width the images are asked for, in pixels (0: as they come). */
    public void setResizedWidth(int width) {
        this.resizedWidth = width;
    }

    public void setFirstAired(boolean firstAired) {
        firstAiredBadge.setVisibility(firstAired ? VISIBLE : GONE);
    }

    /**
     * @throws IllegalArgumentException with fewer than two images: a slideshow needs two
     */
    public void setImages(List<String> urls) {
        if (urls == null || urls.size() < 2) {
            throw new IllegalArgumentException("a slideshow needs at least two images");
        }
        // Cancels the running chain before the children it points into are replaced, so only one
        // chain runs afterwards.
        removeCallbacks(next);
        frame.removeAllViews();
        for (String url : urls) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(scaleType);
            image.setAlpha(0f);
            frame.addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            if (resizedWidth > 0) {
                // A target height of 0 lets Picasso keep each image's aspect ratio at the given
                // width.
                Picasso.with(getContext()).load(url).resize(resizedWidth, 0).into(image);
            } else {
                Picasso.with(getContext()).load(url).into(image);
            }
        }
        // Starting at -1 makes the first showNext skip the fade-out and show index 0.
        current = -1;
        showNext();
    }

    private void showNext() {
        int count = frame.getChildCount();
        if (count == 0) return;
        // The outgoing image fades out over 1 second while the incoming one fades in over 5, so
        // the two overlap briefly.
        if (current >= 0) frame.getChildAt(current).animate().alpha(0f).setDuration(1000).start();
        // Wraps around. With 3 images, current 2 moves to 0.
        current = (current + 1) % count;
        View image = frame.getChildAt(current);
        // Scale is reset before each zoom, so an image shown again starts from its normal size.
        image.setScaleX(1f);
        image.setScaleY(1f);
        image.animate().alpha(1f).scaleX(1.15f).scaleY(1.15f).setDuration(SLIDE_MS).start();
        postDelayed(next, SLIDE_MS);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(next);
        // Restarts the chain only when images exist. The removeCallbacks just before keeps a
        // re-attach from starting a second chain.
        if (frame.getChildCount() > 0) postDelayed(next, SLIDE_MS);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
