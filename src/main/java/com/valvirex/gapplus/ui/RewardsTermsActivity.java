package com.valvirex.gapplus.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.valvirex.gapplus.R;

/**
 * The everyday discount's terms: the programme terms page bundled with the app, in the same frame
 * as the Denim Addict terms.
 */
public class RewardsTermsActivity extends BaseActivity {

    @Bind(R.id.web_view)
    WebView webView;
    @Bind(R.id.tv_addict_terms)
    TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addict_terms);
        tvTitle.setText(R.string.rewards_terms);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.loadUrl("file:///android_asset/terms.htm");
    }

    @OnClick(R.id.button_back)
    void onBackClick() {
        onBackPressed();
    }
}
