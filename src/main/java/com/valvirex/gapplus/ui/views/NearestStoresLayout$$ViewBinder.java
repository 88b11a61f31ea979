/*
 * Wires a NearestStoresLayout to its inflated views. bind looks up each required view by resource
 * id, casts it to the field's type and stores it on the target. It then gives the back button a
 * debounced click listener that calls backToSearch, and unbind clears the four view fields.
 */
package com.valvirex.gapplus.ui.views;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvirex.gapplus.R;

public class NearestStoresLayout$$ViewBinder<T extends com.valvirex.gapplus.ui.views.NearestStoresLayout> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.search_layout, "field 'mSearchLayout'");
    target.mSearchLayout = (NearestSearchLayout) finder.castView(view, R.id.search_layout, "field 'mSearchLayout'");
    view = finder.findRequiredView(source, R.id.linear_layout_back_area, "field 'mBackArea'");
    // mBackArea is declared as a plain View, so the found view is assigned without a cast.
    target.mBackArea = view;
    view = finder.findRequiredView(source, R.id.text_view_no_stores, "field 'mTextViewNoResult'");
    target.mTextViewNoResult = (TextView) finder.castView(view, R.id.text_view_no_stores, "field 'mTextViewNoResult'");
    // The back button has no field; it is looked up only to receive the click listener, so unbind
    // has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.button_back, "method 'backToSearch'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.backToSearch();
        }
      });
  }

  /**
   * Only the fields are nulled; nothing here removes the click listener set on the back button in
   * bind.
   */
  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mSearchLayout = null;
    target.mBackArea = null;
    target.mTextViewNoResult = null;
  }
}
