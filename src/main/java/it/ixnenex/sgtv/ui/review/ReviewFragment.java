/*
 * Shows five stars. Tapping one opens a follow-up panel suited to the rating, and the back action
 * either collapses that panel or asks whether to leave. The ratingExpanded flag is the shared
 * state: onClick sets it, handleBack clears it or opens the exit dialog, and each change
 * invalidates the options menu so onPrepareOptionsMenu swaps the host's toolbar icon. The
 * starRatings map, built in onViewCreated, both recognises star clicks and supplies each star's
 * value. The email, Facebook and store actions go through ReviewLinks and LinkLauncher; the
 * Facebook and store actions then finish the activity.
 */
package it.ixnenex.sgtv.ui.review;

import android.app.Fragment;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import it.ixnenex.sgtv.R;

import java.util.HashMap;

import unnamed.ChoiceDialog;
import unnamed.DialogFactory;
import unnamed.LinkLauncher;
import unnamed.LinkRequest;
import unnamed.ReviewLinks;
import unnamed.TintedIconLoader;
import unnamed.ViewUtils;

public class ReviewFragment extends Fragment implements View.OnClickListener {
    @BindView(R.id.ivStar1)
    ImageView ivStar1;
    @BindView(R.id.ivStar2)
    ImageView ivStar2;
    @BindView(R.id.ivStar3)
    ImageView ivStar3;
    @BindView(R.id.ivStar4)
    ImageView ivStar4;
    @BindView(R.id.ivStar5)
    ImageView ivStar5;
    @BindView(R.id.tvBottomTitle)
    TextView tvBottomTitle;
    @BindView(R.id.tvBottomMessage)
    TextView tvBottomMessage;
    @BindView(R.id.tvEmail)
    TextView tvEmail;
    @BindView(R.id.tvFacebook)
    TextView tvFacebook;
    @BindView(R.id.tvStore)
    TextView tvStore;

    /**
     * Maps each star view to its value from 1 to 5; it is the lookup both for recognising a star
     * click and for deciding which stars to fill.
     */
    private HashMap<ImageView, Integer> starRatings;

    /**
     * True while the post-rating panel is shown; then star taps are ignored and back collapses the
     * panel instead of asking to exit.
     */
    private boolean ratingExpanded = false;

    /**
     * Kept from onCreateView so onDestroyView can clear the bound view fields.
     */
    private Unbinder unbinder;

