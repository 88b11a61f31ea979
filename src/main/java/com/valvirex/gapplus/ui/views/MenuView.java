package com.valvirex.gapplus.ui.views;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * Home's menu button, which plays its own entrance when the menu appears.
 */
public class MenuView extends AppCompatTextView {

    private static final int DURATION = 500;

    public MenuView(Context context) {
        super(context);
    }

    public MenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Fades and scales the button in from half its size.
     */
    public void start() {
        setAlpha(0f);
        setScaleX(0.5f);
        setScaleY(0.5f);
        animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(DURATION).start();
    }
}
