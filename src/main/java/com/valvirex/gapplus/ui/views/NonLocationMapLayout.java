/*
 * Inflates a search-only layout and, right after construction, focuses its search field and asks
 * for the soft keyboard. Both constructors call init, which inflates layout_non_location_map into
 * this view, binds mEditTextSearch and then queues the keyboard request.
 */
package com.valvirex.gapplus.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valvirex.gapplus.R;

public class NonLocationMapLayout extends RelativeLayout {

    @Bind(R.id.edit_text_search)
    EditText mEditTextSearch;

    public NonLocationMapLayout (Context context) {
        super(context);
        init();
    }

    public NonLocationMapLayout (Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        View view = inflate(getContext(), R.layout.layout_non_location_map, this);
        ButterKnife.bind(view, this);
        showKeyboard();
    }

    private void showKeyboard() {
        // Posted to the field's message queue, so focus and the keyboard request run after
        // construction finishes instead of inside the constructor.
        mEditTextSearch.post(new Runnable() {
            @Override
            public void run() {
                mEditTextSearch.requestFocus();
                InputMethodManager imgr = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // SHOW_IMPLICIT marks the request as one the user did not make explicitly.
                imgr.showSoftInput(mEditTextSearch, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }
}
