/*
 * Connects FashionsInterestLayout's four interest switches and its container to views found by id
 * in source. It routes every switch's checked-state change to onInterestChanges. findRequiredView
 * fails when an id is missing, so bind must run after the layout is inflated. The text passed with
 * each lookup names the field and method for the error message. unbind clears the five fields.
 */
package com.valvirex.gapplus.ui.views;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.valvirex.gapplus.R;

public class FashionsInterestLayout$$ViewBinder<T extends FashionsInterestLayout> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.switch_male_fashion, "field 'mSwitchMaleFashion' and method 'onInterestChanges'");
    // castView checks that the found view is a SwitchCompat before the assignment and reports the
    // field name if it is not.
    target.mSwitchMaleFashion = finder.<SwitchCompat>castView(view, R.id.switch_male_fashion, "field 'mSwitchMaleFashion'");
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(
        CompoundButton p0,
        boolean p1
      ) {
        target.onInterestChanges(p0, p1);
      }
    });
    // This repeats the same lookup, cast and listener steps for the female switch. All four
    // switches share one handler.
    view = finder.findRequiredView(source, R.id.switch_female_fashion, "field 'mSwitchFemaleFashion' and method 'onInterestChanges'");
    target.mSwitchFemaleFashion = finder.<SwitchCompat>castView(view, R.id.switch_female_fashion, "field 'mSwitchFemaleFashion'");
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(
        CompoundButton p0,
        boolean p1
      ) {
        target.onInterestChanges(p0, p1);
      }
    });
    view = finder.findRequiredView(source, R.id.switch_baby_gap, "field 'mSwitchBabyGap' and method 'onInterestChanges'");
    target.mSwitchBabyGap = finder.<SwitchCompat>castView(view, R.id.switch_baby_gap, "field 'mSwitchBabyGap'");
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(
        CompoundButton p0,
        boolean p1
      ) {
        target.onInterestChanges(p0, p1);
      }
    });
    view = finder.findRequiredView(source, R.id.switch_gap_kids, "field 'mSwitchGapKids' and method 'onInterestChanges'");
    target.mSwitchGapKids = finder.<SwitchCompat>castView(view, R.id.switch_gap_kids, "field 'mSwitchGapKids'");
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(
        CompoundButton p0,
        boolean p1
      ) {
        target.onInterestChanges(p0, p1);
      }
    });
    // The container is only stored; it gets no listener.
    view = finder.findRequiredView(source, R.id.expand_container, "field 'mContainer'");
    target.mContainer = finder.<LinearLayout>castView(view, R.id.expand_container, "field 'mContainer'");
  }

  /**
   * Only the fields are nulled; the checked-change listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.mSwitchMaleFashion = null;
    target.mSwitchFemaleFashion = null;
    target.mSwitchBabyGap = null;
    target.mSwitchGapKids = null;
    target.mContainer = null;
  }
}
