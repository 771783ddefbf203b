/*
 * Finds the required tab layout and view pager in the source view and stores them into a
 * RemindersActivity's fields, checking each view's type. unbind nulls both fields. The binding
 * keeps its target until then, and a second unbind throws IllegalStateException because the target
 * is already cleared.
 */
package it.ixnenex.sgtv.ui.reminders;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;

import unnamed.ViewFinder;

public class RemindersActivity_ViewBinding implements Unbinder {
	private RemindersActivity target;

	public RemindersActivity_ViewBinding(RemindersActivity target, View source) {
		this.target = target;

		target.tabLayout = ViewFinder.findRequiredViewAsType(source, 2131297065, "field 'tabLayout'", TabLayout.class);
		target.viewPager = ViewFinder.findRequiredViewAsType(source, 2131297067, "field 'viewPager'", ViewPager.class);
	}

	@Override
	public void unbind() {
		RemindersActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tabLayout = null;
		target.viewPager = null;
	}
}
