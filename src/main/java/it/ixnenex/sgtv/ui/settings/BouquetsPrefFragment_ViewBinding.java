/*
 * Points the fragment's saveButton and loader fields at views looked up by id in the given root,
 * and fails if either view is missing. unbind clears both fields and may run only once, because a
 * second call finds the target gone and throws IllegalStateException.
 */
package it.ixnenex.sgtv.ui.settings;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.ixnenex.sgtv.R;

public class BouquetsPrefFragment_ViewBinding implements Unbinder
{
	private BouquetsPrefFragment target;
	
	public BouquetsPrefFragment_ViewBinding(BouquetsPrefFragment target, View source)
	{
		this.target = target;
		
		target.saveButton = Utils.findRequiredView(source, R.id.button_save, "field 'saveButton'");
		target.loader = Utils.findRequiredView(source, R.id.loader, "field 'loader'");
	}
	
	@Override
	public void unbind()
	{
		BouquetsPrefFragment target = this.target;
		if (target == null)
		{
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;
		
		target.saveButton = null;
		target.loader = null;
	}
}
