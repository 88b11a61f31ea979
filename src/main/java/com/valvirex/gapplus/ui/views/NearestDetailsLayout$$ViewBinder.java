/*
 * Connects a NearestDetailsLayout to the views of its inflated layout. bind looks up each view by
 * id, casts it to the field's type and stores it in the target's package-visible fields. It also
 * wires the call, route and close views to the target's callStore, routeStore and close methods.
 * ButterKnife.bind, called from the layout's init, drives bind, and unbind clears the fields
 * again.
 */
package com.valvirex.gapplus.ui.views;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvirex.gapplus.R;

public class NearestDetailsLayout$$ViewBinder<T extends NearestDetailsLayout> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent from source, and
    // castView fails the same way when the view has another type, so layout ids and field types
    // must stay in step.
    view = finder.findRequiredView(source, R.id.recycler_view_departments, "field 'mRecyclerViewDepartments'");
    target.mRecyclerViewDepartments = (RecyclerView) finder.castView(view, R.id.recycler_view_departments, "field 'mRecyclerViewDepartments'");
    view = finder.findRequiredView(source, R.id.recycler_view_times, "field 'mRecyclerViewTimes'");
    target.mRecyclerViewTimes = (RecyclerView) finder.castView(view, R.id.recycler_view_times, "field 'mRecyclerViewTimes'");
    view = finder.findRequiredView(source, R.id.text_view_address, "field 'mTextViewAddress'");
    target.mTextViewAddress = (TextView) finder.castView(view, R.id.text_view_address, "field 'mTextViewAddress'");
    view = finder.findRequiredView(source, R.id.text_view_distance, "field 'mTextViewDistance'");
    target.mTextViewDistance = (CrossTextView) finder.castView(view, R.id.text_view_distance, "field 'mTextViewDistance'");
    view = finder.findRequiredView(source, R.id.text_view_name, "field 'mTextViewName'");
    target.mTextViewName = (TextView) finder.castView(view, R.id.text_view_name, "field 'mTextViewName'");
    view = finder.findRequiredView(source, R.id.department_container, "field 'mLayoutDepartmentContainer'");
    target.mLayoutDepartmentContainer = (LinearLayout) finder.castView(view, R.id.department_container, "field 'mLayoutDepartmentContainer'");
    view = finder.findRequiredView(source, R.id.button_call, "field 'mButtonCall' and method 'callStore'");
    target.mButtonCall = (ImageButton) finder.castView(view, R.id.button_call, "field 'mButtonCall'");
    // ButterKnife's debouncing listener ignores a click that arrives before an earlier one has
    // been released on the main thread, so rapid repeat taps do not each reach callStore.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.callStore();
      }
    });
    // The route and close views are looked up only to attach listeners; no field keeps them.
    view = finder.findRequiredView(source, R.id.button_route, "method 'routeStore'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.routeStore();
      }
    });
    view = finder.findRequiredView(source, R.id.image_view_close_details, "method 'close'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.close();
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners set in bind stay on the views and still
   * reference the target.
   */
  @Override public void unbind(T target) {
    target.mRecyclerViewDepartments = null;
    target.mRecyclerViewTimes = null;
    target.mTextViewAddress = null;
    target.mTextViewDistance = null;
    target.mTextViewName = null;
    target.mLayoutDepartmentContainer = null;
    target.mButtonCall = null;
  }
}
