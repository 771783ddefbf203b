/*
 * Builds evening pages in code, fills them and keeps them for reuse. The expected order for each
 * page is createView, bindView for a position, unbindView, then recycleView. createView takes a
 * returned page before building a new one. bindView and unbindView therefore rely only on the
 * child order: image at index 0, title at index 1. Image loads are tagged with the token and
 * cancelled per page on unbind. getCount treats a null list as no pages.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

import it.ixnenex.sgtv.ui.BackdropsViewPager;

/**
 * The pages of the featured evenings: each shows the evening's image and title (in its colour,
 * unless hidden); a tap opens it through the updater. Pages given back are used again.
 */
public class BackdropsPagerAdapter {
    private final Context context;
    private final List<EveningDay> featuredList;
    private final String token;
    private final ProgramsUpdater programsUpdater;
    private final ImageLoader imageLoader;
    /**
     * A LIFO stack of returned pages: the last page given back is the first one reused.
     */
    private final Deque<View> recycled = new ArrayDeque<>();

    public BackdropsPagerAdapter(Context context, List<EveningDay> featuredList, String token, ProgramsUpdater programsUpdater) {
        this.context = context;
        this.featuredList = featuredList;
        this.token = token;
        this.programsUpdater = programsUpdater;
        this.imageLoader = ImageLoader.with(context);
    }

    public int getCount() {
        return featuredList == null ? 0 : featuredList.size();
    }

    public View createView() {
        // A reused page still holds its previous text, colour, image and click listener until
        // bindView overwrites them all.
        if (!recycled.isEmpty()) return recycled.pop();
        FrameLayout page = new FrameLayout(context);
        page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The image must be added before the title, since the bind and unbind code cast children
        // by index.
        page.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        TextView title = new TextView(context);
        title.setTextSize(20);
        title.setShadowLayer(4, 0, 0, Color.BLACK);
        // 12dp converted to pixels for the screen density, e.g. 36px at density 3.
        int pad = DimensionUtils.dpToPx(context, 12);
        title.setPadding(pad, pad, pad, pad);
        page.addView(title, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        return page;
    }

    public void bindView(int position, View view) {
        final EveningDay day = featuredList.get(position);
        FrameLayout page = (FrameLayout) view;
        ImageView image = (ImageView) page.getChildAt(0);
        TextView title = (TextView) page.getChildAt(1);
        // Visibility is set on every bind because a recycled page may carry the hidden state of
        // another evening.
        title.setVisibility(day.titleHidden ? View.GONE : View.VISIBLE);
        title.setText(day.title);
        Integer color = ColorParser.parse(day.titleColor);
        // A missing or unparseable colour, for which parse returns null, falls back to white.
        title.setTextColor(color == null ? Color.WHITE : color);
        if (day.imageId != null) {
            imageLoader.load(ChannelUrls.buildUrl(9, day.imageId, BackdropsViewPager.computePageWidth(context)))
                    .tag(token).fit().centerCrop().into(image);
        } else {
            // Clears the picture left from the page's last use, so a recycled page shows no other
            // evening's image.
            image.setImageDrawable(null);
        }
        // day is final, so the listener keeps the evening bound at this position even after the
        // list is read again.
        page.setOnClickListener(v -> programsUpdater.onFeaturedClick(day, v));
    }

    public void unbindView(int position, View view) {
        // Cancels a load still running so it cannot fill the page after the page is rebound
        // elsewhere.
        imageLoader.cancelRequest((ImageView) ((FrameLayout) view).getChildAt(0));
        view.setOnClickListener(null);
    }

    public void recycleView(int position, View view) {
        recycled.push(view);
    }
}
