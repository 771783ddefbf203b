/*
 * Builds a vertical sheet with one inflated row per incoming program. Each row shows the channel
 * logo, the start date and time and, when known, the season and episode. setIncomingPrograms
 * rebuilds all rows from a list; setLoaderVisibility later toggles the spinner of one row by its
 * position. A click on a row is passed to the callback with the program and its index. The helpers
 * used to build rows are prepared in onFinishInflate, so rows can only be built after that.
 */
package it.ixnenex.sgtv.ui.programs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.ixnenex.sgtv.R;

import java.util.List;
import java.util.Locale;

import it.ixnenex.sgtv.model.ImageUrlBuilder;
import unnamed.DateFormatter;
import unnamed.ImageLoader;
import it.ixnenex.sgtv.model.v2.IncomingProgram;

/**
 * <p/>
 * Crea un layout contenente tanti item quanti sono i programmi passati come argomento al metodo setter.
 * Di ogni programma viene presentato il logo del canale, la data e l'ora di trasmissione e, se il programma è una serie,
 * le informazioni di stagione e puntata.
 */
public class IncomingProgramsSheetLayout extends LinearLayout {
    /**
     * Inflater, image loader and logo width are filled in onFinishInflate. Until then they are
     * null or zero.
     */
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private int logoWidth;
    /**
     * May be null; clicks are then ignored. It can be set or replaced at any time, because each
     * row listener reads it at click time.
     */
    private IncomingProgramClickListener callback;

    @BindView(R.id.rootSheet)
    LinearLayout rootSheet;

    public IncomingProgramsSheetLayout(Context context) {
        super(context);
    }

    public IncomingProgramsSheetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IncomingProgramsSheetLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public IncomingProgramsSheetLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
        inflater = LayoutInflater.from(getContext());
        imageLoader = ImageLoader.with(getContext());
        // The logo width in pixels is read once and passed to the image URL builder for every row.
        logoWidth = getResources().getDimensionPixelSize(2131165289);
    }

    public void setCallback(IncomingProgramClickListener callback) {
        this.callback = callback;
    }

    /**
     * Removes all rows first, so a repeat call replaces the content instead of appending to it. A
     * null or empty list leaves the sheet empty.
     */
    public void setIncomingPrograms(final List<IncomingProgram> incomingPrograms) {
        rootSheet.removeAllViews();
        if (incomingPrograms != null && !incomingPrograms.isEmpty()) {
            IncomingProgram program = null;
            for (int i = 0; i < incomingPrograms.size(); i++) {
                program = incomingPrograms.get(i);
                final IncomingProgram p = program;
                int listSize = incomingPrograms.size();
                // Each row is inflated with rootSheet as parent for its layout params but is not
                // attached yet; it is added at the end of the loop after it is fully set up.
                View currentView = inflater.inflate(2131493122, rootSheet, false);
                ViewHolder currentHolder = new ViewHolder(currentView);
                imageLoader.load(ImageUrlBuilder.buildUrl(6, program.channel.getId(), logoWidth)).into(currentHolder.channelLogo);
                currentHolder.startDate.setText(DateFormatter.formatDateTime(program.startDate));
                // Builds the series text from the parts that exist. Season 2 with episode 5 gives
                // "St. 2 Ep. 5", and episode 5 alone gives "Ep. 5". The space is added only when a
                // season part precedes it.
                if (program.seasonNumber != null || program.episodeNumber != null) {
                    String detail = "";
                    if (program.seasonNumber != null) {
                        detail += String.format(Locale.getDefault(), "St. %d", program.seasonNumber);
                    }
                    if (program.episodeNumber != null) {
                        if (detail.length() > 0) detail += " ";
                        detail += String.format(Locale.getDefault(), "Ep. %d", program.episodeNumber);
                    }
                    currentHolder.serieDetail.setText(detail);
                    currentHolder.serieDetail.setVisibility(View.VISIBLE);
                } else {
                    currentHolder.serieDetail.setVisibility(View.GONE);
                }
                // Rows start without the spinner; setLoaderVisibility turns it on for one row
                // later.
                currentHolder.loader.setVisibility(View.GONE);
                currentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null) {
                            // The position is found with indexOf on the list passed in, at click
                            // time. If the list holds equal entries, the index of the first match
                            // is reported.
                            callback.onIncomingProgramClick(p, incomingPrograms.indexOf(p));
                        }
                    }
                });
                // The last row has no divider; with three programs, only the row at i = 2 hides
                // it.
                currentHolder.divider.setVisibility(i == listSize - 1 ? View.GONE : View.VISIBLE);
                rootSheet.addView(currentView);
            }
        }
    }

    /**
     * Does nothing before binding, on an empty sheet or when position is at or past the row count.
     * A negative position makes getChildAt return null, which the null check below absorbs.
     */
    public void setLoaderVisibility(boolean visible, int position) {
        if (rootSheet == null || rootSheet.getChildCount() <= 0 || position >= rootSheet.getChildCount()) {
            return;
        }
        View view = rootSheet.getChildAt(position);
        if (view != null) {
            // The id is the same one bound to the holder's loader field, so this reaches that
            // row's spinner without keeping the holder.
            view.findViewById(2131296801).setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Binds the views of one row when it is created. It is kept only while the row is being
     * filled; later access goes through rootSheet children.
     */
    static class ViewHolder {
        @BindView(R.id.channelLogo)
        ImageView channelLogo;
        @BindView(R.id.start_date)
        TextView startDate;
        @BindView(R.id.serie_detail)
        TextView serieDetail;
        @BindView(R.id.loader)
        View loader;
        @BindView(R.id.divider)
        View divider;

        View itemView;

        ViewHolder(View itemView) {
            this.itemView = itemView;
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Receives the clicked program and its index in the list passed to setIncomingPrograms.
     */
    public interface IncomingProgramClickListener {
        void onIncomingProgramClick(IncomingProgram program, int position);
    }
}
