/*
 * A panel of four switches, one per interest category, whose states are mirrored into a
 * FashionInterests object. init inflates layout_fashion_interest into this view and binds the
 * fields, so both constructors leave the switches ready. setFashionInterests loads a list into the
 * object and the switches, and the checked-change handler keeps the object in step as the user
 * toggles. getFashionInterestList builds its list from the switch states, not from the object.
 */
package com.valvirex.gapplus.ui.views;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;

import com.valvirex.gapplus.R;
import com.valvirex.gapplus.model.FashionInterests;

import java.util.List;

public class FashionsInterestLayout extends RelativeLayout {

    @Bind(R.id.switch_male_fashion)
    SwitchCompat mSwitchMaleFashion;

    @Bind(R.id.switch_female_fashion)
    SwitchCompat mSwitchFemaleFashion;

    @Bind(R.id.switch_baby_gap)
    SwitchCompat mSwitchBabyGap;

    @Bind(R.id.switch_gap_kids)
    SwitchCompat mSwitchGapKids;

    @Bind(R.id.expand_container)
    LinearLayout mContainer;

    /**
     * Starts as an empty FashionInterests; setFashionInterests replaces it.
     */
    private FashionInterests mFashionsInterests = new FashionInterests();

    public FashionsInterestLayout(Context context) {
        super(context);
        init();
    }

    public FashionsInterestLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        View view = inflate(getContext(), R.layout.layout_fashion_interest, this);
        // inflate with this as root returns this, so both arguments refer to this layout.
        ButterKnife.bind(view, this);
    }

    public void setFashionInterests(List<FashionInterests> fashionsInterests) {
        mFashionsInterests = FashionInterests.getFashionInterests(fashionsInterests);
        // setChecked calls the bound listener only when the state changes. That runs
        // onInterestChanges, which writes the same value back into mFashionsInterests.
        mSwitchFemaleFashion.setChecked(mFashionsInterests.isFemaleFashion());
        mSwitchMaleFashion.setChecked(mFashionsInterests.isMaleFashion());
        mSwitchBabyGap.setChecked(mFashionsInterests.isBabyGap());
        mSwitchGapKids.setChecked(mFashionsInterests.isGapKids());
    }

    public List<FashionInterests> getFashionInterestList() {
        // The arguments are in the order male, female, baby, kids; reordering them would mix up
        // categories.
        return FashionInterests.getInterestList(mSwitchMaleFashion.isChecked(), mSwitchFemaleFashion.isChecked(),
            mSwitchBabyGap.isChecked(), mSwitchGapKids.isChecked());
    }

    @OnCheckedChanged({R.id.switch_male_fashion, R.id.switch_female_fashion,
        R.id.switch_baby_gap, R.id.switch_gap_kids })
    void onInterestChanges(CompoundButton buttonView, boolean isChecked) {
        // Each switch id updates its own flag. Any other id is ignored.
        switch (buttonView.getId()) {
            case R.id.switch_male_fashion:
                mFashionsInterests.setIsMaleFashion(isChecked);
                break;
            case R.id.switch_female_fashion:
                mFashionsInterests.setIsFemaleFashion(isChecked);
                break;
            case R.id.switch_gap_kids:
                mFashionsInterests.setIsGapKids(isChecked);
                break;
            case R.id.switch_baby_gap:
                mFashionsInterests.setIsBabyGap(isChecked);
                break;
            default:
                break;
        }
    }
}
