/*
 * Shows one chosen video frame as a thumbnail with rounded corners and a white border, together
 * with a delete button, and reports taps to a FrameEventListener. Each constructor stores the
 * context and then calls initViews, which inflates the layout, binds the child views and prepares
 * the paint and clip path. setFrameSelected then decodes the frame's image file into the
 * thumbnail. Deleting or clearing resets the image to a fixed drawable and hides the delete
 * button.
 */
package it.ixnenex.sgtv.ui.memecreator.view_custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.File;

import it.ixnenex.sgtv.R;
import unnamed.ImageLoader;
import unnamed.LayoutUtils;
import unnamed.VideoFrame;

public class FrameSelectedLayout extends FrameLayout {

    Context context;

    public FrameSelectedLayout(Context context) {
        super(context);
        // The context must be assigned before initViews runs, because initViews reads it for the
        // inflater, the loader and the dp conversions.
        this.context = context;
        initViews();
    }

    @BindView(R.id.ivFrameSelected)
    ImageView ivFrameSelected;
    @BindView(R.id.btnDeleteFrame)
    ImageButton btnDeleteFrame;
    @BindView(R.id.clContainerImageSelected)
    ConstraintLayout clContainerImageSelected;

    /**
     * Callbacks for the host. setEventListener must be called before the thumbnail is tapped or
     * deleted, because both paths call the listener directly.
     */
    public interface FrameEventListener {
        void onFrameClick(FrameSelectedLayout frameSelector);
        void onFrameDelete(FrameSelectedLayout frameSelector, VideoFrame frame);
    }

    private float cornerRadius;
    private float strokeWidth;
    private Paint strokePaint;
    private Path clipPath;
    private FrameEventListener eventListener;
    private VideoFrame selectedFrame;
    private ImageLoader fileManager;

    public void setEventListener(FrameEventListener listener) {
        this.eventListener = listener;
    }

    public FrameSelectedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();

    }
    public FrameSelectedLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs,defStyle);
        this.context = context;
        initViews();

    }

    private void initViews() {
        this.fileManager = ImageLoader.getInstance(this.context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the inflated views become children of this layout and
        // ButterKnife.bind can find them next.
        inflater.inflate(2131493000, this, true);
        ButterKnife.bind(this);

        cornerRadius = LayoutUtils.dpToPx(this.context, 2);
        strokeWidth = LayoutUtils.dpToPx(context, 3);

        strokePaint = new Paint();
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setStyle(Paint.Style.STROKE);

        clipPath = new Path();
    }

    /**
     * The ImageView must already be measured, because its measured size sets the bitmap size. A
     * zero size or an unreadable file makes a bitmap call throw, and the empty catch then leaves
     * the view as it was.
     */
    public void setFrameSelected(VideoFrame videoFrame) {
        this.selectedFrame = videoFrame;
        // use image file
        File fileImage = new File(selectedFrame.getUrlFile());
        try {
            Bitmap originalBitmap = BitmapFactory.decodeFile(fileImage.getAbsolutePath(), null);

            originalBitmap = Bitmap.createScaledBitmap(originalBitmap, ivFrameSelected.getMeasuredWidth(), ivFrameSelected.getMeasuredHeight(), false);
            int w = originalBitmap.getWidth();
            int h = originalBitmap.getHeight();

            Bitmap roundBitmap = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(roundBitmap);
            RectF rect = new RectF(0, 0, w, h);
            clipPath.reset();
            clipPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CCW);
            canvas.clipPath(clipPath);

            canvas.drawBitmap(originalBitmap,
                    new Rect(0, 0, w, h),
                    new Rect(0, 0, w, h), null);

            // The clip path limits everything drawn after it, including this border, so only the
            // inner half of the stroke shows: about 1.5 dp of the 3 dp width. For example, a
            // 300x200 view gives a 300x200 bitmap clipped to a 300x200 rounded rectangle.
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, strokePaint);

            ivFrameSelected.setImageBitmap(roundBitmap);
            btnDeleteFrame.setVisibility(View.VISIBLE);

            // Each call replaces this listener, and the listener captures that call's videoFrame,
            // so onFrameDelete reports the most recently set frame.
            btnDeleteFrame.setOnClickListener(view -> onDeleteClicked(videoFrame, view));

        } catch (Exception ex) {
        }

    }

    /**
     * Resets the thumbnail and hides the button before telling the listener. clearFrame does the
     * same reset without any callback.
     */
    private void onDeleteClicked(VideoFrame videoFrame, View view) {
        ivFrameSelected.setImageDrawable(context.getResources().getDrawable(2131230957));
        btnDeleteFrame.setVisibility(GONE);
        eventListener.onFrameDelete(this, videoFrame);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        clContainerImageSelected.setEnabled(enabled);

        // Tapping the thumbnail reports onFrameClick only while the view is enabled. Disabling
        // removes the handler rather than relying on the disabled state.
        if (enabled) {
            ivFrameSelected.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    eventListener.onFrameClick(FrameSelectedLayout.this);
                }
            });
        } else {
            ivFrameSelected.setOnClickListener(null);
        }

    }

    public void clearFrame() {
        ivFrameSelected.setImageResource(2131230957);
        btnDeleteFrame.setVisibility(GONE);
    }
}
