/*
 * Connects FlyCheckBox's fields to views in its layout and routes touches on both icons to
 * onCheck. The boolean that onCheck returns becomes the touch listener's result. unbind clears the
 * five fields.
 */
package com.valvirex.gapplus.ui.views;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvirex.gapplus.R;

public class FlyCheckBox$$ViewBinder<T extends FlyCheckBox> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The same onCheck handles both icons and uses the id of the touched view to tell them apart.
    view = finder.findRequiredView(source, R.id.image_button_uncheck, "field 'uncheckIcon' and method 'onCheck'");
    target.uncheckIcon = finder.<ImageButton>castView(view, R.id.image_button_uncheck, "field 'uncheckIcon'");
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onCheck(p0, p1);
      }
    });
    view = finder.findRequiredView(source, R.id.image_button_check, "field 'checkIcon' and method 'onCheck'");
    target.checkIcon = finder.<ImageButton>castView(view, R.id.image_button_check, "field 'checkIcon'");
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onCheck(p0, p1);
      }
    });
    // The fly view is stored as a plain View, so no cast is needed.
    view = finder.findRequiredView(source, R.id.fly_view, "field 'mFlyView'");
    target.mFlyView = view;
    // The name label and info button get no listeners here; FlyCheckBox exposes setters for them.
    view = finder.findRequiredView(source, R.id.text_view_name, "field 'mTextViewName'");
    target.mTextViewName = finder.<TextView>castView(view, R.id.text_view_name, "field 'mTextViewName'");
    view = finder.findRequiredView(source, R.id.button_info, "field 'mButtonInfo'");
    target.mButtonInfo = finder.<Button>castView(view, R.id.button_info, "field 'mButtonInfo'");
  }

  @Override public void unbind(T target) {
    target.uncheckIcon = null;
    target.checkIcon = null;
    target.mFlyView = null;
    target.mTextViewName = null;
    target.mButtonInfo = null;
  }
}