    public static ReviewFragment newInstance() {
        return new ReviewFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        View view = inflater.inflate(R.layout.fragment_review, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedState) {
        super.onViewCreated(view, savedState);

        // Needed so onPrepareOptionsMenu runs after invalidateOptionsMenu, which is how the
        // toolbar icon follows ratingExpanded.
        setHasOptionsMenu(true);

        // Rebuilt for each new view, since its keys are the view instances bound just before.
        starRatings = new HashMap<>();
        starRatings.put(ivStar1, 1);
        starRatings.put(ivStar2, 2);
        starRatings.put(ivStar3, 3);
        starRatings.put(ivStar4, 4);
        starRatings.put(ivStar5, 5);

        ivStar1.setOnClickListener(this);
        ivStar2.setOnClickListener(this);
        ivStar3.setOnClickListener(this);
        ivStar4.setOnClickListener(this);
        ivStar5.setOnClickListener(this);

        tvEmail.setOnClickListener(this);
        tvFacebook.setOnClickListener(this);
        tvStore.setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onClick(View v) {
        // expand rating if star clicked
        if (v instanceof ImageView && starRatings.get(v) != null && !ratingExpanded) {
            setRatingExpanded(true);
            int rating = starRatings.get(v);
            // Fills every star whose value is at or below the tapped one and outlines the rest;
            // tapping star 3 fills 1, 2 and 3 and leaves 4 and 5 hollow. HashMap order does not
            // matter because each star is decided on its own.
            for (ImageView imageView : starRatings.keySet()) {
                if (starRatings.get(imageView) <= rating) {
                    TintedIconLoader.load(getActivity(), imageView, R.drawable.ic_star_24dp);
                }
                else {
                    TintedIconLoader.load(getActivity(), imageView, R.drawable.ic_star_border_24dp);
                }
            }
            String title, message;
            // Ratings 4 and 5 offer Facebook and the store; ratings 1 to 3 offer only email.
            if (rating >= 4) {
                title = getString(R.string.dialog_rating_high_title);
                message = getString(R.string.dialog_rating_high_description);
                tvEmail.setVisibility(View.GONE);
                tvFacebook.setVisibility(View.VISIBLE);
                tvStore.setVisibility(View.VISIBLE);
            } else {
                title = getString(R.string.dialog_rating_low_title);
                message = getString(R.string.dialog_rating_low_description);
                tvEmail.setVisibility(View.VISIBLE);
                tvFacebook.setVisibility(View.GONE);
                tvStore.setVisibility(View.GONE);
            }
            tvBottomTitle.setText(title);
            tvBottomMessage.setVisibility(View.VISIBLE);
            tvBottomMessage.setText(message);
            tvBottomTitle.setVisibility(View.VISIBLE);
        } else {
            switch (v.getId()) {
                case R.id.tvEmail:
                    ReviewLinks.sendEmail(getActivity());
                    break;
                case R.id.tvFacebook:
                    Uri facebookUri = Uri.parse(ReviewLinks.getFacebookUrl(getActivity(), false));
                    LinkRequest request = new LinkRequest.Builder()
                            .setUri(facebookUri)
                            .build();
                    LinkLauncher.launch(getActivity(), request);
                    // Closes the review screen once the external link is launched; the email
                    // action above leaves it open.
                    getActivity().finish();
                    break;
                case R.id.tvStore:
                    // Records that the user rated before opening the store listing, then closes.
                    ViewUtils.setRated(getActivity(), true);
                    ReviewLinks.rateOnStore(getActivity());
                    getActivity().finish();
                    break;
            }

        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Guards the cast, since the fragment controls the toolbar icon only when ReviewActivity
        // is its host.
        if (getActivity() instanceof ReviewActivity) {
            if (ratingExpanded) {
                ((ReviewActivity) getActivity()).showCloseIcon();
            } else {
                ((ReviewActivity) getActivity()).showBackIcon();
            }
        }
    }

    /**
     * Called by the host for both the back key and toolbar home. When collapsed it asks to exit;
     * when expanded it restores the starting state, with all stars outlined and the panel text and
     * link views hidden, ready for a new tap.
     */
    public void handleBack() {
        if (!ratingExpanded) {
            showExitDialog();
        } else {
            setRatingExpanded(false);

            for (ImageView imageView : starRatings.keySet()) {
                TintedIconLoader.load(getActivity(), imageView, R.drawable.ic_star_border_24dp);
            }

            tvEmail.setVisibility(View.GONE);
            tvFacebook.setVisibility(View.GONE);
            tvStore.setVisibility(View.GONE);
            tvBottomMessage.setVisibility(View.GONE);
            tvBottomTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Every change of the flag goes through here so the menu is prepared again and the toolbar
     * icon follows.
     */
    private void setRatingExpanded(boolean expanded) {
        ratingExpanded = expanded;
        getActivity().invalidateOptionsMenu();
    }

    /**
     * The exit dialog currently shown, if any; kept so onStop can dismiss it.
     */
    private ChoiceDialog dialog;

    @Override
    public void onStop() {
        super.onStop();
        // Dismisses the dialog when the fragment stops, then clears the field so a later stop does
        // not dismiss it a second time.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = null;
    }

    /**
     * Three choices: the positive button finishes the activity, the negative one raises the review
     * prompt count and finishes, and the neutral one only dismisses, leaving the user on the
     * stars.
     */
    private void showExitDialog() {
        dialog = DialogFactory.createChoice(getActivity())
                .setTitle(R.string.rate_dialog_dismiss_title)
                .setMessage(R.string.rate_dialog_dismiss_description)
                .setPositiveButton(R.string.rate_dialog_dismiss_positive, this::onExitConfirmed)
                .setNegativeButton(R.string.rate_dialog_dismiss_negative, this::onRateLater)
                .setNeutralButton(2131820571, ReviewFragment::onDialogDismiss)
                .build();
        dialog.show();
    }

    private void onExitConfirmed(DialogInterface dialog, int which) {
        getActivity().finish();
    }

    private void onRateLater(DialogInterface dialog, int which) {
        // Reads the stored count and writes it back plus one, so a count of 2 becomes 3.
        ViewUtils.setReviewPromptCount(getActivity(), ViewUtils.getReviewPromptCount(getActivity()) + 1);
        getActivity().finish();
    }

    private static void onDialogDismiss(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
