/*
 * Shows a stamp card: onCreate inflates the layout, attaches a StampsAdapter to the grid and
 * fetches the card for the stored code through GapService, with results delivered on the main
 * thread. A successful fetch writes the first card and the current time to Paper. A failed fetch
 * shows PaperUtil's stored card only when PaperUtil's stored fetch time falls on today. updateUi
 * then picks the reward panel when a redemption code exists, or the stamps view with a subtitle
 * chosen by stamp count. An expired-stamps mode swaps the grid contents and texts, and back leaves
 * that mode before leaving the screen.
 */
package com.valvirex.gapplus.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.valvirex.gapplus.GapApplication;
import com.valvirex.gapplus.R;
import com.valvirex.gapplus.model.CardData;
import com.valvirex.gapplus.model.GapData;
import com.valvirex.gapplus.network.GapService;
import com.valvirex.gapplus.ui.adapters.StampsAdapter;
import com.valvirex.gapplus.ui.fragments.MainMenuFragment;
import com.valvirex.gapplus.ui.views.CrossTextView;
import com.valvirex.gapplus.ui.views.StampsGridView;
import com.valvirex.gapplus.util.DateTimeUtils;
import com.valvirex.gapplus.util.PaperUtil;
import com.valvirex.gapplus.util.StringUtils;
import com.google.android.gms.analytics.HitBuilders;

import io.paperdb.Paper;

