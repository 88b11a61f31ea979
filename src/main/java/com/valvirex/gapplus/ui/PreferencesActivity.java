/*
 * Binds three section views, fills them from mAuthorizedUser in onCreate, and on save gathers them
 * back into one profile written to Paper. With no member, the sections get null user data, null
 * interests and opt-in off. Back leaves without setting a result.
 */
package com.valvirex.gapplus.ui;

import android.content.Intent;
import android.os.Bundle;

import butterknife.Bind;
import butterknife.OnClick;

import com.valvirex.gapplus.R;
import com.valvirex.gapplus.model.AuthorizedUser;
import com.valvirex.gapplus.ui.fragments.MainMenuFragment;
import com.valvirex.gapplus.ui.views.FashionsInterestLayout;
import com.valvirex.gapplus.ui.views.MarketingPreferencesLayout;
import com.valvirex.gapplus.ui.views.ProfileLayout;
import com.valvirex.gapplus.util.PaperUtil;
import com.valvirex.gapplus.util.ViewsUtils;

import io.paperdb.Paper;

/**
 * The member's profile, fashion interests and marketing preferences, filled from the stored
 * member. Save keeps the changes for the member and answers the menu with FROM_PREFERENCES, so
 * Home redraws its background for the gender.
 */
public class PreferencesActivity extends BaseActivity {

    @Bind(R.id.profile_layout)
    ProfileLayout mProfileLayout;
    @Bind(R.id.fashion_interest_layout)
    FashionsInterestLayout mFashionsInterestLayout;
    @Bind(R.id.marketing_preferences_layout)
    MarketingPreferencesLayout mMarketingPreferencesLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preferences);
        mProfileLayout.fillUserData(mAuthorizedUser);
        mFashionsInterestLayout.setFashionInterests(mAuthorizedUser == null ? null : mAuthorizedUser.getInterests());
        mMarketingPreferencesLayout.setMarketingPreferences(mAuthorizedUser != null && mAuthorizedUser.isOptinpgap());
    }

    @OnClick(R.id.button_save)
    void save() {
        // A guest has no member to keep the preferences for.
        if (mAuthorizedUser == null) {
            finish();
            return;
        }
        // An invalid profile stops the save with a dialog and keeps the screen open, so nothing is
        // written.
        if (!mProfileLayout.isUserFieldsValid()) {
            ViewsUtils.showErrorDialog(getActivity(), getString(R.string.preferences_check_fields));
            return;
        }
        // The profile section's user is the base object. Interests and opt-in from the other two
        // sections are laid over it, and then the whole object replaces the stored member.
        AuthorizedUser user = mProfileLayout.getEditableUser();
        user.setInterests(mFashionsInterestLayout.getFashionInterestList());
        user.setOptinpgapBool(mMarketingPreferencesLayout.getOptingap());
        // Paper writes synchronously, so the new profile is stored before the caller receives the
        // result below.
        Paper.book().write(PaperUtil.USER, user);

        Intent result = new Intent();
        result.putExtra(MainMenuFragment.FROM_PREFERENCES, true);
        // RESULT_OK is set only on this path. The guest exit and the back button leave the
        // activity's default canceled result.
        setResult(RESULT_OK, result);
        finish();
    }

    @OnClick(R.id.button_back)
    void close() {
        onBackPressed();
    }
}
