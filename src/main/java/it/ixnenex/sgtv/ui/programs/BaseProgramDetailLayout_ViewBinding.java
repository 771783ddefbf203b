/*
 * Looks up the views of a program detail screen in a given view hierarchy and stores them in the
 * fields of a BaseProgramDetailLayout, then clears those fields again on request. The constructor
 * does all the lookups in one pass, so every field is filled as soon as the binding object exists.
 * The unbind method is the reverse step and may run only once. Between the two calls the layout
 * and this binding share the same view references, so code in the layout can use its fields only
 * while the binding is live.
 */
package it.ixnenex.sgtv.ui.programs;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.widget.SubtitleCollapsingToolbarLayout;

import it.ixnenex.sgtv.ui.CastLayout;
import it.ixnenex.sgtv.ui.widget.BottomLinkLayout;
import it.ixnenex.sgtv.ui.widget.ProgramImageView;
import it.ixnenex.sgtv.ui.widget.ProgramKenBurnsView;

import it.ixnenex.sgtv.R;

import unnamed.ViewFinder;

/**
 * Holds the target between binding and unbinding; the reference doubles as the "still bound" flag
 * checked in unbind.
 */
public class BaseProgramDetailLayout_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and set back to null in unbind, so a non-null value means the fields of
   * the target still point at views.
   */
  private BaseProgramDetailLayout target;

  /**
   * Fills the target's fields by direct assignment, which works only because those fields are not
   * private and this class shares their package. The source view is the root searched for each id;
   * it may be the target itself or a view that contains its content.
   */
  public BaseProgramDetailLayout_ViewBinding(BaseProgramDetailLayout target, View source) {
    this.target = target;

    // Each lookup passes the root, a resource id and a description naming the field being filled.
    // Entries without a class argument keep the result as a plain View.
    target.progressIndeterminate = ViewFinder.findRequiredView(source, 2131296992, "field \'progressIndeterminate\'");
    // Entries that pass a class ask ViewFinder for a view of that type, so the field can be
    // declared with the concrete widget class rather than View.
    target.appBarLayout = ViewFinder.findRequiredViewAsType(source, 2131296357, "field \'appBarLayout\'", AppBarLayout.class);
    target.collapsingToolbarLayout = ViewFinder.findRequiredViewAsType(source, 2131296488, "field \'collapsingToolbarLayout\'", SubtitleCollapsingToolbarLayout.class);
    target.toolbar = ViewFinder.findRequiredViewAsType(source, 2131297286, "field \'toolbar\'", Toolbar.class);
    // Unlike its neighbours, this id comes from the generated R class by name rather than as a
    // literal number; the lookup itself works the same way.
    target.contentPanel = ViewFinder.findRequiredViewAsType(source, R.id.contentPanel, "field \'contentPanel\'", LinearLayout.class);
    // The badge, dividers, icons and follow-button containers are bound as plain View, since only
    // generic View operations are needed on them.
    target.eventTypeBadgeView = ViewFinder.findRequiredView(source, 2131296371, "field \'eventTypeBadgeView\'");
    target.eventTypeNameTextView = ViewFinder.findRequiredViewAsType(source, 2131296606, "field \'eventTypeNameTextView\'", TextView.class);
    target.backdropContainer = ViewFinder.findRequiredViewAsType(source, 2131296366, "field \'backdropContainer\'", RelativeLayout.class);
    target.backdropProgram = ViewFinder.findRequiredViewAsType(source, 2131296368, "field \'backdropProgram\'", ProgramImageView.class);
    target.kenBurnsView = ViewFinder.findRequiredViewAsType(source, 2131296771, "field \'kenBurnsView\'", ProgramKenBurnsView.class);
    target.imageChannelProgram = ViewFinder.findRequiredViewAsType(source, 2131296706, "field \'imageChannelProgram\'", ImageView.class);
    target.director = ViewFinder.findRequiredViewAsType(source, 2131296548, "field \'director\'", TextView.class);
    target.countryYear = ViewFinder.findRequiredViewAsType(source, 2131296517, "field \'countryYear\'", TextView.class);
    target.genres = ViewFinder.findRequiredViewAsType(source, 2131296667, "field \'genres\'", TextView.class);
    target.durationProgram = ViewFinder.findRequiredViewAsType(source, 2131296566, "field \'durationProgram\'", TextView.class);
    target.numberChannelProgram = ViewFinder.findRequiredViewAsType(source, 2131296930, "field \'numberChannelProgram\'", TextView.class);
    target.firstDivider = ViewFinder.findRequiredView(source, 2131296631, "field \'firstDivider\'");
    target.castLayout = ViewFinder.findRequiredViewAsType(source, 2131296451, "field \'castLayout\'", CastLayout.class);
    target.secondDivider = ViewFinder.findRequiredView(source, 2131297158, "field \'secondDivider\'");
    target.generalInfoLayout = ViewFinder.findRequiredViewAsType(source, 2131296666, "field \'generalInfoLayout\'", LinearLayout.class);
    target.ratingBar = ViewFinder.findRequiredViewAsType(source, 2131297008, "field \'ratingBar\'", RatingBar.class);
    target.directorYearLayout = ViewFinder.findRequiredViewAsType(source, 2131296549, "field \'directorYearLayout\'", LinearLayout.class);
    target.iconReminderProgram = ViewFinder.findRequiredView(source, 2131296696, "field \'iconReminderProgram\'");
    target.iconShareProgram = ViewFinder.findRequiredView(source, 2131296697, "field \'iconShareProgram\'");
    // The follow-program group is bound as separate views: its container, the button, its badge,
    // the alert container, the include button and the alert text. Each can therefore be shown,
    // hidden or changed on its own.
    target.followProgramButtonContainer = ViewFinder.findRequiredView(source, 2131296644, "field \'followProgramButtonContainer\'");
    target.followProgramButton = ViewFinder.findRequiredViewAsType(source, 2131296642, "field \'followProgramButton\'", Button.class);
    target.followProgramButtonBadgeAlertView = ViewFinder.findRequiredView(source, 2131296643, "field \'followProgramButtonBadgeAlertView\'");
    target.followProgramAlertContainer = ViewFinder.findRequiredView(source, 2131296638, "field \'followProgramAlertContainer\'");
    target.followProgramIncludeButton = ViewFinder.findRequiredViewAsType(source, 2131296646, "field \'followProgramIncludeButton\'", Button.class);
    target.followProgramAlertTextView = ViewFinder.findRequiredViewAsType(source, 2131296641, "field \'followProgramAlertTextView\'", TextView.class);
    target.ratingText = ViewFinder.findRequiredViewAsType(source, 2131297011, "field \'ratingText\'", TextView.class);
    target.thirdDivider = ViewFinder.findRequiredView(source, 2131297270, "field \'thirdDivider\'");
    target.twitterLayout = ViewFinder.findRequiredViewAsType(source, 2131297411, "field \'twitterLayout\'", LinearLayout.class);
    target.twitterViewPager = ViewFinder.findRequiredViewAsType(source, 2131297413, "field \'twitterViewPager\'", ViewPager.class);
    target.twitterTabLayout = ViewFinder.findRequiredViewAsType(source, 2131297412, "field \'twitterTabLayout\'", TabLayout.class);
    target.relativeLayoutTwitter = ViewFinder.findRequiredViewAsType(source, 2131297035, "field \'relativeLayoutTwitter\'", RelativeLayout.class);
    target.bottomLinkLayout = ViewFinder.findRequiredViewAsType(source, 2131296385, "field \'bottomLinkLayout\'", BottomLinkLayout.class);
    target.writeTweet = ViewFinder.findRequiredViewAsType(source, 2131297463, "field \'writeTweet\'", TextView.class);
    target.readTweets = ViewFinder.findRequiredViewAsType(source, 2131297017, "field \'readTweets\'", TextView.class);
    target.ratingAndGenresLayout = ViewFinder.findRequiredViewAsType(source, 2131297007, "field \'ratingAndGenresLayout\'", ViewGroup.class);
    target.webSitesHeader = ViewFinder.findRequiredViewAsType(source, 2131297450, "field \'webSitesHeader\'", TextView.class);
    target.webSitesDivider = ViewFinder.findRequiredView(source, 2131297449, "field \'webSitesDivider\'");
    target.webSitesRecyclerView = ViewFinder.findRequiredViewAsType(source, 2131297451, "field \'webSitesRecyclerView\'", RecyclerView.class);
    target.mediumAdContainer = ViewFinder.findRequiredViewAsType(source, 2131296815, "field \'mediumAdContainer\'", RelativeLayout.class);
    target.mediumAdTitle = ViewFinder.findRequiredViewAsType(source, 2131296816, "field \'mediumAdTitle\'", TextView.class);
  }

  /**
   * Releases every view reference held by the target so the layout no longer keeps the view
   * hierarchy reachable through its fields.
   */
  @Override
  public void unbind() {
    // Copies the field into a local before clearing it, so the nulling below still reaches the
    // layout after this.target is cleared.
    BaseProgramDetailLayout target = this.target;
    // A second call finds the reference already null and throws instead of silently doing nothing,
    // so unbind must be called exactly once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding counts as released even though the field
    // assignments follow.
    this.target = null;

    // Every field set in the constructor is reset here, in the same order; a field added to one
    // list must be added to the other.
    target.progressIndeterminate = null;
    target.appBarLayout = null;
    target.collapsingToolbarLayout = null;
    target.toolbar = null;
    target.contentPanel = null;
    target.eventTypeBadgeView = null;
    target.eventTypeNameTextView = null;
    target.backdropContainer = null;
    target.backdropProgram = null;
    target.kenBurnsView = null;
    target.imageChannelProgram = null;
    target.director = null;
    target.countryYear = null;
    target.genres = null;
    target.durationProgram = null;
    target.numberChannelProgram = null;
    target.firstDivider = null;
    target.castLayout = null;
    target.secondDivider = null;
    target.generalInfoLayout = null;
    target.ratingBar = null;
    target.directorYearLayout = null;
    target.iconReminderProgram = null;
    target.iconShareProgram = null;
    target.followProgramButtonContainer = null;
    target.followProgramButton = null;
    target.followProgramButtonBadgeAlertView = null;
    target.followProgramAlertContainer = null;
    target.followProgramIncludeButton = null;
    target.followProgramAlertTextView = null;
    target.ratingText = null;
    target.thirdDivider = null;
    target.twitterLayout = null;
    target.twitterViewPager = null;
    target.twitterTabLayout = null;
    target.relativeLayoutTwitter = null;
    target.bottomLinkLayout = null;
    target.writeTweet = null;
    target.readTweets = null;
    target.ratingAndGenresLayout = null;
    target.webSitesHeader = null;
    target.webSitesDivider = null;
    target.webSitesRecyclerView = null;
    target.mediumAdContainer = null;
    target.mediumAdTitle = null;
  }
}
