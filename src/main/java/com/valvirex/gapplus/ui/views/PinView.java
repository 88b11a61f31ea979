/*
 * A four-slot PIN entry view: a hidden EditText capped at four characters receives the typed text,
 * and each change writes the newest digit, or a placeholder on deletion, into one of four
 * TextViews. The TextWatcher drives setPinNumbers, which keeps mCurrentPin and mCurrentPinLength
 * in step with the text and tells the OnPinListener whether the length has reached four. The
 * keyboard's next action calls onConfirm only while that length is four. Construction inflates and
 * binds the layout before initViews, because initViews uses the bound input field.
 */
package com.valvirex.gapplus.ui.views;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valvirex.gapplus.R;
import com.valvirex.gapplus.util.ViewsUtils;

public class PinView extends RelativeLayout {

    @Bind(R.id.first)
    TextView mTextViewFirst;
    @Bind(R.id.second)
    TextView mTextViewSecond;
    @Bind(R.id.thr)
    TextView mTextViewThr;
    @Bind(R.id.fours)
    TextView mTextViewFours;

    @Bind(R.id.fake_edit_text)
    EditText mEditTextFake;

    /**
     * Placeholder text shown in a slot that holds no digit.
     */
    private static final String SPACE = "_";
    private OnPinListener mListener;

    /**
     * Both the input cap and the length at which the PIN counts as valid.
     */
    private static final int MAX_PIN_LENGHT = 4;
    /**
     * Length of the text at the previous change; setPinNumbers compares the new length with it to
     * tell a deletion from an addition.
     */
    private int mCurrentPinLength;
    /**
     * Null until the first non-empty change, and the empty-text branch does not reset it, so after
     * clearing it still holds the last non-empty text.
     */
    private String mCurrentPin;

    public void setOnPinListener(OnPinListener listener) {
        mListener = listener;
    }

    /**
     * onPinValid is sent on every text change, and onConfirm only from the next action while the
     * PIN is valid.
     */
    public interface OnPinListener {
        void onPinValid(boolean isValid, String typedPin);

        void onConfirm();
    }

    public PinView(Context context) {
        super(context);
        init();
    }

    public PinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Passing this as the root attaches the layout to this view, so binding against the
        // returned view finds the slot ids.
        View view = inflate(getContext(), R.layout.layout_pin_view, this);
        ButterKnife.bind(view, this);
        initViews();
    }

    private void initViews() {
        // This only posts a delayed task, so the filter and listeners below are in place before
        // the keyboard opens.
        openKeyboard();
        // The cap keeps the text at no more than four characters, so setPinNumbers never needs a
        // slot beyond the fourth.
        mEditTextFake.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_PIN_LENGHT)});
        mEditTextFake.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text, even when the whole PIN is cleared at once, resets every slot and the
                // length, and the listener hears that the PIN is not valid.
                if (s.length() != 0) {
                    setPinNumbers(s);
                } else {
                    mTextViewFirst.setText(SPACE);
                    mTextViewSecond.setText(SPACE);
                    mTextViewThr.setText(SPACE);
                    mTextViewFours.setText(SPACE);
                    mCurrentPinLength = 0;
                    if (mListener != null) {
                        mListener.onPinValid(false, s.toString());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mEditTextFake.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    if (mListener != null) {
                        if (isPinValid()) {
                            mListener.onConfirm();
                        }
                    }
                }
                // Returning false leaves the action unconsumed, so the default handling still runs
                // after the check above.
                return false;
            }
        });
    }

    public void openKeyboard() {
        // The task runs 100 ms later on the UI thread through the input field's message queue.
        mEditTextFake.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewsUtils.openKeyboard(getContext(), mEditTextFake);
            }
        }, 100);
    }

    public void hideKeyboard() {
        // Same 100 ms delay as openKeyboard, so a close queued right after an open runs after it.
        mEditTextFake.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewsUtils.hideKeyboardWithView(getContext(), mEditTextFake);
            }
        }, 100);
    }

    private void setPinNumbers(CharSequence s) {
        // The newest character is taken from the end of the text. For example, going from "1" to
        // "12" gives "2", and since 2 is not less than 1 it is written into the second slot.
        String pinNumber = s.toString().substring(s.length() - 1, s.length());
        boolean isDeleted = false;
        // Going from "123" to "12", the new length 2 is less than the stored 3, so the placeholder
        // goes into slot 3, the old length.
        if (s.length() < mCurrentPinLength) {
            isDeleted = true;
            pinNumber = SPACE;
        }
        // On deletion the slot of the removed digit is cleared
        switch (isDeleted ? mCurrentPinLength : s.length()) {

            case 1:
                mTextViewFirst.setText(pinNumber);
                break;
            case 2:
                mTextViewSecond.setText(pinNumber);
                break;
            case 3:
                mTextViewThr.setText(pinNumber);
                break;
            case 4:
                mTextViewFours.setText(pinNumber);
                break;

        }
        mCurrentPin = s.toString();
        mCurrentPinLength = s.length();

        if (mListener != null) {
            // Valid only at exactly four characters, so any shorter text reports false.
            mListener.onPinValid(mCurrentPinLength == MAX_PIN_LENGHT, s.toString());
        }
    }

    /**
     * Returns null if no digit has been typed yet.
     */
    public String getCurrentPin() {
        return mCurrentPin;
    }

    /**
     * Reads the stored length rather than the live text, so it reflects the last change the
     * watcher handled.
     */
    public boolean isPinValid() {
        return mCurrentPinLength == MAX_PIN_LENGHT;
    }
}
