/*
 * Renders a sheet for following one program, with a colored title, three option checkboxes (on TV,
 * articles, on demand), a recap line, and save, cancel and unfollow controls, and turns user
 * actions into Listener calls. The host calls setListener and then showProgram or
 * showProgramWithFollowing, which fill the views and record in the following flag whether the
 * program is already followed. Clicks and checkbox changes leave only through the listener. Follow
 * and unfollow outcomes come back through the FollowProgramView methods, which close the progress
 * dialog, update following and report to the listener. release drops both the listener and the
 * dialog.
 */
package it.ixnenex.sgtv.ui.followprogram;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.ixnenex.sgtv.R;

import java.util.List;

import unnamed.DialogFactory;
import unnamed.FollowProgramView;
import unnamed.FollowedProgram;
import androidx.core.content.ContextCompat;
import unnamed.TimeSlot;
import unnamed.ViewUtils;

public class FollowProgramSheetLayout extends LinearLayout implements FollowProgramView {

    /**
     * Whether the program is currently followed. It is set by showProgramWithFollowing and by
     * successful follow or unfollow results, and save reads it to choose between unfollowing and
     * an error toast.
     */
    private boolean following;

    /**
     * Events for the host. Every call site checks for a null listener first, so events before
     * setListener or after release are dropped.
     */
    public interface Listener {

        void onFollowChanged(boolean following, FollowedProgram program, String programId);

        void onOptionsSaved(boolean onTv, boolean news, boolean onDemand);

        void onOptionsChanged(boolean onTv, boolean news, boolean onDemand);

        void onRecapRequested();

        void onUnfollowRequested();
    }

    @BindView(R.id.follow_program_title)
    TextView titleProgram;

    @BindView(R.id.fp_option_ondemand)
    CheckBox optionOnDemand;

    @BindView(R.id.fp_option_articles)
    CheckBox optionArticle;

    @BindView(R.id.fp_option_tv)
    CheckBox optionTv;

    @BindView(R.id.fp_cancel_button)
    View cancel;

    @BindView(R.id.fp_save_button)
    View save;

    @BindView(R.id.fp_recap_view)
    View recapView;

    @BindView(R.id.fp_recap_textview)
    TextView recapTextView;

    @BindView(R.id.fp_unfollow_button)
    View fpUnfollowButton;

    private Listener listener;

    private int itemSpacing;
    /**
     * RGB hex digits of the highlight color, without a leading hash; filled in onFinishInflate and
     * written into the title's font tag.
     */
    private String hexColor;

    /**
     * Created lazily by showProgress and then reused; dismissProgress hides it but keeps the field
     * set.
     */
    private ProgressDialog progressDialog;

    public FollowProgramSheetLayout(Context context) {
        super(context);
    }

    public FollowProgramSheetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FollowProgramSheetLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FollowProgramSheetLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Binding must come first, because every click listener and field read below uses the
        // bound views.
        ButterKnife.bind(this, this);

        int h = ContextCompat.getColor(getContext(), R.color.sgYellow);

        // Masking with 0x00ffffff drops the alpha byte, so only the red, green and blue digits go
        // into the HTML color.
        String hex = Integer.toHexString(h & 0x00ffffff);

        hexColor = hex;

        itemSpacing = getResources().getDimensionPixelSize(R.dimen.channels_spacing);

        recapView.setOnClickListener(this::onRecapClicked);

        cancel.setOnClickListener(this::onCancelClicked);

        save.setOnClickListener(this::onSaveClicked);

