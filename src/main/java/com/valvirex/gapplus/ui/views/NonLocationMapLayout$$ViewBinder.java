/*
 * Binds NonLocationMapLayout's search field: bind finds the required view with id
 * edit_text_search, casts it to EditText and stores it in mEditTextSearch, and unbind sets that
 * field back to null.
 */
package com.valvirex.gapplus.ui.views;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.valvirex.gapplus.R;

public class NonLocationMapLayout$$ViewBinder<T extends com.valvirex.gapplus.ui.views.NonLocationMapLayout> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_text_search, "field 'mEditTextSearch'");
    target.mEditTextSearch = (EditText) finder.castView(view, R.id.edit_text_search, "field 'mEditTextSearch'");
  }

  @Override public void unbind(T target) {
    target.mEditTextSearch = null;
  }
}
