/*
 * Connects a ProgramAdapter.ViewHolder to the views of a program row. The superclass binding fills
 * the fields declared in BaseProgramAdapter.ViewHolder, and this class adds the six fields
 * specific to ProgramAdapter: time range, indicator container, bouquet number, indicator view,
 * more button and editor's-choice label. unbind clears this class's fields first and then hands
 * over to the superclass.
 */
package it.ixnenex.sgtv.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.ui.programs.ProgramIndicatorsView;
import it.ixnenex.sgtv.ui.programs.TimeDurationLayout;

import unnamed.ViewFinder;

public class ProgramAdapter$ViewHolder_ViewBinding extends BaseProgramAdapter$ViewHolder_ViewBinding {
    private ProgramAdapter.ViewHolder target;

    public ProgramAdapter$ViewHolder_ViewBinding(ProgramAdapter.ViewHolder target, View source) {
        // The base fields are filled before this class's own, and both bindings keep their own
        // reference to the same holder.
        super(target, source);
        this.target = target;

        target.timeDurationLayout = ViewFinder.findRequiredViewAsType(source, R.id.timeDurationLayout, "field 'timeDurationLayout'", TimeDurationLayout.class);
        target.chIndicatorsContainer = ViewFinder.findRequiredViewAsType(source, R.id.chIndicatorsContainer, "field 'chIndicatorsContainer'", ViewGroup.class);
        target.bouquetChNumber = ViewFinder.findRequiredViewAsType(source, R.id.bouquetChNumber, "field 'bouquetChNumber'", TextView.class);
        target.indicatorsView = ViewFinder.findRequiredViewAsType(source, R.id.indicatorsView, "field 'indicatorsView'", ProgramIndicatorsView.class);
        target.moreButton = ViewFinder.findRequiredViewAsType(source, R.id.moreButton, "field 'moreButton'", ImageButton.class);
        target.editorsChoice = ViewFinder.findRequiredViewAsType(source, R.id.editorsChoice, "field 'editorsChoice'", TextView.class);
    }

    @Override
    public void unbind() {
        ProgramAdapter.ViewHolder target = this.target;
        // A second unbind throws here, before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.timeDurationLayout = null;
        target.chIndicatorsContainer = null;
        target.bouquetChNumber = null;
        target.indicatorsView = null;
        target.moreButton = null;
        target.editorsChoice = null;

        // Runs last, so the base binding's own cleared-state check still sees its target and
        // clears the inherited fields.
        super.unbind();
    }
}
