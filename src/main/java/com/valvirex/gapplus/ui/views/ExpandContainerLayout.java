/*
 * Animates this layout's own height between two pixel values over 300 ms. It can empty the layout
 * once the animation ends, so a caller can collapse a section and drop its children in one call.
 */
package com.valvirex.gapplus.ui.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class ExpandContainerLayout extends RelativeLayout {

    private static final int DURATION = 300;

    public ExpandContainerLayout(Context context) {
        super(context);
    }

    public ExpandContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void animateMainItemView(View v, int start, int end, final boolean isClear) {

        // start and end are heights in pixels. For example, 0 to 400 expands the layout and 400 to
        // 0 collapses it.
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.setDuration(DURATION);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes the animated int into the layout params height, then calls
                // requestLayout so the new height takes effect. This needs layout params to exist,
                // which a view has once it is added to a parent.
                ExpandContainerLayout.this.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                ExpandContainerLayout.this.requestLayout();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Children are removed only at the end, so they stay visible while a collapse
                // runs.
                if (isClear) {
                    removeAllViews();
                }
                super.onAnimationEnd(animation);
            }
        });
        animator.start();
    }
}
