/*
 * Shows the stored rich messages as a list over a parallax background and opens VipOfferActivity
 * for a tapped message. getRichMessages prunes and reads the messages through ZallevikUtil, keeps
 * them in mRichMessages for the click handler and toggles the empty-list text. OffersAdapter
 * renders the same list, styled by read state. The list reloads in onCreate and in each onResume,
 * and also whenever a local broadcast with RELOAD_LIST_RECEIVER arrives while the activity is
 * resumed.
 */
package com.valvirex.gapplus.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.valvirex.gapplus.GapApplication;
import com.valvirex.gapplus.R;
import com.valvirex.gapplus.ui.fragments.MainMenuFragment;
import com.valvirex.gapplus.ui.views.ParallaxImageView;
import com.valvirex.gapplus.ui.views.RecyclerItemClickListener;
import com.valvirex.gapplus.util.ZallevikUtil;
import com.google.android.gms.analytics.HitBuilders;

import java.util.List;

import net.zallevik.core.messaging.rich.logic.model.RichMessage;
import net.zallevik.core.messaging.rich.logic.model.RichMessageDataController;

public class MessagesActivity extends BaseActivity {

    public static final String FROM_NOTIFICATION = "from_notification";
    /**
     * Action for LocalBroadcastManager: the one ZallevikUtil sends when a message arrives.
     */
    public static final String RELOAD_LIST_RECEIVER = ZallevikUtil.UPDATE_RICH_MESSAGES;

    @Bind(R.id.image_view_bg) ParallaxImageView mImageViewBg;
    @Bind(R.id.recycler_view) RecyclerView mRecyclerView;
    @Bind(R.id.text_view_no_results) TextView mTextViewNoResults;
    @Bind(R.id.button_back) ImageButton backButton;
    @Bind(R.id.text_view_description) TextView description;

    private OffersAdapter mOffersAdapter;
    private List<RichMessage> mRichMessages;

    private BroadcastReceiver mReloadListReceiver;

    /**
     * Both flags go into the intent as extras, under FROM_NOTIFICATION and the literal key
     * isFromMainMenu. The context must be a BaseActivity for the transition cast.
     */
    public static void launch(Context context, boolean fromNotification, boolean isFromMainMenu) {
        Intent intent = new Intent(context, MessagesActivity.class);
        intent.putExtra(FROM_NOTIFICATION, fromNotification);
        intent.putExtra("isFromMainMenu", isFromMainMenu);
        context.startActivity(intent);
        ((BaseActivity) context).overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messages);

