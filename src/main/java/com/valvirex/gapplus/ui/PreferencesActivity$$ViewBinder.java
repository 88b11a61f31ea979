/*
 * Finds the three section views in the source and casts each into the activity's matching field,
 * then wires the save and back buttons to save() and close(). The buttons are looked up only to
 * attach listeners, so unbind clears just the three section fields.
 */
package com.valvirex.gapplus.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvirex.gapplus.R;

/**
 * Binds the three preference sections and the save and back clicks.
 */
public class PreferencesActivity$$ViewBinder<T extends PreferencesActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each required lookup throws at bind time if the layout lacks the id, so an id changed in the
    // layout must be changed here too.
    view = finder.findRequiredView(source, R.id.profile_layout, "field 'mProfileLayout'");
    target.mProfileLayout = finder.castView(view, R.id.profile_layout, "field 'mProfileLayout'");
    view = finder.findRequiredView(source, R.id.fashion_interest_layout, "field 'mFashionsInterestLayout'");
    target.mFashionsInterestLayout = finder.castView(view, R.id.fashion_interest_layout, "field 'mFashionsInterestLayout'");
    view = finder.findRequiredView(source, R.id.marketing_preferences_layout, "field 'mMarketingPreferencesLayout'");
    target.mMarketingPreferencesLayout = finder.castView(view, R.id.marketing_preferences_layout, "field 'mMarketingPreferencesLayout'");
    view = finder.findRequiredView(source, R.id.button_save, "method 'save'");
    // Debounced, so a quick double tap on Save does not run save() twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
    view = finder.findRequiredView(source, R.id.button_back, "method 'close'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mProfileLayout = null;
    target.mFashionsInterestLayout = null;
    target.mMarketingPreferencesLayout = null;
  }
}
