/*
 * Binds a RegistrationBoxesLayout's views and clicks to its inflated layout. bind looks up each id
 * in source, casts the view to the field's type and stores it on the target. It then makes both
 * the next image button and the next text call target.next(). unbind clears the view fields.
 */
package com.valvirex.gapplus.ui.views;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvirex.gapplus.R;

// Generated code from Butter Knife. Do not modify!
public class RegistrationBoxesLayout$$ViewBinder<T extends RegistrationBoxesLayout> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup: if the id is absent, Butter Knife fails, and the quoted text names the
    // field in its error.
    view = finder.findRequiredView(source, R.id.box_mens, "field 'mBoxMens'");
    target.mBoxMens = finder.castView(view, R.id.box_mens, "field 'mBoxMens'");
    view = finder.findRequiredView(source, R.id.box_womens, "field 'mBoxWomens'");
    target.mBoxWomens = finder.castView(view, R.id.box_womens, "field 'mBoxWomens'");
    view = finder.findRequiredView(source, R.id.box_baby_gap, "field 'mBoxBabyGap'");
    target.mBoxBabyGap = finder.castView(view, R.id.box_baby_gap, "field 'mBoxBabyGap'");
    view = finder.findRequiredView(source, R.id.box_gap_kids, "field 'mBoxGapKids'");
    target.mBoxGapKids = finder.castView(view, R.id.box_gap_kids, "field 'mBoxGapKids'");
    view = finder.findRequiredView(source, R.id.view_overlay_start, "field 'mViewOverlay'");
    // The overlay field is a plain View, so no cast is needed.
    target.mViewOverlay = view;
    view = finder.findRequiredView(source, R.id.text_view_question_number, "field 'mTextViewQuestionNumber'");
    target.mTextViewQuestionNumber = finder.castView(view, R.id.text_view_question_number, "field 'mTextViewQuestionNumber'");
    view = finder.findRequiredView(source, R.id.image_button_next, "method 'next'");
    // DebouncingOnClickListener drops taps that follow another tap too closely, so a quick double
    // tap does not start next() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.next();
      }
    });
    // The text label gets its own listener with the same effect, so tapping either the arrow or
    // the label advances.
    view = finder.findRequiredView(source, R.id.text_view_next, "method 'next'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.next();
      }
    });
  }

  @Override public void unbind(T target) {
    // Only the six view fields are nulled; the click listeners set in bind stay on the views.
    target.mBoxMens = null;
    target.mBoxWomens = null;
    target.mBoxBabyGap = null;
    target.mBoxGapKids = null;
    target.mViewOverlay = null;
    target.mTextViewQuestionNumber = null;
  }
}