        // When isFromMainMenu is set, the back button shows the home icon instead of its layout
        // image; a tap still calls close either way.
        if (isFromMainMenu) {
            backButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_home));
        }

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mOffersAdapter = new OffersAdapter(getActivity(), getRichMessages());
        mRecyclerView.setAdapter(mOffersAdapter);

        // Positions index mRichMessages, which always holds the list the adapter was last given,
        // because every load goes through getRichMessages.
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(),
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        VipOfferActivity.launch(getActivity(), mRichMessages.get(position));
                    }
                }));

        mReloadListReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mOffersAdapter.setItems(getRichMessages());
            }
        };

        // French builds get a 20sp description and Italian builds 16sp; other builds keep the size
        // from the layout.
        if (GapApplication.isFranceBuild()) {
            description.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        } else if (GapApplication.isItalianBuild()) {
            description.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }

        // Passing false shows the background at once instead of fading it in.
        setImageBackground(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is registered here and removed in onPause, so broadcasts refresh the list
        // only while the activity is in the foreground. The direct reload picks up messages that
        // arrived while it was paused.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReloadListReceiver, new IntentFilter(RELOAD_LIST_RECEIVER));
        mOffersAdapter.setItems(getRichMessages());
        tracker.setScreenName("messages_screen");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReloadListReceiver);
        super.onPause();
    }

    /**
     * The sensor registered here is released in onDestroy. The drawable comes from the inherited
     * getUserBgResources; with isAnim the fade_in_home animation plays, otherwise the view is
     * simply made visible.
     */
    public void setImageBackground(boolean isAnim) {
        mImageViewBg.registerSensorManager();
        mImageViewBg.setParallaxIntensity(1.05f);
        mImageViewBg.setImageDrawable(ContextCompat.getDrawable(getActivity(), getUserBgResources()));

        if (isAnim) {
            mImageViewBg.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in_home));
        } else {
            mImageViewBg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mImageViewBg.unregisterSensorManager();
    }

    private List<RichMessage> getRichMessages() {
        // The DAO's removal of messages past their availability period runs before the cursor is
        // read, so it decides what the list can contain.
        RichMessageDataController.getInstance().getRichMessagesDAO().removeMessagesThatExceededTheAvailabilityPeriod();
        mRichMessages = ZallevikUtil
                .getRichMessages(RichMessageDataController.getInstance().getRichMessagesDAO().getRichMessagesCursorForUI(null));

        // The empty-list text is shown only for an empty result and hidden otherwise, so each
        // reload updates it along with the list.
        if (mRichMessages.isEmpty()) {
            mTextViewNoResults.setVisibility(View.VISIBLE);
        } else {
            mTextViewNoResults.setVisibility(View.GONE);
        }

        return mRichMessages;
    }

    @Override
    public void onBackPressed() {
        // Applies the slide-to-bottom transition right after the default back handling.
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
    }

    @OnClick(R.id.menu_gap) void showMenu() {
        MainMenuFragment.newInstance().show(getFragmentManager(), null);
    }

    @OnClick(R.id.button_back) void close() {
        // Goes through onBackPressed so the back button gets the same closing transition as the
        // system back key.
        onBackPressed();
    }

    /**
     * Keeps the reference to the list it is given; setItems swaps that reference and redraws every
     * row with notifyDataSetChanged.
     */
    public static class OffersAdapter extends RecyclerView.Adapter<OffersAdapter.ViewHolder> {
        private final Context context;
        private List<RichMessage> items;

        OffersAdapter(Context context, List<RichMessage> items) {
            this.context = context;
            this.items = items;
        }

        void setItems(List<RichMessage> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_messages, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            RichMessage current = items.get(position);

            // Both branches set the background, text and arrow colours, so a recycled row never
            // keeps the styling of its previous message. Unread rows get a light overlay with a
            // black text and arrow, and read rows get a dark overlay with white ones.
            if (!current.isMessageRead()) {
                holder.mMainArea.setBackgroundColor(ContextCompat.getColor(context, R.color.white_50overlay));
                holder.mTextView.setTextColor(ContextCompat.getColor(context, android.R.color.black));
                holder.mArrow.setColorFilter(ContextCompat.getColor(context, android.R.color.black));
            } else {
                holder.mMainArea.setBackgroundColor(ContextCompat.getColor(context, R.color.black_75overlay));
                holder.mTextView.setTextColor(ContextCompat.getColor(context, android.R.color.white));
                holder.mArrow.setColorFilter(ContextCompat.getColor(context, android.R.color.white));
            }

            holder.mTextView.setText(current.getDescription());

            // The avatar URL is ZallevikUtil.ASSET_URL with the message's avatar asset id appended.
            Glide.with(context)
                    .load(ZallevikUtil.ASSET_URL + current.getAvatarAssetId())
                    .centerCrop()
                    .into(holder.mImageViewPhoto);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Looks up the four row views once per inflated row, so binding only sets their content.
         */
        class ViewHolder extends RecyclerView.ViewHolder {

            View mMainArea;
            ImageView mImageViewPhoto;
            TextView mTextView;
            ImageView mArrow;

            ViewHolder(View itemView) {
                super(itemView);
                mMainArea = itemView.findViewById(R.id.linear_layout_main_area);
                mImageViewPhoto = (ImageView) itemView.findViewById(R.id.image_view_photo);
                mTextView = (TextView) itemView.findViewById(R.id.text_view_text);
                mArrow = (ImageView) itemView.findViewById(R.id.image_view_arrow);
            }
        }
    }
}
