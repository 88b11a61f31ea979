/*
 * Wires the views of a login layout into a LoginView's fields and click handlers by looking each
 * one up by id in the given source. bind must run after the layout is inflated, and unbind clears
 * the same fields bind filled.
 */
package com.valvirex.gapplus.ui.views;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvirex.gapplus.R;

public class LoginView$$ViewBinder<T extends com.valvirex.gapplus.ui.views.LoginView> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup goes through findRequiredView, so a layout missing any of these ids fails here;
   * the quoted description names the field or method that needed it in that failure's message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_view_title, "field 'mTextViewTitle'");
    target.mTextViewTitle = finder.castView(view, R.id.text_view_title, "field 'mTextViewTitle'");
    view = finder.findRequiredView(source, R.id.text_view_subtitle, "field 'mTextViewSubTitle'");
    target.mTextViewSubTitle = finder.castView(view, R.id.text_view_subtitle, "field 'mTextViewSubTitle'");
    view = finder.findRequiredView(source, R.id.text_view_question_number, "field 'mTextViewQuestionNumber'");
    target.mTextViewQuestionNumber = finder.castView(view, R.id.text_view_question_number, "field 'mTextViewQuestionNumber'");
    // The overlay is kept as a plain View, so it needs no cast.
    view = finder.findRequiredView(source, R.id.view_overlay_start, "field 'mViewOverlay'");
    target.mViewOverlay = view;
    view = finder.findRequiredView(source, R.id.edit_text_answer, "field 'mEditTextAnswer'");
    target.mEditTextAnswer = finder.castView(view, R.id.edit_text_answer, "field 'mEditTextAnswer'");
    // The next button is both stored in a field and given a click handler, so one lookup serves
    // both; DebouncingOnClickListener drops rapid repeat taps before they reach onNextClick.
    view = finder.findRequiredView(source, R.id.image_button_next, "field 'mButtonNext' and method 'onNextClick'");
    target.mButtonNext = finder.castView(view, R.id.image_button_next, "field 'mButtonNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onNextClick();
      }
    });
    view = finder.findRequiredView(source, R.id.pin_view, "field 'mPinView'");
    target.mPinView = finder.castView(view, R.id.pin_view, "field 'mPinView'");
    // The back button gets only a click handler and no field, which is why unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.image_button_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.back();
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners set in bind stay attached to their
   * views.
   */
  @Override public void unbind(T target) {
    target.mTextViewTitle = null;
    target.mTextViewSubTitle = null;
    target.mTextViewQuestionNumber = null;
    target.mViewOverlay = null;
    target.mEditTextAnswer = null;
    target.mButtonNext = null;
    target.mPinView = null;
  }
}
