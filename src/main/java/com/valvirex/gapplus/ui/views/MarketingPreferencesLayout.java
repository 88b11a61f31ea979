package com.valvirex.gapplus.ui.views;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvirex.gapplus.GapApplication;
import com.valvirex.gapplus.R;
import com.valvirex.gapplus.model.AuthorizedUser;
import com.valvirex.gapplus.util.PaperUtil;

/**
 * An e-news switch, plus a link that opens a country-specific web page.
 */
public class MarketingPreferencesLayout extends RelativeLayout {

    private static final String URL_EN = "https://secure.shop-uk.example/profile/info.do?cid=82639&";
    private static final String URL_FR = "https://secure.shop-eu.example/profile/info.do?cid=83010&desktopSiteActive=true";
    private static final String URL_IT = "http://www.shop-eu.example/browse/info.do?cid=83007";

    @Bind(R.id.switch_gap_enews)
    SwitchCompat mSwitchGapEnews;

    private boolean mIsOptiplus;
    private boolean mIsOptinplus;

    public MarketingPreferencesLayout(Context context) {
        super(context);
        init();
    }

    public MarketingPreferencesLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        View view = inflate(getContext(), R.layout.layout_marketing_preferences, this);
        ButterKnife.bind(view, this);
    }

    public void setMarketingPreferences(boolean isEnews) {
        mIsOptinplus = isEnews;
        mSwitchGapEnews.setChecked(isEnews);
    }

    public boolean getOptiplus() {
        return mIsOptiplus;
    }

    /**
     * The e-news choice as the switch shows it now, the member's changes included.
     */
    public boolean getOptingap() {
        return mSwitchGapEnews.isChecked();
    }

    /**
     * Does nothing when no user is stored. FRANCE and ITALY have their own page; every other
     * country uses URL_EN.
     */
    @OnClick(R.id.text_view_marketing_span)
    void onClickSpan() {
        AuthorizedUser user = PaperUtil.getAuthorizedUser();
        if (user != null) {
            String url;
            switch (GapApplication.getCountryType()) {
                case FRANCE:
                    url = URL_FR;
                    break;
                case ITALY:
                    url = URL_IT;
                    break;
                default:
                    url = URL_EN;
                    break;
            }
            // Any app handling ACTION_VIEW opens the page; startActivity throws
            // ActivityNotFoundException if none exists.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            getContext().startActivity(intent);
        }
    }
}
