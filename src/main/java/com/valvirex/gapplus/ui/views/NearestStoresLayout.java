/*
 * Shows nearby stores in a RecyclerView under a NearestSearchLayout and switches between a
 * three-row compact list, a full-height expanded list and a full-screen search result list. init
 * inflates the layout, binds views and registers search-layout callbacks that drive those
 * switches. setupRecyclerView must run first to store the distance-keyed map and install the
 * layout manager, because the expand animation does nothing while no adapter is set. The callbacks
 * and the adapter share mIsExpanded, which the adapter reads to push the first row down by one
 * item height.
 */
package com.valvirex.gapplus.ui.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvirex.gapplus.R;
import com.valvirex.gapplus.model.db.Store;
import com.valvirex.gapplus.ui.StoreLocatorActivity;
import com.valvirex.gapplus.util.ScreenUtils;
import com.valvirex.gapplus.util.UnitsUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class NearestStoresLayout extends RelativeLayout {

    /**
     * Length in milliseconds of the height animation in animateExpandRecyclerView.
     */
    private static final int DURATION = 300;

    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @Bind(R.id.search_layout)
    NearestSearchLayout mSearchLayout;

    @Bind(R.id.linear_layout_back_area)
    View mBackArea;

    @Bind(R.id.text_view_no_stores)
    TextView mTextViewNoResult;

    /**
     * Read by the adapter when binding row 0: while true, that row gets a top margin of one item
     * height.
     */
    private boolean mIsExpanded;

    /**
     * Map passed to setupRecyclerView; the expand animation rebuilds its adapters from this map,
     * not from search results, and since keys are distances, two stores at an equal distance
     * cannot both be held.
     */
    private Map<Float, Store> mStoresDependDistance;

    /**
     * Set by setOnlySearchMode; while true, bound rows leave the distance text untouched.
     */
    private boolean mIsUserNotFind;

    private OnItemNearestListener mListener;

    public void setOnNearestStoreClickListener(OnItemNearestListener listener) {
        this.mListener = listener;
    }

    public NearestStoresLayout(Context context) {
        super(context);
        init();
    }

    public NearestStoresLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        View view = inflate(getContext(), R.layout.layout_nearest_stores, this);
        // Binding must happen before the listener below is registered, because the next statement
        // dereferences mSearchLayout.
        ButterKnife.bind(view, this);

        mSearchLayout.setOnSearchLayoutListener(new NearestSearchLayout.OnSearchLayoutListener() {
            @Override
            public void onMoreClick() {
                // Passes the state before toggling: if currently expanded the list shrinks to
                // three rows, otherwise it grows to screen height minus the search bar; the flag
                // flips even when the animation returns early for lack of an adapter.
                animateExpandRecyclerView(mIsExpanded);
                mIsExpanded = !mIsExpanded;
            }

            @Override
            public void onSearch(Map<Float, Store> storesDependDistance) {
                // Switches to the result view: back area shown, search bar hidden, translucent
                // white background, and the list stretched to fill the whole layout.
                mBackArea.setVisibility(VISIBLE);
                mSearchLayout.setVisibility(GONE);
                setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white_50overlay));
                RelativeLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT);
                mRecyclerView.setLayoutParams(params);
                // Set so the first result row is offset by one item height when bound.
                mIsExpanded = true;

                // With null or empty results the previous adapter stays in place and only the
                // no-result text becomes visible.
                if (storesDependDistance != null && !storesDependDistance.isEmpty()) {
                    // Full mode with search mode lists every store and gives the last row a bottom
                    // margin of bottom_button_height.
                    mRecyclerView.setAdapter(new RecyclerAdapter(storesDependDistance, true, true));
                }

                mTextViewNoResult.setVisibility(storesDependDistance != null && !storesDependDistance.isEmpty()
                        ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onCloseSearch() {
                // Cleared first, so rows bound by the compact adapter installed at the end of the
                // shrink animation get no top offset.
                mIsExpanded = false;
                animateExpandRecyclerView(true);
            }
        });
    }

    public void setOnlySearchMode() {
        // Also marks the user as not located, which keeps distance text out of rows bound
        // afterwards.
        mSearchLayout.showDismissSearch(mSearchLayout.getHeight(), ScreenUtils.getScreenHeight(getContext()), true);
        mIsUserNotFind = true;
    }

    @OnClick(R.id.button_back)
    void backToSearch() {
        // Undoes the visibility and background changes made in onSearch; the list's layout params,
        // adapter and mIsExpanded are left as they are.
        mBackArea.setVisibility(GONE);
        mSearchLayout.setVisibility(VISIBLE);
        setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
        mTextViewNoResult.setVisibility(GONE);
    }

    public void animateGone() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.left_translation_gone);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // no implementation needed
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The view is hidden only after the slide-out finishes, so the animation is seen
                // before it disappears.
                setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // no implementation needed
            }
        });
        startAnimation(animation);
    }

    public void animateVisible() {
        // Made visible before starting, since a GONE view is not drawn while the slide-in runs.
        setVisibility(VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.right_translation_visible);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // no implementation needed
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // no implementation needed
            }
        });
        startAnimation(animation);
    }

    /**
     * true animates to three item heights, e.g. a 56px item gives 168px. false animates to screen
     * height minus search bar height, e.g. 1920 - 300 = 1620px. Does nothing while no adapter is
     * set.
     */
    private void animateExpandRecyclerView(final boolean isExpanded) {
        if (mRecyclerView.getAdapter() != null) {
            // Starts from the list's current height, so a call made mid-animation continues from
            // wherever the list is.
            ValueAnimator slideAnimator = ValueAnimator.ofInt(mRecyclerView.getHeight(), isExpanded
                    ? ((RecyclerAdapter) mRecyclerView.getAdapter()).getItemHeight() * 3
                    : ScreenUtils.getScreenHeight(getContext()) - mSearchLayout.getHeight());

            slideAnimator.setDuration(DURATION);

            slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    // Writes each frame's value into the existing layout params, and requestLayout
                    // applies the new height.
                    mRecyclerView.getLayoutParams().height = (Integer) valueAnimator.getAnimatedValue();
                    mRecyclerView.requestLayout();
                }
            });

            slideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // When growing, the full-mode adapter is installed at the start, so every row
                    // is present while the list grows.
                    if (!isExpanded && mStoresDependDistance != null && !mStoresDependDistance.isEmpty()) {
                        mRecyclerView.setAdapter(new RecyclerAdapter(mStoresDependDistance, true, false));
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // When shrinking, the compact adapter is installed only at the end, so rows
                    // stay populated until the list reaches three rows.
                    if (isExpanded && mStoresDependDistance != null && !mStoresDependDistance.isEmpty()) {
                        mRecyclerView.setAdapter(new RecyclerAdapter(mStoresDependDistance, false, false));
                    }
                }
            });

            slideAnimator.start();
        }
    }

    public void setupRecyclerView(Map<Float, Store> storesDependDistance) {
        mStoresDependDistance = storesDependDistance;
        // The layout manager is installed on every call, even when the map is null or empty.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        if (storesDependDistance != null && !storesDependDistance.isEmpty()) {
            mRecyclerView.setAdapter(new RecyclerAdapter(storesDependDistance, false, false));
            // Height is fixed to three item heights, e.g. a 56px toolbar height gives 168px,
            // matching the compact row count.
            mRecyclerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                    ((RecyclerAdapter) mRecyclerView.getAdapter()).getItemHeight() * 3));
        }
    }

    public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder> {
        private boolean mIsFullMode;

        private boolean mIsSearchMode;

        private final int mItemHeight;

        private List<Store> mStores;

        private List<Float> mDistances;

        RecyclerAdapter(Map<Float, Store> storesDependDistance, boolean isFullMode, boolean isSearchMode) {
            // Row i pairs mStores.get(i) with mDistances.get(i), so both lists are taken from the
            // same map in its iteration order.
            this.mStores = new ArrayList<>(storesDependDistance.values());
            this.mDistances = new ArrayList<>(storesDependDistance.keySet());
            this.mIsFullMode = isFullMode;
            // Row height equals the activity's toolbar height; the cast throws ClassCastException
            // unless this layout's context is a StoreLocatorActivity.
            this.mItemHeight = ((StoreLocatorActivity) NearestStoresLayout.this.getContext()).getToolbarHeight();
            this.mIsSearchMode = isSearchMode;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_nearest_store, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // Captured so the click listener below reports the position this row was bound at.
            final int pos = holder.getAdapterPosition();

            // Top margin goes only on the first row while the layout is expanded; bottom margin
            // only on the last store in search mode, so that row clears the bottom button.
            holder.mParams.setMargins(0, holder.getAdapterPosition() == 0 && mIsExpanded ? mItemHeight : 0, 0,
                    mIsSearchMode && pos == mStores.size() - 1
                            ? NearestStoresLayout.this.getContext().getResources()
                                    .getDimensionPixelSize(R.dimen.bottom_button_height)
                            : 0);
            holder.mContainer.setLayoutParams(holder.mParams);

            // Any binding error is logged and swallowed, which can leave the row partly filled.
            try {
                final Store store = mStores.get(pos);
                holder.mTextViewName.setText(store.getName());
                holder.mTextViewAddress.setText(store.getAddress());
                if (!mIsUserNotFind) {
                    holder.mTextViewDistance.setTextWithCross(
                            UnitsUtils.formatDist(getContext(), mDistances.get(pos).floatValue()));
                }

                holder.mContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            // Reports the store and position captured at bind time, along with the
                            // tapped container.
                            mListener.onNearestStoreClick(store, v, pos);
                        }
                    }
                });
            } catch (Exception e) {
                Timber.e(e, "cannot bind view");
            }
        }

        @Override
        public int getItemCount() {
            // Compact mode reports three rows, or fewer when there are fewer stores.
            return mIsFullMode ? mStores.size() : Math.min(3, mStores.size());
        }

        /**
         * Used by the outer layout to size the list to three rows.
         */
        int getItemHeight() {
            return mItemHeight;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            CrossTextView mTextViewDistance;

            TextView mTextViewAddress;

            LinearLayout mContainer;

            TextView mTextViewName;

            FrameLayout.LayoutParams mParams;

            ViewHolder(View itemView) {
                super(itemView);
                this.mTextViewDistance = (CrossTextView) itemView.findViewById(R.id.text_view_distance);
                this.mTextViewAddress = (TextView) itemView.findViewById(R.id.text_view_address);
                this.mContainer = (LinearLayout) itemView.findViewById(R.id.expand_container);
                this.mTextViewName = (TextView) itemView.findViewById(R.id.text_view_name);

                // Each holder has its own params object, which onBindViewHolder edits and assigns
                // to this row's container.
                mParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, mItemHeight);
            }
        }
    }

    /**
     * Receives row taps with the store, the tapped container view and the row's adapter position
     * at bind time.
     */
    public interface OnItemNearestListener {
        void onNearestStoreClick(Store store, View v, int position);
    }
}
