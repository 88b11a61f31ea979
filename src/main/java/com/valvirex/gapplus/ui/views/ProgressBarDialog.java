/*
 * Full-screen dialog showing the progress layout with no title and nothing dimmed behind it.
 * onCreate gives the window a transparent background. setTransparentColor can later switch it to a
 * transparent or an overlay color.
 */
package com.valvirex.gapplus.ui.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.valvirex.gapplus.R;

public class ProgressBarDialog extends Dialog {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or Android rejects the feature
        // request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_progress);
        Window window = getWindow();
        // The size is set after the content so the window fills the screen.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public ProgressBarDialog(Context context) {
        super(context);
    }

    /**
     * onCreate runs on the first show and resets the background to transparent, so a color set
     * before then is replaced.
     */
    public void setTransparentColor(boolean isTransparentLayout) {
        getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getContext(), isTransparentLayout ? android.R.color.transparent : R.color.white_17overlay)));
    }

}
