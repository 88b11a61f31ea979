/*
 * Connects a NearestSearchLayout to its inflated views. bind finds each required view by id, casts
 * it into the target's fields, and routes clicks on the more, close and search buttons to the
 * target's more, closeSearch and search methods. It runs from ButterKnife.bind in the layout's
 * init, and unbind clears the fields.
 */
package com.valvirex.gapplus.ui.views;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvirex.gapplus.R;

public class NearestSearchLayout$$ViewBinder<T extends NearestSearchLayout> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_container, "field 'mLayoutContainer'");
    target.mLayoutContainer = (LinearLayout) finder.castView(view, R.id.layout_container, "field 'mLayoutContainer'");
    // The same view fills mButtonMore and receives the click listener, since one id backs both the
    // field and the method.
    view = finder.findRequiredView(source, R.id.button_more, "field 'mButtonMore' and method 'more'");
    target.mButtonMore = (ImageButton) finder.castView(view, R.id.button_more, "field 'mButtonMore'");
    // The debouncing listener ignores a click that comes before an earlier one has been released
    // on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.more();
      }
    });
    view = finder.findRequiredView(source, R.id.edit_text_search, "field 'mEditTextSearch'");
    target.mEditTextSearch = (EditText) finder.castView(view, R.id.edit_text_search, "field 'mEditTextSearch'");
    view = finder.findRequiredView(source, R.id.image_button_close, "field 'mImageButtonClose' and method 'closeSearch'");
    target.mImageButtonClose = (ImageButton) finder.castView(view, R.id.image_button_close, "field 'mImageButtonClose'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.closeSearch();
      }
    });
    view = finder.findRequiredView(source, R.id.text_view_search_text, "field 'mTextViewSearchText'");
    target.mTextViewSearchText = (TextView) finder.castView(view, R.id.text_view_search_text, "field 'mTextViewSearchText'");
    // The search button is only wired to search; no field keeps it.
    view = finder.findRequiredView(source, R.id.button_search, "method 'search'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.search();
      }
    });
  }

  /**
   * Listeners attached in bind are left on the views; only the field references are dropped.
   */
  @Override public void unbind(T target) {
    target.mLayoutContainer = null;
    target.mButtonMore = null;
    target.mEditTextSearch = null;
    target.mImageButtonClose = null;
    target.mTextViewSearchText = null;
  }
}
