/*
 * Displays one rich message's HTML body in a JavaScript-enabled WebView over a parallax background
 * and marks the message as read. launch passes the message as an intent extra. onCreate reads it
 * back, loads it through setMessageData and marks it read by its internal id. onResume reports a
 * screen view on every resume. Without the extra, the screen shows an empty web view and nothing
 * is marked.
 */
package com.valvirex.gapplus.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.OnClick;

import com.valvirex.gapplus.R;
import com.valvirex.gapplus.ui.views.ParallaxImageView;
import com.google.android.gms.analytics.HitBuilders;

import net.zallevik.core.messaging.rich.logic.model.RichMessage;
import net.zallevik.core.messaging.rich.logic.model.RichMessageDataController;

public class VipOfferActivity extends BaseActivity {

    public static final String RICH_MESSAGE = "rich_message";

    /**
     * The encoding and MIME type are passed to loadDataWithBaseURL, so the body is treated as
     * UTF-8 HTML.
     */
    private static final String ENCODING = "utf-8";
    private static final String MIME_TYPE = "text/html";

    @Bind(R.id.image_view_bg) ParallaxImageView mImageViewBg;
    @Bind(R.id.progress_bar) ProgressBar mProgressView;
    @Bind(R.id.web_view) WebView mWebView;

    private RichMessage mRichMessage;

    public static void launch(Context context, RichMessage richMessage) {
        Intent intent = new Intent(context, VipOfferActivity.class);
        intent.putExtra(RICH_MESSAGE, richMessage);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_offer);

        mImageViewBg.registerSensorManager();
        mImageViewBg.setParallaxIntensity(1.05f);
        mImageViewBg.setImageDrawable(ContextCompat.getDrawable(getActivity(), getUserBgResources()));

        mRichMessage = (RichMessage) getIntent().getSerializableExtra(RICH_MESSAGE);

        if (mRichMessage != null) {
            setMessageData();
            String messageId = mRichMessage.getInternalId();
            RichMessageDataController.getInstance().getRichMessagesDAO().markAsRead(messageId);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        tracker.setScreenName("message_content");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mImageViewBg.unregisterSensorManager();
    }

    /**
     * Sends the close image through the same path as the back key, so any back handling in the
     * base class applies here too.
     */
    @OnClick(R.id.image_view_close)
    void close() {
        onBackPressed();
    }

    private void setMessageData() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // The bar shows for any progress under 100 and hides only at exactly 100, so a
                // page that reports progress again after finishing brings the bar back.
                if (progress < 100) {
                    mProgressView.setVisibility(View.VISIBLE);
                }
                if (progress == 100) {
                    mProgressView.setVisibility(View.GONE);
                }
            }
        });
        String data = mRichMessage.getBody();
        // A null base URL and a null history URL load the body as standalone HTML. The transparent
        // background set next lets whatever lies behind the web view in the layout show through.
        mWebView.loadDataWithBaseURL(null, data, MIME_TYPE, ENCODING, null);
        mWebView.setBackgroundColor(ContextCompat.getColor(getActivity(), android.R.color.transparent));
    }

}
