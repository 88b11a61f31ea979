/*
 * A custom RelativeLayout panel that shows one store's name, address, distance, opening times and
 * departments, with call, route and close buttons. init inflates the layout into this view and
 * binds its children. setupStoreDetails then fills them from a Store and remembers it, and the
 * click handlers pass that store to the OnStoreDetailsListener set by the owner. Two inner
 * adapters feed the department and times lists, and animateVisible and animateGone slide the panel
 * in and out.
 */
package com.valvirex.gapplus.ui.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvirex.gapplus.R;
import com.valvirex.gapplus.model.db.Store;
import com.valvirex.gapplus.util.UnitsUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NearestDetailsLayout extends RelativeLayout {

    /**
     * Optional receiver of button clicks; each handler checks it for null, so clicks before it is
     * set do nothing.
     */
    private OnStoreDetailsListener mListener;

    @Bind(R.id.recycler_view_departments)
    RecyclerView mRecyclerViewDepartments;

    @Bind(R.id.recycler_view_times)
    RecyclerView mRecyclerViewTimes;

    @Bind(R.id.text_view_address)
    TextView mTextViewAddress;

    @Bind(R.id.text_view_distance)
    CrossTextView mTextViewDistance;

    @Bind(R.id.text_view_name)
    TextView mTextViewName;

    @Bind(R.id.department_container)
    LinearLayout mLayoutDepartmentContainer;

    @Bind(R.id.button_call)
    ImageButton mButtonCall;

    /**
     * Store last passed to setupStoreDetails; it stays null until then, so a call or route click
     * before the first setup hands null to the listener.
     */
    private Store mStore;

    public void setOnStoreDetailsListener(OnStoreDetailsListener listener) {
        mListener = listener;
    }

    /**
     * Callbacks the hosting screen implements; onRoute and onCall receive the store currently
     * shown.
     */
    public interface OnStoreDetailsListener {
        void onRoute(Store store);
        void onCall(Store store);
        void onDetailsClose();
    }

    public NearestDetailsLayout(Context context) {
        super(context);
        init();
    }

    public NearestDetailsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Passing this as the root attaches the inflated children to this layout, so view is this
        // layout itself and binding fills the fields above.
        View view = inflate(getContext(), R.layout.layout_nearest_details, this);
        ButterKnife.bind(this, view);
    }

    public void animateVisible() {
        // Visibility is set first so the slide-in animation is actually drawn.
        setVisibility(VISIBLE);
        startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.left_translation_visible));
    }

    public void animateGone() {
        // The panel stays visible while it slides out and turns GONE only when the animation ends;
        // setting GONE first would hide it at once.
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.right_translation_gone);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        startAnimation(animation);
    }

    @OnClick(R.id.button_call)
    void callStore() {
        if (mListener != null) {
            mListener.onCall(mStore);
        }
    }

    @OnClick(R.id.button_route)
    void routeStore() {
        if (mListener != null) {
            mListener.onRoute(mStore);
        }
    }

    @OnClick(R.id.image_view_close_details)
    void close() {
        if (mListener != null) {
            mListener.onDetailsClose();
        }
    }

    /**
     * May be called again for another store. The layout managers and the times adapter are
     * replaced on each call. The call button is hidden when the number is null or empty, and shown
     * otherwise.
     */
    public void setupStoreDetails(Store store, float distance) {
        mStore = store;
        mRecyclerViewDepartments.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerViewTimes.setLayoutManager(new LinearLayoutManager(getContext()));
        RecyclerTimesAdapter adapterTimes = new RecyclerTimesAdapter(store, getContext());
        mRecyclerViewTimes.setAdapter(adapterTimes);

        List<String> departments = getDepartmentsList(store);
        // When the store has no departments the container is hidden, and the departments list
        // keeps whatever adapter an earlier call set, out of sight.
        if (departments.size() == 0) {
            mLayoutDepartmentContainer.setVisibility(GONE);
        } else {
            mLayoutDepartmentContainer.setVisibility(VISIBLE);
            RecyclerDepartmentsAdapter adapter = new RecyclerDepartmentsAdapter(departments);
            mRecyclerViewDepartments.setAdapter(adapter);
        }

        // Both text views are switched to multi-line so long names and addresses wrap instead of
        // being cut to one line.
        mTextViewAddress.setSingleLine(false);
        mTextViewAddress.setText(store.getAddress());
        mTextViewName.setText(store.getName());
        mTextViewName.setSingleLine(false);
        mTextViewDistance.setTextWithCross(UnitsUtils.formatDist(getContext(), distance));
        if (TextUtils.isEmpty(store.getTelephoneNumber())) {
            mButtonCall.setVisibility(GONE);
        } else {
            mButtonCall.setVisibility(VISIBLE);
        }
    }

    /**
     * Maps the store's boolean department flags onto the names in R.array.departments_types by
     * index: entry i is kept when flag i is true, so names {"A","B","C"} with flags
     * {true,false,true} give [A, C]. The flag array must have at least as many entries as the
     * resource array, or the indexing fails.
     */
    private List<String> getDepartmentsList(Store store) {
        String[] departments = getContext().getResources().getStringArray(R.array.departments_types);
        List<String> list = new ArrayList<>();
        for (int i = 0; i < departments.length; i++) {
            if (store.getDepartments()[i]) {
                list.add(departments[i]);
            }
        }
        return list;
    }

    /**
     * Shows each department name with an icon chosen from that name; it holds the given list
     * itself rather than a copy.
     */
    public class RecyclerDepartmentsAdapter extends RecyclerView.Adapter<RecyclerDepartmentsAdapter.ViewHolder>  {

        private List<String> mDepartmentsList = new ArrayList<>();

        public RecyclerDepartmentsAdapter(List<String> departments) {
            mDepartmentsList = departments;
        }

        @Override
        public RecyclerDepartmentsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_department, parent, false);
            ViewHolder vh = new ViewHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(RecyclerDepartmentsAdapter.ViewHolder holder, int position) {
            holder.mTextView.setText(mDepartmentsList.get(position));
            holder.mImageView.setImageResource(getImageResId(mDepartmentsList.get(position)));
        }

        @Override
        public int getItemCount() {
            return mDepartmentsList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView mTextView;
            private ImageView mImageView;

            public ViewHolder(View v) {
                super(v);
                mTextView = (TextView) v.findViewById(R.id.text_view);
                mImageView = (ImageView) v.findViewById(R.id.image_view);
            }
        }

        /**
         * Names are matched case-insensitively, so "babygap" and "BabyGap" both get the BabyGap
         * icon; every other name falls back to the Gap icon.
         */
        private int getImageResId(String departName) {
            if (departName.equalsIgnoreCase("BabyGap")) {
                return R.drawable.icon_department_babygap;
            } else if (departName.equalsIgnoreCase("GapKids")) {
                return R.drawable.icon_department_gapkids;
            }
            return R.drawable.icon_department_gap;
        }
    }

    /**
     * Lists opening times, one row per entry of the map Store.getTimes returns, in that map's
     * iteration order; rows reuse the department item layout with its image hidden.
     */
    public class RecyclerTimesAdapter extends RecyclerView.Adapter<RecyclerTimesAdapter.ViewHolder>  {

        private Store store;
        private LinkedHashMap<String, String> timesMap;

        public RecyclerTimesAdapter(Store store, Context context) {
            super();
            this.store = store;
            // The times map is fetched once, when the adapter is built by setupStoreDetails.
            timesMap = store.getTimes(context);
        }

        // Shortens a run of days such as "Mon-Tue-Wed" to its first and last day, "Mon-Wed"
        private String getDayNames(String value) {
            int firstDash = value.indexOf("-");
            int lastDash = value.lastIndexOf("-");
            // With no dash both indexes are -1, and with a single dash they are equal, so such
            // values come back unchanged, as does a value starting with a dash; for "Mon-Tue-Wed"
            // firstDash is 3 and lastDash 7, giving "Mon" + "-Wed".
            if (firstDash == 0 || lastDash == firstDash) {
                return value;
            } else {
                String firstHalf = value.substring(0, firstDash);
                String secondHalf = value.substring(lastDash, value.length());
                return firstHalf + secondHalf;
            }
        }

        /**
         * Builds "days: hours" rows in map order; it is rebuilt in full on every bind, and its
         * size always equals timesMap.size(), which getItemCount reports.
         */
        private List<String> getTimesList() {
            List<String> list = new ArrayList<>();
            for (Map.Entry<String, String> entry : timesMap.entrySet()) {
                list.add(getDayNames(entry.getKey()) + ": " + entry.getValue());
            }
            return list;
        }

        @Override
        public RecyclerTimesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_department, parent, false);
            ViewHolder vh = new ViewHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(RecyclerTimesAdapter.ViewHolder holder, int position) {
            holder.mTextView.setText(getTimesList().get(position));
            // The item layout is shared with departments, so the icon is hidden for time rows.
            holder.mImageView.setVisibility(GONE);
        }

        @Override
        public int getItemCount() {
            return timesMap.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView mTextView;
            private ImageView mImageView;

            public ViewHolder(View v) {
                super(v);
                mTextView = (TextView) v.findViewById(R.id.text_view);
                mImageView = (ImageView) v.findViewById(R.id.image_view);
            }
        }
    }

}