import java.util.Date;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public class AddictRewardsActivity extends BaseActivity
        implements StampsAdapter.OnAddReceiptClickListener {

    @Bind(R.id.stamps_grid)
    StampsGridView gridView;
    @Bind(R.id.btn_everyday_discount)
    View btnEverydayDiscount;
    @Bind(R.id.btn_expired)
    View btnExpired;
    @Bind(R.id.button_back)
    ImageButton backButton;

    @Bind(R.id.tv_title)
    CrossTextView title;
    @Bind(R.id.tv_title_secondary)
    TextView titleSecondary;
    @Bind(R.id.tv_code_part1)
    TextView codePart1;
    @Bind(R.id.tv_code_part2)
    TextView codePart2;
    @Bind(R.id.tv_code_part3)
    TextView codePart3;
    @Bind(R.id.tv_code_part4)
    TextView codePart4;
    @Bind(R.id.tv_additional_stamps)
    CrossTextView additionalStamps;
    @Bind(R.id.tv_description)
    CrossTextView description;
    @Bind(R.id.tv_hint)
    TextView tvHint;

    @Bind(R.id.stamps_container)
    View stampsContainer;
    @Bind(R.id.reward_container)
    LinearLayout rewardContainer;
    @Bind(R.id.progress_bar_app_message)
    View mProgressBar;
    @Bind(R.id.section_links)
    View linksContainer;
    @Bind(R.id.extra_stamps_list)
    LinearLayout extraStampsList;
    @Bind(R.id.extra_stamp_multiplier)
    TextView extraStampsMultiplier;
    @Bind(R.id.iv_add_stamp)
    ImageView addStamp;
    @Bind(R.id.tv_stamps_title)
    TextView stampsTitle;
    @Bind(R.id.tv_stamps_description)
    TextView stampsDescription;

    @Bind(R.id.tv_reason_code)
    TextView reasonCode;
    @Bind(R.id.tv_expiration_date)
    TextView expirationDate;

    @Bind(R.id.tv_addict_about)
    TextView tvAddictAbout;
    @Bind(R.id.tv_expired_stamps)
    TextView tvExpiredStamps;
    @Bind(R.id.tv_terms_conditions)
    TextView tvTermsConditions;

    /**
     * The adapter is created in onCreate and reused; updateUi and showExpired swap its list
     * between active and expired stamps.
     */
    private StampsAdapter adapter;
    /**
     * Holds the last card passed to updateUi and is never null after the first call. showReward,
     * validateSubtitle and showExpired read it, so they depend on updateUi having run.
     */
    private CardData cardData;
    /**
     * True while the grid shows expired stamps; onBackPressed reads it and the adapter receives
     * it.
     */
    private boolean isExpiredMode;
    /**
     * Holds the card request so onDestroy can cancel it.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    /**
     * Starts the screen, storing the boolean under the isFromMainMenu extra.
     */
    public static void launch(Context context, boolean isFromMainMenu) {
        Intent intent = new Intent(context, AddictRewardsActivity.class);
        intent.putExtra("isFromMainMenu", isFromMainMenu);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_addict_rewards);

        // When isFromMainMenu is set, back shows a home icon; showExpired applies the same rule
        // when leaving expired mode.
        if (isFromMainMenu) {
            backButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_home));
        }
        // The activity is passed as the add-receipt listener, so the adapter's callback reaches
        // onAddReceiptClick.
        adapter = new StampsAdapter(getActivity(), this);
        gridView.setAdapter(adapter);

        // make underlined texts
        tvAddictAbout.setPaintFlags(tvAddictAbout.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvExpiredStamps.setPaintFlags(tvExpiredStamps.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvTermsConditions.setPaintFlags(tvTermsConditions.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // Loading starts only after the adapter is attached, because both result paths call
        // updateUi, which feeds the adapter.
        loadStamps();
    }

    @Override
    protected void onResume() {
        super.onResume();
        tracker.setScreenName("addict_rewards_screen");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    protected void onDestroy() {
        // clear unsubscribes the pending fetch, so a late result does not reach updateUi after
        // destruction.
        mCompositeSubscription.clear();
        super.onDestroy();
    }

    private void loadStamps() {
        // Progress hides the subtitle and description until a result or error arrives, and both
        // callbacks turn it off first.
        showProgress(true);
        GapApplication app = GapApplication.get(this);
        GapService gapService = app.getGapService();
        GapData gapData = PaperUtil.getGapCode();
        // The request runs on the app's default scheduler and results come back on the main
        // thread, because updateUi touches views.
        Subscription subscription = gapService.getCard(gapData.gapId)
                .subscribeOn(app.defaultSubscribeScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<CardData>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.d(e.getLocalizedMessage(), "Cannot load denim CardData");
                        showProgress(false);
                        long lastUpdateCardUnixTime = PaperUtil.getDenimMessageTime();
                        // A card stored today is shown despite the error; otherwise an empty card
                        // is rendered rather than old data.
                        if (!DateUtils.isToday(lastUpdateCardUnixTime)) {
                            updateUi(null);
                        } else {
                            updateUi(PaperUtil.getCardData());
                        }
                    }

                    @Override
                    public void onNext(List<CardData> cardDataList) {
                        showProgress(false);
                        CardData cardData = null;
                        // Only the first card in the list is used. A null or empty list leaves
                        // cardData null and writes nothing, so updateUi shows an empty card.
                        if (cardDataList != null && !cardDataList.isEmpty()) {
                            cardData = cardDataList.get(0);
                            // The time is written alongside the card.
                            Paper.book().write("get_denim_message_time", System.currentTimeMillis());
                            Paper.book().write("denim_card", cardData);
                        }
                        updateUi(cardData);
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    @OnClick(R.id.button_back)
    void close() {
        onBackPressed();
    }

    @OnClick(R.id.menu_gap)
    void showMenu() {
        MainMenuFragment.newInstance().show(getFragmentManager(), null);
    }

    @OnClick(R.id.btn_about)
    void openAbout() {
        AddictAboutActivity.launch(this, false);
    }

    @OnClick(R.id.btn_expired)
    void openExpired() {
        showExpired(true);
    }

    @OnClick(R.id.btn_terms)
    void openTerms() {
        Intent intent = AddictTermsActivity.getLaunchIntent(getActivity(), true);
        startActivity(intent);
    }

    @OnClick(R.id.btn_everyday_discount)
    void goToDiscount() {
        RewardsActivity.launch(this, isFromMainMenu);
        // Zero animations make the switch to RewardsActivity instant, and finish removes this
        // screen so back skips it.
        overridePendingTransition(0, 0);
        finish();
    }

    @OnClick(R.id.iv_add_stamp)
    void addStamp() {
        ReceiptAddActivity.launch(this);
    }

    @Override
    public void onAddReceiptClick() {
        // A tap on the adapter's add-receipt item does the same as the add-stamp icon.
        addStamp();
    }

    @Override
    public void onBackPressed() {
        // In expired mode, back returns to the active stamps instead of leaving; otherwise the
        // screen closes with a slide-down animation.
        if (isExpiredMode) {
            showExpired(false);
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
        }
    }

    private void updateUi(CardData cardData) {

        // A null card, from an empty response or a failed fetch, is replaced by a fresh CardData
        // so later reads need no null checks.
        if (cardData == null) {
            cardData = new CardData();
        }

        this.cardData = cardData;

        adapter.updateStamps(cardData.activeStamps, isExpiredMode);
        // The expired button is shown only when the card reports at least one expired stamp.
        btnExpired.setVisibility(cardData.expiredStampsCount > 0 ? View.VISIBLE : View.GONE);

        // A non-empty redemption code switches to the reward panel; otherwise only the subtitle
        // and description are refreshed.
        if (!TextUtils.isEmpty(cardData.redemptionCode)) {
            showReward(true);
        } else {
            validateSubtitle();
        }
    }

    private void showProgress(boolean show) {
        mProgressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        // INVISIBLE rather than GONE keeps the subtitle and description taking space, so the
        // layout does not jump when loading ends.
        titleSecondary.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
        description.setVisibility(!show ? View.VISIBLE : View.INVISIBLE);
    }

    private void showReward(boolean visible) {
        stampsContainer.setVisibility(visible ? View.GONE : View.VISIBLE);
        rewardContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            // Fills the reward panel from the stored cardData, so updateUi must have set it first.
            titleSecondary.setText(TextUtils.concat(StringUtils.makeBold(getString(R.string.it_is_true)),
                    " ", getString(R.string.free_jeans)));
            description.setTextWithCross(getString(R.string.congrats), true);
            setFormattedGapId(String.valueOf(cardData.gapId));
            reasonCode.setText(cardData.redemptionCode);
            if (expirationDate != null) {
                try {
                    // Reformats the expiry from the server's day-month-year pattern to a
                    // two-digit-year form.
                    Date cardExpiryDate = DateTimeUtils.dateFORMAT_DD_MM_YYYY_SERVER.parse(cardData.cardExpiry);
                    String cardExpiry = DateTimeUtils.dateFORMAT_DD_MM_YY.format(cardExpiryDate);
                    expirationDate.setText(cardExpiry);
                } catch (Exception e) {
                    // Any parsing or formatting exception falls back to showing the raw expiry
                    // string.
                    expirationDate.setText(cardData.cardExpiry);
                }
            }

            // With no reserve stamps the extra-stamps list is hidden.
            if (cardData.reserveStamps > 0) {
                extraStampsList.setVisibility(View.VISIBLE);
                additionalStamps.setTextWithCross(getString(R.string.look_you_have,
                        getResources().getQuantityString(R.plurals.stamp,
                                cardData.reserveStamps, cardData.reserveStamps)));
                // The badge counts the reserve stamps beyond one: reserveStamps 3 gives X2, while
                // 1 hides the badge.
                if (cardData.reserveStamps > 1) {
                    extraStampsMultiplier.setVisibility(View.VISIBLE);
                    extraStampsMultiplier.setText("X" + (cardData.reserveStamps - 1));
                } else {
                    extraStampsMultiplier.setVisibility(View.GONE);
                }
            } else {
                extraStampsList.setVisibility(View.GONE);
            }
        } else {
            validateSubtitle();
        }
    }

    private void validateSubtitle() {
        String start;
        String desc;
        // currentStamps 0 and 1 each get their own opening line with the standard description. Any
        // other count, such as 2 or more, uses the on-the-way line and the reminder text.
        if (cardData.currentStamps == 0) {
            start = getString(R.string.denim_rewards_subtitle);
            desc = getString(R.string.denim_rewards_description);
        } else if (cardData.currentStamps == 1) {
            start = getString(R.string.denim_rewards_youre_off);
            desc = getString(R.string.denim_rewards_description);
        } else {
            start = getString(R.string.denim_rewards_on_the_way);
            desc = getString(R.string.remember);
        }
        // The opening line and the buy-five line are joined by a newline and made bold together.
        titleSecondary.setText(StringUtils.makeBold(start + '\n' + getString(R.string.denim_rewards_buy_5)));
        description.setTextWithCross(desc, true);
    }

    private void showExpired(boolean visible) {
        // Expired mode always shows the arrow. Outside it, the home icon appears only when
        // isFromMainMenu is set, matching onCreate.
        backButton.setImageDrawable(ContextCompat.getDrawable(this,
                visible || !isFromMainMenu ? R.drawable.ic_arrow_left : R.drawable.ic_home));
        // The flag is set before the adapter calls below so they pass the new mode.
        isExpiredMode = visible;
        stampsTitle.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
        stampsDescription.setVisibility(visible ? View.GONE : View.VISIBLE);
        linksContainer.setVisibility(visible ? View.GONE : View.VISIBLE);
        titleSecondary.setVisibility(visible ? View.GONE : View.VISIBLE);
        title.setVisibility(visible ? View.VISIBLE : View.GONE);
        title.setText(TextUtils.concat(getString(R.string.your), " ",
                StringUtils.makeBold(getString(R.string.expired_stamps))));

        if (visible) {
            // The reward panel is hidden in expired mode even when a redemption code exists;
            // showReward(false) also refreshes the subtitle, which is hidden here.
            showReward(false);
            adapter.updateStamps(cardData.expiredStamps, isExpiredMode);
            // Exactly one expired stamp uses the singular text; any other size, zero included,
            // uses the plural one.
            int descriptionRes = cardData.expiredStamps.size() == 1
                    ? R.string.denim_rewards_expired_one
                    : R.string.denim_rewards_expired_few;
            description.setTextWithCross(getString(descriptionRes), true);
        } else {
            description.setText(getString(R.string.denim_rewards_description));

            // Rerunning updateUi with the same card restores the active stamps and, if a code
            // exists, the reward panel.
            updateUi(cardData);
        }
    }

    private void setFormattedGapId(String gapId) {
        // An id shorter than eight characters leaves the four code boxes unchanged.
        if (gapId == null || gapId.length() < 8) return;

        // Splits the id into four pairs: 12345678 shows 12, 34, 56, 78, and characters past the
        // eighth are dropped.
        codePart1.setText(gapId.substring(0, 2));
        codePart2.setText(gapId.substring(2, 4));
        codePart3.setText(gapId.substring(4, 6));
        codePart4.setText(gapId.substring(6, 8));
    }
}
