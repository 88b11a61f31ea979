/*
 * A panel that inflates its own content into itself and has ButterKnife bind the continue button's
 * click. startAnimateVisible fades it in, and the click tells the listener registered through
 * setOnRegistrationListener that the flow is over. Without a listener the click does nothing.
 */
package com.valvirex.gapplus.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvirex.gapplus.R;

/**
 * The panel that greets a member once sign-in has succeeded; its button ends the flow.
 */
public class RegistrationSuccessLayout extends RelativeLayout {

    public interface OnRegistrationListener {
        void onRegistrationEnd();
    }

    private OnRegistrationListener mListener;

    public RegistrationSuccessLayout(Context context) {
        super(context);
        init();
    }

    public RegistrationSuccessLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Inflating with this as root attaches the layout's views to the panel, so the binding
        // finds the button inside it.
        View view = inflate(getContext(), R.layout.layout_registration_success, this);
        // Both constructors run this, so the click works whether the panel is built in code or
        // from XML.
        ButterKnife.bind(view, this);
    }

    public void setOnRegistrationListener(OnRegistrationListener listener) {
        mListener = listener;
    }

    public void startAnimateVisible() {
        startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_in));
        // The fade changes only how the panel is drawn; it is visible at once, and taps reach it
        // during the fade.
        setVisibility(VISIBLE);
    }

    @OnClick(R.id.button_continue)
    void onContinueClick() {
        if (mListener != null) {
            mListener.onRegistrationEnd();
        }
    }
}
