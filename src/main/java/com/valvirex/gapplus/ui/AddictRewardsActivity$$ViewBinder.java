/*
 * Wires the reward-stamps layout into an AddictRewardsActivity. bind finds each view by id in the
 * given source and, where the field is narrower than View, casts it to the field's declared type.
 * It stores each view in the activity's package-private field and attaches debounced click
 * listeners that forward to the activity's handler methods. unbind clears the same fields so the
 * activity stops holding those views. bind needs a layout that already contains every listed id,
 * because each lookup is required. unbind only nulls fields and leaves the click listeners on the
 * views.
 */
package com.valvirex.gapplus.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvirex.gapplus.R;
import com.valvirex.gapplus.ui.views.CrossTextView;
import com.valvirex.gapplus.ui.views.StampsGridView;

public class AddictRewardsActivity$$ViewBinder<T extends com.valvirex.gapplus.ui.AddictRewardsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every step reuses the one local view variable, and each lookup assigns it before its cast and
   * before any listener is attached. Each listener therefore lands on the view just found, not on
   * an earlier one.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field and method that depend on this id. ButterKnife puts
    // it in the exception thrown when the id is absent from source, so a missing view fails here
    // rather than later as a null field.
    view = (View) finder.findRequiredView(source, R.id.button_back, "field 'backButton' and method 'close'");
    // castView checks the found view against the field type. A layout that gives this id to
    // something other than an ImageButton fails at bind time with the same description.
    target.backButton = (ImageButton) finder.castView(view, R.id.button_back, "field 'backButton'");
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a quick double tap on back calls close once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
          // The anonymous listener captures the final target parameter. It keeps the activity
          // reachable for as long as the view holds the listener, since unbind does not remove
          // listeners.
          target.close();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_title, "field 'title'");
    target.title = (CrossTextView) finder.castView(view, R.id.tv_title, "field 'title'");
    view = (View) finder.findRequiredView(source, R.id.tv_title_secondary, "field 'titleSecondary'");
    target.titleSecondary = (TextView) finder.castView(view, R.id.tv_title_secondary, "field 'titleSecondary'");
    view = (View) finder.findRequiredView(source, R.id.tv_description, "field 'description'");
    target.description = (CrossTextView) finder.castView(view, R.id.tv_description, "field 'description'");
    view = (View) finder.findRequiredView(source, R.id.tv_hint, "field 'tvHint'");
    target.tvHint = (TextView) finder.castView(view, R.id.tv_hint, "field 'tvHint'");
    view = (View) finder.findRequiredView(source, R.id.progress_bar_app_message, "field 'mProgressBar'");
    // Fields declared as plain View take the found view without castView, so any view type is
    // accepted for this id.
    target.mProgressBar = view;
    view = (View) finder.findRequiredView(source, R.id.stamps_grid, "field 'gridView'");
    target.gridView = (StampsGridView) finder.castView(view, R.id.stamps_grid, "field 'gridView'");
    // This id feeds both a field and a handler, and the field store and the listener use the same
    // lookup.
    view = (View) finder.findRequiredView(source, R.id.btn_expired, "field 'btnExpired' and method 'openExpired'");
    target.btnExpired = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
          target.openExpired();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_code_part1, "field 'codePart1'");
    target.codePart1 = (TextView) finder.castView(view, R.id.tv_code_part1, "field 'codePart1'");
    view = (View) finder.findRequiredView(source, R.id.tv_code_part2, "field 'codePart2'");
    target.codePart2 = (TextView) finder.castView(view, R.id.tv_code_part2, "field 'codePart2'");
    view = (View) finder.findRequiredView(source, R.id.tv_code_part3, "field 'codePart3'");
    target.codePart3 = (TextView) finder.castView(view, R.id.tv_code_part3, "field 'codePart3'");
    view = (View) finder.findRequiredView(source, R.id.tv_code_part4, "field 'codePart4'");
    target.codePart4 = (TextView) finder.castView(view, R.id.tv_code_part4, "field 'codePart4'");
    view = (View) finder.findRequiredView(source, R.id.stamps_container, "field 'stampsContainer'");
    target.stampsContainer = view;
    view = (View) finder.findRequiredView(source, R.id.reward_container, "field 'rewardContainer'");
    target.rewardContainer = (LinearLayout) finder.castView(view, R.id.reward_container, "field 'rewardContainer'");
    view = (View) finder.findRequiredView(source, R.id.section_links, "field 'linksContainer'");
    target.linksContainer = view;
    view = (View) finder.findRequiredView(source, R.id.extra_stamps_list, "field 'extraStampsList'");
    target.extraStampsList = (LinearLayout) finder.castView(view, R.id.extra_stamps_list, "field 'extraStampsList'");
    view = (View) finder.findRequiredView(source, R.id.extra_stamp_multiplier, "field 'extraStampsMultiplier'");
    target.extraStampsMultiplier = (TextView) finder.castView(view, R.id.extra_stamp_multiplier, "field 'extraStampsMultiplier'");
    // The field and the handler share the name addStamp: the field holds the ImageView and the
    // listener calls the no-argument method.
    view = (View) finder.findRequiredView(source, R.id.iv_add_stamp, "field 'addStamp' and method 'addStamp'");
    target.addStamp = (ImageView) finder.castView(view, R.id.iv_add_stamp, "field 'addStamp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
          target.addStamp();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_stamps_title, "field 'stampsTitle'");
    target.stampsTitle = (TextView) finder.castView(view, R.id.tv_stamps_title, "field 'stampsTitle'");
    view = (View) finder.findRequiredView(source, R.id.tv_stamps_description, "field 'stampsDescription'");
    target.stampsDescription = (TextView) finder.castView(view, R.id.tv_stamps_description, "field 'stampsDescription'");
    view = (View) finder.findRequiredView(source, R.id.tv_reason_code, "field 'reasonCode'");
    target.reasonCode = (TextView) finder.castView(view, R.id.tv_reason_code, "field 'reasonCode'");
    view = (View) finder.findRequiredView(source, R.id.tv_expiration_date, "field 'expirationDate'");
    target.expirationDate = (TextView) finder.castView(view, R.id.tv_expiration_date, "field 'expirationDate'");
    view = (View) finder.findRequiredView(source, R.id.tv_additional_stamps, "field 'additionalStamps'");
    target.additionalStamps = (CrossTextView) finder.castView(view, R.id.tv_additional_stamps, "field 'additionalStamps'");
    view = (View) finder.findRequiredView(source, R.id.btn_everyday_discount, "field 'btnEverydayDiscount' and method 'goToDiscount'");
    target.btnEverydayDiscount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
          target.goToDiscount();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_addict_about, "field 'tvAddictAbout'");
    target.tvAddictAbout = (TextView) finder.castView(view, R.id.tv_addict_about, "field 'tvAddictAbout'");
    view = (View) finder.findRequiredView(source, R.id.tv_expired_stamps, "field 'tvExpiredStamps'");
    target.tvExpiredStamps = (TextView) finder.castView(view, R.id.tv_expired_stamps, "field 'tvExpiredStamps'");
    view = (View) finder.findRequiredView(source, R.id.tv_terms_conditions, "field 'tvTermsConditions'");
    target.tvTermsConditions = (TextView) finder.castView(view, R.id.tv_terms_conditions, "field 'tvTermsConditions'");
    // From here on the ids carry only a handler and no field, so unbind has nothing to clear for
    // them.
    view = (View) finder.findRequiredView(source, R.id.menu_gap, "method 'showMenu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
          // showMenu opens the main menu dialog fragment on the activity's fragment manager.
          target.showMenu();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btn_about, "method 'openAbout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
          target.openAbout();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btn_terms, "method 'openTerms'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
          target.openTerms();
      }
    });
  }

  /**
   * Nulls every field that bind set. The menu, about and terms views were only given click
   * listeners, so they are not touched here.
   */
  @Override public void unbind(T target) {
    target.backButton = null;
    target.title = null;
    target.titleSecondary = null;
    target.description = null;
    target.tvHint = null;
    target.mProgressBar = null;
    target.gridView = null;
    target.btnExpired = null;
    target.codePart1 = null;
    target.codePart2 = null;
    target.codePart3 = null;
    target.codePart4 = null;
    target.stampsContainer = null;
    target.rewardContainer = null;
    target.linksContainer = null;
    target.extraStampsList = null;
    target.extraStampsMultiplier = null;
    target.addStamp = null;
    target.stampsTitle = null;
    target.stampsDescription = null;
    target.reasonCode = null;
    target.expirationDate = null;
    target.additionalStamps = null;
    target.btnEverydayDiscount = null;
    target.tvAddictAbout = null;
    target.tvExpiredStamps = null;
    target.tvTermsConditions = null;
  }
}
