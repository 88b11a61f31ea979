/*
 * Connects HomeActivity to its layout. It fills the logo, menu, background, toolbar, toolbar
 * container and promotion fields, and wires click listeners for the promotion banner, the menu
 * button and the rewards button. Every lookup is required, so the layout must contain all eight
 * ids or binding fails with the listed description.
 */
package com.valvirex.gapplus.ui;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvirex.gapplus.R;
import com.valvirex.gapplus.ui.views.LogoHomeView;
import com.valvirex.gapplus.ui.views.MenuView;
import com.valvirex.gapplus.ui.views.ParallaxImageView;

public class HomeActivity$$ViewBinder<T extends HomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.logo_view, "field 'mLogoView'");
    target.mLogoView = finder.castView(view, R.id.logo_view, "field 'mLogoView'");
    view = finder.findRequiredView(source, R.id.menu_gap, "field 'mMenuView'");
    target.mMenuView = finder.castView(view, R.id.menu_gap, "field 'mMenuView'");
    view = finder.findRequiredView(source, R.id.image_view_bg, "field 'mImageViewBg'");
    target.mImageViewBg = finder.castView(view, R.id.image_view_bg, "field 'mImageViewBg'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.toolbar_container, "field 'mToolbarContainer'");
    target.mToolbarContainer = finder.castView(view, R.id.toolbar_container, "field 'mToolbarContainer'");
    // One lookup serves both the promotionContainer field and the showAddictAbout click, as the
    // description string records.
    view = finder.findRequiredView(source, R.id.promotion_container, "field 'promotionContainer' and method 'showAddictAbout'");
    target.promotionContainer = view;
    // The debouncing listener ignores a click that arrives right after another one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showAddictAbout();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_menu, "method 'showMainMenu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showMainMenu();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_denim_rewards, "method 'goToDenimRewards'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goToDenimRewards();
      }
    });
  }

  /**
   * Only the six fields are nulled; the three click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.mLogoView = null;
    target.mMenuView = null;
    target.mImageViewBg = null;
    target.mToolbar = null;
    target.mToolbarContainer = null;
    target.promotionContainer = null;
  }
}
