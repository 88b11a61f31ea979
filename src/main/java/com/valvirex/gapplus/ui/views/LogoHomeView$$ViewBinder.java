package com.valvirex.gapplus.ui.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvirex.gapplus.R;

/**
 * Binds ten fields and puts click handlers on four tiles. findRequiredView throws if an id is
 * missing from the inflated layout, and the quoted description is used in that error.
 */
public class LogoHomeView$$ViewBinder<T extends LogoHomeView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.center, "field 'mLayoutCenter'");
    target.mLayoutCenter = finder.castView(view, R.id.center, "field 'mLayoutCenter'");
    view = finder.findRequiredView(source, R.id.center_logo, "field 'mCenterLogo'");
    target.mCenterLogo = finder.castView(view, R.id.center_logo, "field 'mCenterLogo'");
    // The top tile is bound to a field and also sends its clicks to startRewards.
    view = finder.findRequiredView(source, R.id.top, "field 'mLayoutTop' and method 'startRewards'");
    target.mLayoutTop = finder.castView(view, R.id.top, "field 'mLayoutTop'");
    // A debouncing listener drops a click that comes right after another one, across all debounced
    // views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.startRewards();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_top, "field 'mTextTop'");
    target.mTextTop = finder.castView(view, R.id.tv_top, "field 'mTextTop'");
    view = finder.findRequiredView(source, R.id.right, "field 'mLayoutRight' and method 'startOnlineStore'");
    target.mLayoutRight = finder.castView(view, R.id.right, "field 'mLayoutRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.startOnlineStore();
      }
    });
    view = finder.findRequiredView(source, R.id.left, "field 'mLayoutLeft' and method 'startWhatsNew'");
    target.mLayoutLeft = finder.castView(view, R.id.left, "field 'mLayoutLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.startWhatsNew();
      }
    });
    view = finder.findRequiredView(source, R.id.bottom, "field 'mLayoutBottom' and method 'startInbox'");
    target.mLayoutBottom = finder.castView(view, R.id.bottom, "field 'mLayoutBottom'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.startInbox();
      }
    });
    view = finder.findRequiredView(source, R.id.view_overlay, "field 'mViewOverlay'");
    target.mViewOverlay = finder.castView(view, R.id.view_overlay, "field 'mViewOverlay'");
    view = finder.findRequiredView(source, R.id.layout_container, "field 'mLayoutContainer'");
    target.mLayoutContainer = finder.castView(view, R.id.layout_container, "field 'mLayoutContainer'");
    view = finder.findRequiredView(source, R.id.badge_count, "field 'mBadgeCount'");
    target.mBadgeCount = finder.castView(view, R.id.badge_count, "field 'mBadgeCount'");
  }

  /**
   * Only the fields are cleared; the click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.mLayoutCenter = null;
    target.mCenterLogo = null;
    target.mLayoutTop = null;
    target.mTextTop = null;
    target.mLayoutRight = null;
    target.mLayoutLeft = null;
    target.mLayoutBottom = null;
    target.mViewOverlay = null;
    target.mLayoutContainer = null;
    target.mBadgeCount = null;
  }
}
