/*
 * Fills a RegistrationSingleBoxLayout's fields from its inflated layout and wires its handlers.
 * Editor actions on the email field go to onEmailEnd, and taps on the submit image button go to
 * submit through a debounced listener. unbind nulls the seven view fields.
 */
package com.valvirex.gapplus.ui.views;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvirex.gapplus.R;

// Generated code from Butter Knife. Do not modify!
public class RegistrationSingleBoxLayout$$ViewBinder<T extends RegistrationSingleBoxLayout> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.box_email_optingap, "field 'mBoxOptingap'");
    target.mBoxOptingap = finder.castView(view, R.id.box_email_optingap, "field 'mBoxOptingap'");
    // This lookup serves both the email field and its editor-action handler, which is why the
    // description names both.
    view = finder.findRequiredView(source, R.id.edit_text_email, "field 'mEditTextEmail' and method 'onEmailEnd'");
    target.mEditTextEmail = finder.castView(view, R.id.edit_text_email, "field 'mEditTextEmail'");
    ((TextView) view).setOnEditorActionListener(
      new TextView.OnEditorActionListener() {
        // The editor treats the action as consumed when this returns true.
        // RegistrationSingleBoxLayout.init later installs its own editor listener, which replaces
        // this one.
        @Override public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
          return target.onEmailEnd(p0, p1, p2);
        }
      });
    view = finder.findRequiredView(source, R.id.view_overlay_start, "field 'mViewOverlay'");
    target.mViewOverlay = view;
    view = finder.findRequiredView(source, R.id.dialog_email, "field 'emailDialog'");
    // The dialog container is cast to FrameLayout, the field's declared type.
    target.emailDialog = finder.castView(view, R.id.dialog_email, "field 'emailDialog'");
    view = finder.findRequiredView(source, R.id.button_close, "field 'closeDialogButton'");
    // The close button, overlay and both submit views are kept as plain Views, so they need no
    // cast.
    target.closeDialogButton = view;
    view = finder.findRequiredView(source, R.id.image_button_submit_text, "field 'mButtonSubmitText'");
    target.mButtonSubmitText = view;
    view = finder.findRequiredView(source, R.id.image_button_submit_arrow, "field 'mButtonSubmitArrow'");
    target.mButtonSubmitArrow = view;
    // The submit image button has no field; it is only looked up to attach the submit click.
    view = finder.findRequiredView(source, R.id.image_button_submit, "method 'submit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.submit();
      }
    });
  }

  @Override public void unbind(T target) {
    // Only fields are cleared; the click and editor listeners stay on their views.
    target.mBoxOptingap = null;
    target.mEditTextEmail = null;
    target.mViewOverlay = null;
    target.emailDialog = null;
    target.closeDialogButton = null;
    target.mButtonSubmitText = null;
    target.mButtonSubmitArrow = null;
  }
}
