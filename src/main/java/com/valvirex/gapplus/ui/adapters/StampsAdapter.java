/*
 * Shows a loyalty stamp card as a grid of stamp slots, fed by `updateStamps`, which sets the mode
 * and copies the caller's list before asking the grid to redraw. In normal mode there are always
 * six slots. Filled slots show each stamp's style, the first empty slot gets an add button that
 * calls the listener, and slot 5 is labelled free. In expired mode there is one slot per stamp,
 * showing its expiry. `getView` resets every view property it touches, because recycled rows carry
 * over state from their previous position.
 */
package com.valvirex.gapplus.ui.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvirex.gapplus.GapApplication;
import com.valvirex.gapplus.R;
import com.valvirex.gapplus.model.StampData;

import java.util.ArrayList;
import java.util.List;

public final class StampsAdapter extends BaseAdapter implements View.OnClickListener {

    private List<StampData> dataList = new ArrayList<>();

    /**
     * Backgrounds for empty slots in normal mode, indexed by position, so there must be one entry
     * for each of the six slots.
     */
    private final int[] stampBgListRes = new int[]{
        R.drawable.bitmap1,
        R.drawable.bitmap3,
        R.drawable.bitmap2,
        R.drawable.bitmap,
        R.drawable.bitmap5,
        R.drawable.bitmap4
    };
    private OnAddReceiptClickListener mListener;

    public StampsAdapter(Context ctx, OnAddReceiptClickListener listener) {
        mInflater = LayoutInflater.from(ctx);
        mListener = listener;
        // The free label is larger on UK builds: 22 versus 18.
        freeTextSize = GapApplication.isUkBuild() ? 22f : 18f;
    }

    private boolean isExpiredMode;
    private final LayoutInflater mInflater;
    private final float freeTextSize;

    @Override
    public void onClick(View view) {
        if (mListener != null) mListener.onAddReceiptClick();
    }

    public interface OnAddReceiptClickListener {
        void onAddReceiptClick();
    }

    @Override
    public int getCount() {
        // Normal mode reports six slots even when there are fewer or more stamps; with 8 stamps
        // only the first six are shown, and with 0 stamps all six are empty.
        return isExpiredMode ? dataList.size() : 6;
    }

    @Override
    public StampData getItem(int position) {
        // Empty slots in normal mode have no item, so callers get null instead of an index error.
        if (position >= dataList.size()) {
            return null;
        } else {
            return dataList.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        StampData stamp = getStamp(position);
        View rowView = convertView;

        if (convertView == null) {
            rowView = mInflater.inflate(R.layout.item_stamp, parent, false);
        }

        TextView tvBody = (TextView) rowView.findViewById(R.id.stamp_body);
        TextView tvDetail = (TextView) rowView.findViewById(R.id.stamp_detail);
        ImageView ivStamp = (ImageView) rowView.findViewById(R.id.stampBg);

        if (stamp != null) {
            if (isExpiredMode) {
                tvDetail.setText(stamp.expiry);
                ivStamp.setBackgroundResource(R.drawable.ic_expired_copy_2);
            } else {
                tvDetail.setText(stamp.style);
                ivStamp.setBackgroundResource(R.drawable.bitmap6);
            }
        } else {
            tvDetail.setText(null);
            // Only reached in normal mode, where the position is 0 to 5, within the six-entry
            // array.
            ivStamp.setBackgroundResource(stampBgListRes[position]);
        }

        // The image and click listener are cleared first so that a recycled view that held the add
        // button does not keep it.
        ivStamp.setImageDrawable(null);
        ivStamp.setOnClickListener(null);
        // Only the first empty slot gets the add button, and only while fewer than five stamps
        // exist. With 3 stamps, position 3 gets it. With 5 stamps none does, so the free slot
        // never becomes tappable.
        if (!isExpiredMode && dataList != null && dataList.size() < 5 && position == dataList.size()) {
            ivStamp.setImageResource(R.drawable.ic_add_circle_blue_32dp);
            ivStamp.setOnClickListener(this);
        }

        if (position == 5 && !isExpiredMode) {
            tvBody.setText(R.string.free);
            tvBody.setTextSize(freeTextSize);
            tvBody.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.united_nations_blue));
        } else {
            tvBody.setText(null);
            tvBody.setTextSize(40);
            tvBody.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.white_85overlay));
        }

        ViewGroup.LayoutParams params = rowView.getLayoutParams();
        int parentHeight = parent.getMeasuredHeight();
        // Each row is half the grid's measured height, giving two rows; a 600 px grid gives 300 px
        // rows, and an unmeasured grid gives 0.
        int calculatedHeight = parentHeight / 2;
        params.height = calculatedHeight;
        rowView.setLayoutParams(params);

        return rowView;
    }

    private StampData getStamp(int position) {
        return dataList != null && dataList.size()>position ? dataList.get(position) : null;
    }

    public void updateStamps(List<StampData> stamps, boolean isExpired) {

        // The mode is set before the list changes so that the redraw uses the new count rule.
        isExpiredMode = isExpired;

        dataList.clear();
        // Null input empties the card rather than failing.
        if (stamps != null) {
            dataList.addAll(stamps);
        }

        notifyDataSetChanged();
    }
}
