/*
 * Shows one featured evening item as a 16:9 card: an image loaded through the shared
 * featured-image request builder, an optional coloured tag, an optional title, and a progress view
 * that callers toggle. setFeatured builds the image request from the current width and request
 * tag, so those two setters must be called first. The child views exist only after inflation binds
 * them. Passing null cancels the image load and clears both texts. A clip rectangle set from
 * outside limits what the children draw.
 */
package it.ixnenex.sgtv.ui.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import androidx.core.view.ViewCompat;
import unnamed.ClipBoundsView;
import unnamed.EveningDay;
import unnamed.FeaturedImageRequests;
import unnamed.ImageLoader;

public class FeaturedItemView extends FrameLayout implements ClipBoundsView {
    @BindView(2131296621)
    ImageView featuredImage;
    @BindView(2131296623)
    TextView featuredTag;
    @BindView(2131296624)
    TextView featuredTitle;
    @BindView(2131296622)
    View featuredProgressBarView;
    private ImageLoader imageLoader;
    private FeaturedImageRequests requestBuilder;
    private String picassoTag;
    private EveningDay featured;
    /**
     * Null means children draw unclipped; it is set through setMyClipBounds.
     */
    private Rect clipBounds;
    /**
     * One rounded drawable is reused as the tag background, and setFeatured recolours it on each
     * call.
     */
    private GradientDrawable tagBackground;
    private Integer bitmapWidth;

    public FeaturedItemView(Context context) {
        super(context);
        initialize(context);
    }

    public FeaturedItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public FeaturedItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    public FeaturedItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Height is 9/16 of the given width, rounded half up. For example, width 1080 gives 9720 /
        // 16 = 607.5, plus 0.5, truncated to 608.
        int height = (int) (((parentWidth * 9) / 16.0f) + 0.5f);

        // Both sizes are forced to EXACTLY, so the parent's height spec is ignored.
        int finalDimenWidth = MeasureSpec.makeMeasureSpec(parentWidth, MeasureSpec.EXACTLY);
        int finalDimenHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

        super.onMeasure(finalDimenWidth, finalDimenHeight);
    }

    private void initialize(Context context) {
        imageLoader = ImageLoader.getInstance(context);
        requestBuilder = FeaturedImageRequests.getInstance(context);
        // At a density of 3.0, 8 dp becomes 24 px.
        int radius = dpToPx(8);

        tagBackground = new GradientDrawable();
        tagBackground.setShape(GradientDrawable.RECTANGLE);
        // The eight values are an x and a y radius for each of the four corners, so every corner
        // is rounded equally.
        tagBackground.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Fills the @BindView fields. setFeatured and setProgressVisible use them, so they work
        // only after inflation has finished.
        ButterKnife.bind(this);
    }

    public void setPicassoTag(String picassoTag) {
        this.picassoTag = picassoTag;
    }

    public void setBitmapWidth(Integer bitmapWidth) {
        this.bitmapWidth = bitmapWidth;
    }

    public void setFeatured(EveningDay featured) {
        this.featured = featured;
        if (featured != null) {
            // The tag shows only when its title is non-empty. A colour that is missing or has
            // fewer than three parts falls back to white.
            if (featured.tag != null && !featured.tag.title.isEmpty()) {
                featuredTag.setText(featured.tag.title);
                Integer c = parseColor(featured.tag.titleColor);
                featuredTag.setTextColor(c == null ? Color.WHITE : c);

                c = parseColor(featured.tag.backgroundColor);
                tagBackground.setColor(c == null ? Color.WHITE : c);
                ViewCompat.setBackground(featuredTag, tagBackground);

                featuredTag.setVisibility(VISIBLE);
            } else {
                featuredTag.setVisibility(GONE);
            }
            // Reads picassoTag and bitmapWidth as they are at this moment; changing them later
            // does not affect this request.
            requestBuilder.load(imageLoader, featured, bitmapWidth).tag(picassoTag).into(featuredImage);

            if (!featured.titleHidden) {
                featuredTitle.setText(featured.title);
                Integer c = parseColor(featured.titleColor);
                featuredTitle.setTextColor(c == null ? Color.WHITE : c);

                featuredTitle.setVisibility(VISIBLE);
            } else {
                featuredTitle.setVisibility(GONE);
            }
        } else {
            // Cancels any load still aimed at the image before clearing it. The visibility of the
            // tag and title is left as it was.
            imageLoader.cancelRequest(featuredImage);
            featuredImage.setImageDrawable(null);

            featuredTag.setText(null);
            featuredTitle.setText(null);
        }
    }

    /**
     * Parses a color written as "r;g;b"; returns null when the value is missing or incomplete.
     */
    public static Integer parseColor(String color) {
        // For example, "255;128;0" splits into three parts and gives an opaque rgb(255, 128, 0),
        // while "255;128" has only two parts and gives null. Parts after the third are ignored,
        // and a part that is not an integer makes Integer.parseInt throw NumberFormatException.
        if (color != null && color.length() > 0) {
            String[] components = color.split(";");
            if (components.length > 2) {
                int colorInt = Color.rgb(Integer.parseInt(components[0]), Integer.parseInt(components[1]), Integer.parseInt(components[2]));
                return colorInt;
            }
        }
        return null;
    }

    private int dpToPx(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    public EveningDay getFeatured() {
        return featured;
    }

    public void setProgressVisible(boolean visible) {
        if (visible)
            featuredProgressBarView.setVisibility(View.VISIBLE);
        else
            featuredProgressBarView.setVisibility(View.GONE);
    }

    @Override
    public void setMyClipBounds(Rect bounds) {
        this.clipBounds = bounds;
        // Invalidates so that dispatchDraw runs again with the new rectangle; passing null removes
        // the clip.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (clipBounds != null) {
            // Clipping before super.dispatchDraw limits every child drawn in this pass.
            canvas.clipRect(clipBounds);
        }

        super.dispatchDraw(canvas);
    }
}
