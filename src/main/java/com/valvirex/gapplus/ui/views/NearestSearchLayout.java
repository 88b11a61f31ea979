/*
 * A search panel that expands to full screen, takes a query and hands the owner a map of stores
 * keyed by distance. search and closeSearch animate the panel's height through showDismissSearch,
 * which also toggles the child views and the keyboard. The keyboard's search action filters the
 * stores read from "local_stores" by the text and geocodes the same text on a background
 * scheduler. On the main thread it then passes either a postcode-ordered map from
 * sortSearchByPostcode or the plain matches to OnSearchLayoutListener.onSearch. The host context
 * must be a StoreLocatorActivity, whose mUserPosition supplies the user's location.
 */
package com.valvirex.gapplus.ui.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvirex.gapplus.GapApplication;
import com.valvirex.gapplus.R;
import com.valvirex.gapplus.model.db.Store;
import com.valvirex.gapplus.ui.StoreLocatorActivity;
import com.valvirex.gapplus.util.MapUtils;
import com.valvirex.gapplus.util.PixelUtil;
import com.valvirex.gapplus.util.ScreenUtils;
import com.valvirex.gapplus.util.ViewsUtils;
import com.google.android.gms.maps.model.LatLng;

import io.paperdb.Paper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class NearestSearchLayout extends RelativeLayout {

    /**
     * Optional; when null, a search still filters but nothing is geocoded or reported, and
     * closeSearch only animates.
     */
    private OnSearchLayoutListener mListener;

    public void setOnSearchLayoutListener(OnSearchLayoutListener listener) {
        mListener = listener;
    }

    public interface OnSearchLayoutListener {
        void onCloseSearch();
        void onSearch(Map<Float, Store> searchData);
        void onMoreClick();
    }

    @Bind(R.id.layout_container)
    LinearLayout mLayoutContainer;

    @Bind(R.id.button_more)
    ImageButton mButtonMore;

    @Bind(R.id.edit_text_search)
    EditText mEditTextSearch;

    @Bind(R.id.image_button_close)
    ImageButton mImageButtonClose;

    @Bind(R.id.text_view_search_text)
    TextView mTextViewSearchText;

    /**
     * Layout-params height saved by showDismissSearch, used as the target height when closing.
     */
    private int mStartLayoutHeight;
    /**
     * Animation length in milliseconds for expanding and collapsing.
     */
    private static final int DURATION = 200;

    public NearestSearchLayout(Context context) {
        super(context);
        init();
    }

    public NearestSearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        View view = inflate(getContext(), R.layout.layout_nearest_search, this);
        // inflate with this as root returns this layout, so both arguments are the same object and
        // the fields above get filled.
        ButterKnife.bind(view, this);
        mEditTextSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the search action is handled; it returns true even for empty text,
                // consuming the action, while other actions return false so default handling runs.
                if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                    CharSequence text = v.getText();
                    if (!TextUtils.isEmpty(text)) {
                        final String origText = text.toString();
                        text = text.toString().toLowerCase();
                        final List<Store> storeList = Paper.book().read("local_stores");
                        final List<Store> findStoreList = new ArrayList<Store>();
                        for (Store store : storeList) {
                            // Only the name test strips trailing whitespace from the query;
                            // address, phone and postcode are matched against the lowercased text
                            // as typed, so "main " matches a name containing "main" but only an
                            // address containing "main " with the space.
                            if (store.getName().toLowerCase().contains(text.toString().replaceAll("\\s+$", "")) ||
                                    store.getAddress().toLowerCase().contains(text) ||
                                    store.getTelephoneNumber().toLowerCase().contains(text) ||
                                    store.getPostcode().toLowerCase().contains(text)) {
                                findStoreList.add(store);
                            }
                        }
                        if (mListener != null) {
                            // Geocoding runs off the main thread; the listener is called on the
                            // main thread once it answers.
                            ViewsUtils.hideKeyBoard(getContext());
                            Observable.fromCallable(new Callable<LatLng>() {
                                @Override
                                public LatLng call() {
                                    // The untrimmed, original-case query goes to the geocoder as a
                                    // place name; a null result selects the plain-match branch
                                    // below.
                                    return getLocationByZipcode(origText);
                                }
                            })
                                    .subscribeOn(GapApplication.get(getContext()).defaultSubscribeScheduler())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Action1<LatLng>() {
                                        @Override
                                        public void call(LatLng postcodeLatLng) {
                                            // findStoreList is never null, so this test depends
                                            // only on the geocoder: with a point, the matches come
                                            // first, ahead of the other stores ordered by distance
                                            // to that point.
                                            if (postcodeLatLng != null && findStoreList != null) {
                                                mListener.onSearch(sortSearchByPostcode(findStoreList, storeList, postcodeLatLng));
                                            } else {
                                                // Reached only when geocoding returned null, so the
                                                // ternaries resolve to findStoreList and
                                                // mUserPosition, giving just the matches, keyed by
                                                // MapUtils.getDistanceMap and ordered by key in the
                                                // TreeMap.
                                                mListener.onSearch(
                                                        new TreeMap<Float, Store>(
                                                                MapUtils.getDistanceMap(postcodeLatLng != null ? storeList : findStoreList,
                                                                        postcodeLatLng != null ? postcodeLatLng : ((StoreLocatorActivity) getContext()).mUserPosition)
                                                        )
                                                );
                                            }
                                        }
                                    });
                        }
                    }
                    handled = true;
                }
                return handled;
            }
        });
    }

    /**
     * Builds the result for a geocoded query: the matching stores first, in filter order, then
     * every other store ordered by closeness to postcodeLatLng. All keys come from the user's
     * position, so the map's iteration order, not its keys, carries the ranking. The matches are
     * removed from storeList, which changes the caller's list.
     */
    private Map<Float, Store> sortSearchByPostcode(List<Store> findStoreList, List<Store> storeList,
                                                                final LatLng postcodeLatLng) {
        for (Store store : findStoreList) {
            storeList.remove(store);
        }
        // Non-matching stores keyed through getDistanceMap from the user's position; this TreeMap
        // is only an intermediate, because the next step reorders its entries.
        Map<Float, Store> map = new TreeMap<Float, Store>(
                MapUtils.getDistanceMap(storeList,
                        ((StoreLocatorActivity) getContext()).mUserPosition)
        );

        List<Map.Entry<Float, Store> > list = new LinkedList<>(map.entrySet());

        // Sorting by distance to the geocoded point rather than by key puts stores near the
        // searched postcode first.
        Collections.sort(list, new Comparator<Map.Entry<Float, Store>>() {
            public int compare(Map.Entry<Float, Store> o1,
                               Map.Entry<Float, Store> o2) {
                return Float.compare(MapUtils.distance(postcodeLatLng, o1.getValue().getLatLngPoint()),
                        MapUtils.distance(postcodeLatLng, o2.getValue().getLatLngPoint()));
            }
        });

        // A LinkedHashMap keeps the sorted order on iteration, which a TreeMap keyed by user
        // distance would undo.
        LinkedHashMap<Float, Store> sortedMap = new LinkedHashMap<>();
        Iterator<Map.Entry<Float, Store>> it = list.iterator();
        while (it.hasNext()) {
            Map.Entry<Float, Store> entry = it.next();
            sortedMap.put(entry.getKey(), entry.getValue());
        }

        // Matching stores go first; the random offset keeps their distance keys distinct
        for (int i = 0; i < findStoreList.size(); i++) {
            // Inserting match i at index i keeps the matches in findStoreList order ahead of every
            // other entry.
            add(sortedMap, i,
                    (float) (MapUtils.distance(((StoreLocatorActivity) getContext()).mUserPosition,
                            findStoreList.get(i).getLatLngPoint()) + Math.random()),
                            findStoreList.get(i));
        }
        return sortedMap;
    }

    /**
     * Inserts key at position index of a LinkedHashMap. It collects the entries from index onward,
     * puts the new key at the end, then removes and re-puts each collected entry so it moves
     * behind it. For {a,b,c} with index 1 and key x, rest is [b,c]; the put gives a,b,c,x,
     * re-putting b gives a,c,x,b, then c gives a,x,b,c. The asserts run only with Java assertions
     * enabled; without them, an index at or past the size leaves rest empty and the entry is
     * simply appended.
     */
    public static <K, V> void add(LinkedHashMap<K, V> map, int index, K key, V value) {
        assert map != null;
        assert !map.containsKey(key);
        assert index >= 0 && index < map.size();
        int i = 0;
        final List<Map.Entry<K, V>> rest = new ArrayList<>();
        for (final Map.Entry<K, V> entry : map.entrySet()) {
            if (i++ >= index) {
                rest.add(entry);
            }
        }
        map.put(key, value);
        for (int j = 0; j < rest.size(); j++) {
            final Map.Entry<K, V> entry = rest.get(j);
            map.remove(entry.getKey());
            map.put(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Animates this layout's and the container's height together from startHeight to
     * destinationHeight. isShow picks the expanded state (search text, field and close button
     * shown, more button hidden, 150 dp top padding, white_85overlay background) or the collapsed
     * one. Views switch at the start of the animation, and the keyboard opens or closes at the
     * end.
     */
    public void showDismissSearch(int startHeight, int destinationHeight, final boolean isShow) {
        // closeSearch reads this field as its argument before this line overwrites it, so closing
        // returns to the height saved when the panel last opened.
        mStartLayoutHeight = getLayoutParams().height;
        ValueAnimator valueAnimator = ValueAnimator.ofInt(startHeight, destinationHeight);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value = (Integer) animation.getAnimatedValue();
                // Each frame sets the height on both this layout and its container and requests
                // layout, so the two grow and shrink together.
                getLayoutParams().height = value.intValue();
                requestLayout();
                mLayoutContainer.getLayoutParams().height = value.intValue();
                mLayoutContainer.requestLayout();
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mTextViewSearchText.setVisibility(isShow ? VISIBLE : GONE);
                mButtonMore.setVisibility(isShow ? GONE : VISIBLE);
                mEditTextSearch.setVisibility(isShow ? VISIBLE : GONE);
                mLayoutContainer.setPadding(0,
                        isShow ? PixelUtil.dpToPx(getContext(), 150) : 0 , 0, 0);
                mLayoutContainer.setBackgroundColor(ContextCompat
                        .getColor(getContext(), isShow ? R.color.white_85overlay : android.R.color.white));
                mImageButtonClose.setVisibility(isShow ? VISIBLE : GONE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (isShow) {
                    // Focus and keyboard are handled at the end, after the field was made visible
                    // at the start.
                    mEditTextSearch.requestFocus();
                    ViewsUtils.openKeyboard(getContext(),
                            mEditTextSearch);
                } else {
                    ViewsUtils.hideKeyboardWithView(getContext(),
                            mEditTextSearch);
                }
            }
        });
        valueAnimator.setDuration(DURATION);
        valueAnimator.start();
    }

    /**
     * Blocking Geocoder lookup of the first match for the text; it returns null when nothing
     * matches or an IOException occurs, and the caller treats null as no postcode found.
     */
    private LatLng getLocationByZipcode(String strAddress){
        Geocoder coder = new Geocoder(getContext(), Locale.getDefault());
        List<Address> address;
        LatLng latLngPoint = null;
        try {
            address = coder.getFromLocationName(strAddress,1);
            if (address == null || address.isEmpty()) {
                return null;
            }
            Address location=address.get(0);
            latLngPoint = new LatLng(location.getLatitude(), location.getLongitude());
        } catch (IOException e) {
        }
        return latLngPoint;
    }

    @OnClick(R.id.button_search)
    void search() {
        // Expands from the current height to the full screen height reported by ScreenUtils.
        showDismissSearch(getHeight(),
                ScreenUtils.getScreenHeight(getContext()), true);
    }

    @OnClick(R.id.image_button_close) void closeSearch() {
        showDismissSearch(getHeight(),
                mStartLayoutHeight, false);
        if (mListener != null) {
            mListener.onCloseSearch();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Every change to VISIBLE also opens the keyboard for the search field.
        if (visibility == VISIBLE) {
            ViewsUtils.openKeyboard(getContext(), mEditTextSearch);
        }
    }

    @OnClick(R.id.button_more) void more() {
        if (mListener != null) {
            mListener.onMoreClick();
        }
    }

}
