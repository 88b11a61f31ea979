/*
 * Binds MessagesActivity's views for ButterKnife. bind looks up each required view by id, casts it
 * into target's field and attaches debouncing click listeners that call close for the back button
 * and showMenu for the menu view. unbind clears the five view fields.
 */
package com.valvirex.gapplus.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvirex.gapplus.R;

public class MessagesActivity$$ViewBinder<T extends MessagesActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image_view_bg, "field 'mImageViewBg'");
    target.mImageViewBg = finder.castView(view, R.id.image_view_bg, "field 'mImageViewBg'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.text_view_no_results, "field 'mTextViewNoResults'");
    target.mTextViewNoResults = finder.castView(view, R.id.text_view_no_results, "field 'mTextViewNoResults'");
    // One lookup serves both the backButton field and the close listener, so that single view is
    // both cast and wired.
    view = finder.findRequiredView(source, R.id.button_back, "field 'backButton' and method 'close'");
    target.backButton = finder.castView(view, R.id.button_back, "field 'backButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    view = finder.findRequiredView(source, R.id.text_view_description, "field 'description'");
    target.description = finder.castView(view, R.id.text_view_description, "field 'description'");
    // The menu view is bound only for its click listener and has no field, so unbind does not
    // touch it.
    view = finder.findRequiredView(source, R.id.menu_gap, "method 'showMenu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showMenu();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mImageViewBg = null;
    target.mRecyclerView = null;
    target.mTextViewNoResults = null;
    target.backButton = null;
    target.description = null;
  }
}
