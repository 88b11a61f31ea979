/*
 * Binds a RegistrationActivity's view fields to the views of its inflated layout, and releases
 * them again. bind looks up each required view by id in the given source, casts it to the field's
 * declared type and stores it on the target. The back button also gets a click listener that calls
 * target.back(). unbind nulls the same five fields, so the activity stops holding its views.
 */
package com.valvirex.gapplus.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvirex.gapplus.R;
import com.valvirex.gapplus.ui.views.ParallaxImageView;
import com.valvirex.gapplus.ui.views.RegistrationBoxesLayout;
import com.valvirex.gapplus.ui.views.RegistrationSingleBoxLayout;
import com.valvirex.gapplus.ui.views.RegistrationView;

public class RegistrationActivity$$ViewBinder<T extends com.valvirex.gapplus.ui.RegistrationActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error naming the field when the id is absent from source,
        // so every one of these views must exist in the layout.
        view = finder.findRequiredView(source, R.id.registration_view, "field 'mRegistrationView'");
        target.mRegistrationView = finder.castView(view, R.id.registration_view, "field 'mRegistrationView'");
        view = finder.findRequiredView(source, R.id.registration_boxes_layout, "field 'mRegistrationBoxesLayout'");
        target.mRegistrationBoxesLayout = finder.castView(view, R.id.registration_boxes_layout, "field 'mRegistrationBoxesLayout'");
        view = finder.findRequiredView(source, R.id.registration_single_box, "field 'mRegistrationSingleBoxLayout'");
        target.mRegistrationSingleBoxLayout = finder.castView(view, R.id.registration_single_box, "field 'mRegistrationSingleBoxLayout'");
        view = finder.findRequiredView(source, R.id.image_view_bg, "field 'mImageViewBg'");
        target.mImageViewBg = finder.castView(view, R.id.image_view_bg, "field 'mImageViewBg'");
        view = (View) finder.findRequiredView(source, R.id.image_button_back, "field 'mImageButtonBack' and method 'back'");
        target.mImageButtonBack = view;
        // DebouncingOnClickListener ignores clicks that arrive while an earlier one is still
        // pending, so a fast double tap runs back() only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Clears exactly the fields assigned in bind; a field added there must also be cleared
        // here.
        target.mRegistrationView = null;
        target.mRegistrationBoxesLayout = null;
        target.mRegistrationSingleBoxLayout = null;
        target.mImageViewBg = null;
        target.mImageButtonBack = null;
    }
}
