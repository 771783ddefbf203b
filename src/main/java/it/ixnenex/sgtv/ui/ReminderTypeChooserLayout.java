/*
 * Scrollable chooser offering either a single reminder alone or a single reminder plus a follow
 * option, reporting the tap to a ChooserListener. setOptions must run after inflation, because it
 * writes to the views ButterKnife binds in onFinishInflate.
 */
package it.ixnenex.sgtv.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

public class ReminderTypeChooserLayout extends NestedScrollView {

    @BindView(it.ixnenex.sgtv.R.id.choose_type_tv)
    TextView chooseTypeTv;

    @BindView(it.ixnenex.sgtv.R.id.single_reminder_button)
    Button singleReminderBtn;

    @BindView(it.ixnenex.sgtv.R.id.follow_button)
    Button openFollowSheetButton;

    public ReminderTypeChooserLayout(final Context context) {
        super(context);
    }

    public ReminderTypeChooserLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public ReminderTypeChooserLayout(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this, this);
    }

    /**
     * showFollowOption switches the heading and single-button text between two pairs of string
     * resources and shows or hides the follow button.
     */
    public void setOptions(boolean showFollowOption, final ChooserListener listener) {
        if (showFollowOption) {
            chooseTypeTv.setText(2131821112);
            singleReminderBtn.setText(2131821220);
            openFollowSheetButton.setVisibility(VISIBLE);
            // The follow listener is set only in this branch; a later call with false hides the
            // button but leaves the earlier listener attached.
            openFollowSheetButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // listener is called without a null check, so setOptions needs a non-null
                    // listener whenever a button can be tapped.
                    listener.onOpenFollowSheetClicked();
                }
            });
        }
        else {
            chooseTypeTv.setText(2131821113);
            singleReminderBtn.setText(2131820589);
            openFollowSheetButton.setVisibility(GONE);
        }

        // Set on every call, replacing the previous single-reminder listener.
        singleReminderBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                listener.onSingleReminderClicked();
            }
        });
    }

    public interface ChooserListener {

        void onSingleReminderClicked();

        void onOpenFollowSheetClicked();
    }
}
