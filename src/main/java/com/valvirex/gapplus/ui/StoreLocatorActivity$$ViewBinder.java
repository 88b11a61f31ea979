/*
 * Binds the store locator screen's views into its fields and wires the back and menu buttons to
 * its close and showMenu methods, while unbind later clears those fields. bind must run on the
 * inflated layout, since every view is fetched from the source by id.
 */
package com.valvirex.gapplus.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvirex.gapplus.R;

public class StoreLocatorActivity$$ViewBinder<T extends StoreLocatorActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, quoting the given description, when the id is missing from the
    // layout, so a renamed id shows up at bind time instead of as a null field.
    view = finder.findRequiredView(source, R.id.map_container, "field 'mMapContainer'");
    target.mMapContainer = finder.castView(view, R.id.map_container, "field 'mMapContainer'");
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progress_bar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.toolbar_container, "field 'mToolbarContainer'");
    target.mToolbarContainer = finder.castView(view, R.id.toolbar_container, "field 'mToolbarContainer'");
    view = finder.findRequiredView(source, R.id.button_back, "field 'backButton' and method 'close'");
    target.backButton = finder.castView(view, R.id.button_back, "field 'backButton'");
    // The debouncing listener drops a tap that follows another too quickly, so one press calls
    // close once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.close();
      }
    });
    // menu_gap has no field, so only its click listener is set and unbind has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.menu_gap, "method 'showMenu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.showMenu();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listeners stay attached to the views.
    target.mMapContainer = null;
    target.mProgressBar = null;
    target.mToolbarContainer = null;
    target.backButton = null;
  }
}
