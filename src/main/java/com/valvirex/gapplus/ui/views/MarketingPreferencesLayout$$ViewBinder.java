package com.valvirex.gapplus.ui.views;

import android.support.v7.widget.SwitchCompat;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvirex.gapplus.R;

/**
 * Binds the switch and a click handler on the span text. The span is not stored as a field, so
 * unbind clears only the switch.
 */
public class MarketingPreferencesLayout$$ViewBinder<T extends MarketingPreferencesLayout> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.switch_gap_enews, "field 'mSwitchGapEnews'");
    target.mSwitchGapEnews = finder.castView(view, R.id.switch_gap_enews, "field 'mSwitchGapEnews'");
    view = finder.findRequiredView(source, R.id.text_view_marketing_span, "method 'onClickSpan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickSpan();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mSwitchGapEnews = null;
  }
}
