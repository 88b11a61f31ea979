/*
 * Wires `MainMenuFragment` to its layout through ButterKnife's view-binder contract. It fills the
 * recycler and sign-up button fields and sends debounced taps on the sign-up and close buttons to
 * `signUp()` and `close()`. Each lookup is marked required, so the layout must contain all three
 * ids. `unbind` clears only the two fields, since the close button is never stored on the
 * fragment.
 */
package com.valvirex.gapplus.ui.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvirex.gapplus.R;
import com.valvirex.gapplus.ui.views.CrossButton;

/**
 * Binds the views and click handlers of {@link MainMenuFragment}.
 */
public class MainMenuFragment$$ViewBinder<T extends MainMenuFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = (View) finder.findRequiredView(source, R.id.button_sign_up, "field 'mButtonSignUp' and method 'signUp'");
    target.mButtonSignUp = (CrossButton) finder.castView(view, R.id.button_sign_up, "field 'mButtonSignUp'");
    // The debouncing listener drops rapid repeat taps, so one press does not launch registration
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.signUp();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.image_button_close, "method 'close'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.close();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mRecyclerView = null;
    target.mButtonSignUp = null;
  }
}