        // The unfollow button asks for unfollow directly, whatever the checkboxes show.
        fpUnfollowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onUnfollowRequested();
                }
            }
        });
    }

    private void onRecapClicked(View v) {
        if (listener != null) {
            listener.onRecapRequested();
        }
    }

    /**
     * Cancel reports onFollowChanged with true and no program or id, while successful follow and
     * unfollow results pass false.
     */
    private void onCancelClicked(View v) {
        if (listener != null) {
            listener.onFollowChanged(true, null, null);
        }
    }

    private void onSaveClicked(View v) {

        // With all three boxes unchecked there is nothing to save: a followed program is
        // unfollowed instead, an unfollowed one gets an error toast, and onOptionsSaved is not
        // called in either case.
        if (!optionTv.isChecked() && !optionArticle.isChecked() && !optionOnDemand.isChecked()) {

            // Completely flag uncheck
            // Treat it as a intent to unfollow

            if (following) {
                if (listener != null) {
                    listener.onUnfollowRequested();
                }
            }
            else {
                // Unfollowed flow but with empty options.
                Toast.makeText(getContext(), R.string.fp_no_check_select_error, Toast.LENGTH_SHORT).show();
            }

            return;
        }

        if (listener != null) {
            // The articles box maps to the news parameter.
            listener.onOptionsSaved(optionTv.isChecked(), optionArticle.isChecked(), optionOnDemand.isChecked());
        }
    }

    public void showProgram(String title,
                            Integer serieId,
                            String serieTitle,
                            boolean isSawed,
                            Integer serieSeason,
                            Boolean isOnlyInPrimetv,
                            Integer episodesNumber,
                            List<TimeSlot> timeSlotRedux,
                            boolean hasTv,
                            boolean hasNews,
                            boolean hasOnDemand)
    {
        // Reuses the current following value, so redrawing the sheet does not change follow state.
        showProgramWithFollowing(title, serieId, serieTitle, isSawed, serieSeason, isOnlyInPrimetv, episodesNumber, timeSlotRedux, hasTv, hasNews, hasOnDemand, following);
    }

    public void showProgramWithFollowing(String title,
                                         Integer serieId,
                                         String serieTitle,
                                         boolean isSawed,
                                         Integer serieSeason,
                                         Boolean isOnlyInPrimetv,
                                         Integer episodesNumber,
                                         List<TimeSlot> timeSlotRedux,
                                         boolean hasTv,
                                         boolean hasNews,
                                         boolean hasOnDemand,
                                         boolean following) {

        // Stored first, so the unfollow button visibility and later save clicks act on the state
        // passed in here.
        this.following = following;

        // Builds bold HTML with the fixed prefix in white and the title in the highlight color;
        // the title is appended without escaping.
        StringBuilder sb = new StringBuilder();
        sb.append("<b>");
        sb.append("<font color=\"");
        sb.append("#");
        sb.append("FFFFFF");
        sb.append("\"");
        sb.append(">");
        sb.append("Segui: ");
        sb.append("</font>");
        sb.append("<font color=\"");
        sb.append("#");
        sb.append(hexColor);
        sb.append("\"");
        sb.append(">");
        sb.append(title);
        sb.append("</font>");
        sb.append("</b>");

        titleProgram.setText(ViewUtils.fromHtml(sb.toString()));

        // The unfollow button appears only for a program that is already followed.
        fpUnfollowButton.setVisibility(following ? View.VISIBLE : View.GONE);

        // On the first call no checked-change listener is attached yet, so these calls do not
        // notify. On later calls the listener attached at the end of the previous call is still in
        // place, so a changed value reaches onOptionsChanged.
        optionTv.setChecked(hasTv);
        optionArticle.setChecked(hasNews);
        optionOnDemand.setChecked(hasOnDemand);

        // The recap joins its parts with " - ": source, season (only when isSawed), episode count,
        // time slots, then an optional suffix. Example: serieId set, isSawed true, serieSeason 2,
        // episodesNumber null and two slots give the series title, the season label with 2, then 5
        // with the episodes label, then the plural slot label with both slots separated by " / ".
        StringBuilder sbRecap = new StringBuilder();
        // The series title is used only when serieId is non-null; serieTitle itself is not
        // checked.
        if (serieId != null) {
            sbRecap.append(serieTitle);
        }
        else
            sbRecap.append(getContext().getString(R.string.fp_source_unknown));

        sbRecap.append(" - ");

        // With isSawed set and a null season, the plural seasons label replaces a number.
        if (isSawed) {
            if (serieSeason != null)
                sbRecap.append(getContext().getString(R.string.fp_season) + " " + serieSeason);
            else
                sbRecap.append(getContext().getString(R.string.fp_seasons));

            sbRecap.append(" - ");

        }

        // The count is placed directly before the label text, and a missing count falls back to 5.
        if (episodesNumber != null)
            sbRecap.append(episodesNumber + getContext().getString(R.string.fp_episodes));
        else
            sbRecap.append(String.valueOf(5) + getContext().getString(R.string.fp_episodes));

        // Slots are listed only for one to three entries; a null, empty or longer list adds
        // nothing, not even the separator.
        if (timeSlotRedux != null && !timeSlotRedux.isEmpty() && timeSlotRedux.size() <= 3 )
        {
            sbRecap.append(" - ");
            // Two or three slots take the plural label, exactly one the singular.
            if (timeSlotRedux != null && timeSlotRedux.size() > 1)
            {
                sbRecap.append("Nelle fasce orarie");
                sbRecap.append(" ");
            }

            else {
                sbRecap.append("Nella fascia oraria");
                sbRecap.append(" ");

            }

            // The flag turns true after the first slot is written, so " / " goes only between
            // slots.
            boolean first = false;
            for (TimeSlot timeslot : timeSlotRedux) {
                if (first) {
                    sbRecap.append(" / ");
                }
                else {
                    first = true;
                }

                // Underscores in each slot's API value become hyphens for display.
                sbRecap.append(timeslot.API_TIMESLOT.replace("_", "-"));
            }
        }


        // A null isOnlyInPrimetv adds no suffix, the same as false.
        if (isOnlyInPrimetv != null && isOnlyInPrimetv) {
            sbRecap.append(" ").append("(solo primeTv)");
        }

        // INVISIBLE rather than GONE keeps the recap's space when TV is off; the TV checkbox
        // listener toggles it the same way.
        recapView.setVisibility(hasTv ? VISIBLE : INVISIBLE);

        // OR-ing in the underline flag keeps the paint flags already set.
        recapTextView.setPaintFlags(recapTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        recapTextView.setText(sbRecap.toString());

        // Attached after the setChecked calls above. One listener instance serves all three boxes
        // and tells them apart by view id.
        optionOnDemand.setOnCheckedChangeListener(checkChangeListener);
        optionArticle.setOnCheckedChangeListener(checkChangeListener);
        optionTv.setOnCheckedChangeListener(checkChangeListener);
    }

    /**
     * Each case sends all three current states to onOptionsChanged, taking the toggled box from
     * isChecked and the other two from their views; only the TV box also changes recap visibility.
     */
    private final CompoundButton.OnCheckedChangeListener checkChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            switch (buttonView.getId())
            {
                case R.id.fp_option_tv:
                    if (listener != null) {
                        if (listener != null) {
                            listener.onOptionsChanged(isChecked, optionArticle.isChecked(), optionOnDemand.isChecked());
                        }
                    }

                    recapView.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
                    break;

                case R.id.fp_option_articles:

                    if (listener != null) {
                        listener.onOptionsChanged(optionTv.isChecked(), isChecked, optionOnDemand.isChecked());
                    }

                    break;

                case R.id.fp_option_ondemand:

                    if (listener != null) {
                        listener.onOptionsChanged(optionTv.isChecked(), optionArticle.isChecked(), isChecked);
                    }
                    break;
            }
        }
    };

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * After this, clicks and results reach no host, and a later showProgress would build a new
     * dialog.
     */
    public void release() {
        listener = null;

        dismissProgress();
        progressDialog = null;
    }

    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    // <editor-fold desc="follow unfollow">

    @Override
    public void showProgress() {
        // Built once with the wait text and shown again on later calls.
        if(progressDialog == null) {
            progressDialog = DialogFactory.createProgressDialog(getContext(), getContext().getString(R.string.wait), false, true,  0);
        }
        progressDialog.show();
    }

    @Override
    public void showFollowError() {
        // Closes the progress dialog before showing the error toast.
        dismissProgress();
        Toast.makeText(getContext(), R.string.rec_problems, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFollowResult(boolean success, FollowedProgram program, Throwable err) {
        // On success following becomes true and the listener gets false, the program and its id.
        // On failure only a toast appears and following stays as it was.
        dismissProgress();

        if (success) {
            following = true;

            if (listener != null) {
                listener.onFollowChanged(false, program, program.id);
            }
        }
        else {
            Toast.makeText(getContext(), R.string.fp_unable_to_follow, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onUnfollowResult(String programId, boolean success, Throwable err) {
        // On success following becomes false and the listener gets false, no program and the
        // unfollowed id. A failure shows the same toast as a failed follow.
        dismissProgress();

        if (success) {
            following = false;

            if (listener != null) {
                listener.onFollowChanged(false, null, programId);
            }
        }
        else {
            Toast.makeText(getContext(), R.string.fp_unable_to_follow, Toast.LENGTH_SHORT).show();
        }
    }

    // </editor-fold>
}
