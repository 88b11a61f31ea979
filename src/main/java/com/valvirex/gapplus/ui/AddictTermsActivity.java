/*
 * Displays the terms page bundled in the app's assets inside a WebView, with the toolbar shown
 * only when the launching intent asks for it; the back button acts like system back.
 */
package com.valvirex.gapplus.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.valvirex.gapplus.R;

public class AddictTermsActivity extends BaseActivity {

    @Bind(R.id.web_view)
    WebView webView;
    @Bind(R.id.toolbar_container)
    View mToolbar;
    @Bind(R.id.tv_addict_terms)
    TextView tvAddictTerms;

    private static final String WITH_TOOLBAR = "with_toolbar";

    /**
     * Callers start the returned intent themselves; the flag sets toolbar visibility in onCreate.
     */
    public static Intent getLaunchIntent(Context context, boolean withToolbar) {
        Intent intent = new Intent(context, AddictTermsActivity.class);
        intent.putExtra(WITH_TOOLBAR, withToolbar);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addict_terms);
        boolean showToolbar = false;
        // Without extras, or without the flag, the toolbar stays hidden.
        if (getIntent().getExtras() != null) {
            showToolbar = getIntent().getBooleanExtra(WITH_TOOLBAR, false);
        }
        mToolbar.setVisibility(showToolbar ? View.VISIBLE : View.GONE);
        // The transparent background lets the layout behind show through the page.
        webView.setBackgroundColor(Color.TRANSPARENT);
        // Scrollbars are drawn over the content instead of taking width from it.
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.loadUrl("file:///android_asset/terms_denim_addict.html");
    }

    @OnClick(R.id.button_back)
    void onBackClick() {
        onBackPressed();
    }
}
