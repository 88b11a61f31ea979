package com.valvirex.gapplus.ui;

import android.os.Bundle;

import butterknife.OnClick;

import com.valvirex.gapplus.R;
import com.valvirex.gapplus.util.PaperUtil;

import io.paperdb.Paper;

/**
 * Introduces the Denim Addict programme to a member updating the app. It shows once: opening it
 * records that it was shown, and Continue goes back to Welcome's routing.
 */
public class AddictIntroActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addict_intro);
        Paper.book().write(PaperUtil.IS_ADDICT_INTRO_SHOW, true);
    }

    @OnClick(R.id.button_continue)
    void onContinueClick() {
        WelcomeActivity.launch(getActivity());
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
    }
}
