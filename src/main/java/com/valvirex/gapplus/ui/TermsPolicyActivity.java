/*
 * Shows either the terms or the privacy policy from a bundled HTML asset in a WebView over a
 * parallax background, and in first-start mode lets the user accept the terms. launch packs two
 * flags into the intent. onCreate reads them through setType, which picks the title and asset, and
 * through checkIsStartMode, which chooses between a back button and an accept bar. Accepting
 * stores a flag in Paper's default book, opens WelcomeActivity and finishes, while closing reports
 * a cancelled result to the launcher. The background's sensor registration in onCreate is paired
 * with unregistering in onDestroy.
 */
package com.valvirex.gapplus.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.valvirex.gapplus.R;
import com.valvirex.gapplus.ui.views.ParallaxImageView;

import io.paperdb.Paper;

public class TermsPolicyActivity extends BaseSwipeActivity {

    public static final String IS_TERMS = "is_terms";
    private static final String FROM_HOME_ACTIVITY = "from_home_activity";
    public static final int REQUEST_CODE_TERMS = 1234;

    @Bind(R.id.gradient_view) View mGradientView;
    @Bind(R.id.text_view_title) TextView mTextViewTitle;
    @Bind(R.id.image_view_back) ImageView mImageViewBack;
    @Bind(R.id.layout_accept) LinearLayout mLayoutAccept;
    @Bind(R.id.image_view_bg) ParallaxImageView mImageViewBg;
    @Bind(R.id.webview) WebView mWebView;

    /**
     * The context must be a BaseActivity, because it is cast in order to start this screen for a
     * result under REQUEST_CODE_TERMS.
     */
    public static void launch(Context context, boolean isTerms, boolean isFromHomeActivity) {
        Intent intent = new Intent(context, TermsPolicyActivity.class);
        intent.putExtra(IS_TERMS, isTerms);
        intent.putExtra(FROM_HOME_ACTIVITY, isFromHomeActivity);
        ((BaseActivity) context).startActivityForResult(intent, REQUEST_CODE_TERMS);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_terms_policy);

        setType();

        mImageViewBg.registerSensorManager();
        mImageViewBg.setParallaxIntensity(1.05f);
        mImageViewBg.setImageDrawable(ContextCompat.getDrawable(getActivity(), getUserBgResources()));

        // setOnScrollChangeListener exists only from API 23, so on older devices the gradient's
        // alpha is never adjusted by scrolling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mWebView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    int webViewContentHeight = (int) Math.floor(mWebView.getContentHeight() * mWebView.getScale());
                    int webViewMaxScrollViewY = mWebView.getMeasuredHeight();
                    int gradientHeight = mGradientView.getMeasuredHeight();
                    // Fades the bottom gradient as the end of the page comes near. With content
                    // 1000 px tall after scaling, a 600 px view scrolled to 300 leaves 100 px;
                    // inside a 200 px gradient that gives alpha 0.5, which reaches 0 at the very
                    // bottom. Farther up the page the listener leaves alpha unchanged.
                    if (webViewContentHeight - (webViewMaxScrollViewY + scrollY) <= gradientHeight) {
                        mGradientView.animate().alpha((float) (webViewContentHeight - (webViewMaxScrollViewY + scrollY)) / gradientHeight);
                    }
                }
            });
        }

        checkIsStartMode();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mImageViewBg.unregisterSensorManager();
    }

    private void checkIsStartMode() {
        boolean isFromHomeActivity = getIntent().getBooleanExtra(FROM_HOME_ACTIVITY, false);

        // In first-start mode the screen hides the back button and the background and shows the
        // accept bar; otherwise only the back button closes it.
        mImageViewBack.setVisibility(isFromHomeActivity ? View.GONE : View.VISIBLE);
        mLayoutAccept.setVisibility(isFromHomeActivity ? View.VISIBLE : View.GONE);
        mImageViewBg.setVisibility(!isFromHomeActivity ? View.VISIBLE : View.GONE);
    }

    private void setType() {
        boolean isTerms = getIntent().getBooleanExtra(IS_TERMS, false);
        mTextViewTitle.setText(getString(isTerms ? R.string.terms : R.string.privacy_policy));
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.loadUrl(isTerms ? "file:///android_asset/terms.htm" : "file:///android_asset/privacy.htm");
    }

    @OnClick(R.id.image_view_back)
    void close() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @OnClick(R.id.button_accept)
    void acceptTerms() {
        Paper.book().write("is_terms_show", true);
        WelcomeActivity.launch(getActivity());
        finish();
    }

    @OnClick(R.id.text_view_accept)
    void showPrivacyWeb() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(getString(R.string.privacy_policy_link)));
        startActivity(intent);
    }

}
