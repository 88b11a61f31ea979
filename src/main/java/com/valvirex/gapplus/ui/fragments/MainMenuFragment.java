/*
 * Shows the app's main navigation menu as a full-screen translucent dialog over the current
 * activity. `onCreateView` picks the destination activities for this build and login state.
 * `onViewCreated` then pairs them by index with the localized menu names and fills the list. A
 * tapped row starts its activity for a result and usually closes the menu. The preferences screen
 * is the exception: the menu stays open with its content hidden until `onResume` shows it again. A
 * RESULT_OK result later closes the menu.
 */
package com.valvirex.gapplus.ui.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvirex.gapplus.GapApplication;
import com.valvirex.gapplus.R;
import com.valvirex.gapplus.ui.AddictRewardsActivity;
import com.valvirex.gapplus.ui.BaseActivity;
import com.valvirex.gapplus.ui.FeatureLockedActivity;
import com.valvirex.gapplus.ui.HomeActivity;
import com.valvirex.gapplus.ui.MessagesActivity;
import com.valvirex.gapplus.ui.OnlineStoreActivity;
import com.valvirex.gapplus.ui.PreferencesActivity;
import com.valvirex.gapplus.ui.RegistrationActivity;
import com.valvirex.gapplus.ui.RewardsActivity;
import com.valvirex.gapplus.ui.StoreLocatorActivity;
import com.valvirex.gapplus.ui.StyldByActivityOld;
import com.valvirex.gapplus.ui.WhatsNewActivity;
import com.valvirex.gapplus.ui.views.CrossButton;
import com.valvirex.gapplus.ui.views.CrossTextView;
import com.valvirex.gapplus.ui.views.RecyclerItemClickListener;
import com.valvirex.gapplus.util.PaperUtil;

import java.util.LinkedHashMap;
import java.util.Map;

public class MainMenuFragment extends DialogFragment {

    public static final String FROM_MAIN_MENU = "from_main_menu";
    public static final String FROM_PREFERENCES = "from_preferences";
    public static int REQUEST_CODE_MENU = 1112;

    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.button_sign_up)
    CrossButton mButtonSignUp;

    /**
     * Maps each menu label to its destination; the insertion order follows the label array.
     */
    private Map<String, Class> mNavMap = new LinkedHashMap<>();
    private Class[] mNavClass;
    private String[] mNavNames;


    public static MainMenuFragment newInstance() {

        MainMenuFragment fragment = new MainMenuFragment();

        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The enter and exit animations come from a style applied to the dialog window, which
        // exists by the time the activity is created.
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().getAttributes().windowAnimations = R.style.MainMenuAnimation;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main_menu, container, false);
        ButterKnife.bind(this, rootView);
        if (GapApplication.isUkBuild()) {
            // The order must match the `main_menu` string array entry for entry, because
            // `getNavigationMap` pairs them by index. The UK list has one extra entry for the
            // online store. When no user is logged in, both reward entries point to the
            // locked-feature screen.
            mNavClass = new Class[]{
                HomeActivity.class,
                PaperUtil.getAuthorizedUser() != null ?
                    RewardsActivity.class : FeatureLockedActivity.class,
                PaperUtil.getAuthorizedUser() != null ?
                    AddictRewardsActivity.class : FeatureLockedActivity.class,
                OnlineStoreActivity.class,
                MessagesActivity.class,
                WhatsNewActivity.class,
                StoreLocatorActivity.class,
                PreferencesActivity.class
            };
        } else {
            mNavClass = new Class[]{
                HomeActivity.class,
                PaperUtil.getAuthorizedUser() != null ?
                    RewardsActivity.class : FeatureLockedActivity.class,
                PaperUtil.getAuthorizedUser() != null ?
                    AddictRewardsActivity.class : FeatureLockedActivity.class,
                MessagesActivity.class,
                WhatsNewActivity.class,
                StoreLocatorActivity.class,
                PreferencesActivity.class
            };
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The names must be read before the map is built and the adapter is created; both depend
        // on them.
        mNavNames = getResources().getStringArray(R.array.main_menu);
        getNavigationMap();
        setRecyclerViewer();
    }

    private void setRecyclerViewer() {

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        RecyclerView.Adapter mAdapter = new MenuAdapter(mNavNames);
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.addOnItemTouchListener(
            new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Labels resolve through the map, so a duplicate label would send both rows to
                    // the last class stored under it.
                    Class currentNavClass = mNavMap.get(mNavNames[position]);
                    if (currentNavClass != null) {

                        // return back if the screen is the same
                        boolean isSame = currentNavClass.isInstance(getActivity());
                        // Tapping the entry for the screen already underneath just closes the menu
                        // without starting anything.
                        if (!isSame) {
                            // checking if it preferences screen
                            boolean isPreferences = isPreferencesScreen(currentNavClass);

                            Intent intent = new Intent(getActivity(), currentNavClass);
                            // This flag is true only when the menu sits over the home screen,
                            // while FROM_MAIN_MENU is always true.
                            intent.putExtra("isFromMainMenu", getActivity() instanceof HomeActivity);
                            intent.putExtra(FROM_MAIN_MENU, true);
                            MainMenuFragment.this.startActivityForResult(intent, REQUEST_CODE_MENU);
                            //setting animation
                            overrideTransition(currentNavClass);

                            // if preferences disable all elements and return
                            if (isPreferences) return;
                        }
                        dismiss();
                    }
                }
            })
        );
    }

    private void overrideTransition(Class currentNavClass) {
        // Destinations with no branch here, such as home, messages and the store locator, use the
        // default activity transition.
        if (currentNavClass.equals(RewardsActivity.class)) {
            getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
        } else if (currentNavClass.equals(OnlineStoreActivity.class)) {
            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        } else if (currentNavClass.equals(PreferencesActivity.class)) {
            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        } else if (currentNavClass.equals(FeatureLockedActivity.class)) {
            getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        } else if (currentNavClass.equals(WhatsNewActivity.class)) {
            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        } else if (currentNavClass.equals(StyldByActivityOld.class)) {
            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        }


    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // Results arrive here because the activity was started from the fragment rather than its
        // host.
        super.onActivityResult(requestCode, resultCode, data);
        //if came back from preferences into HomeActivity, reset its image background
        if (data != null
            && data.hasExtra(MainMenuFragment.FROM_PREFERENCES)
            && getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).setImageBackground(false);
        }
        // A result of RESULT_OK from the launched screen also closes the menu.
        if (REQUEST_CODE_MENU == requestCode && resultCode == Activity.RESULT_OK) {
            // This lets a launched screen close the menu by finishing with RESULT_OK.
            dismiss();
        }

    }

    private boolean isPreferencesScreen(Class currentNavClass) {
        boolean isPreferences = false;
        // The list and sign-up button are hidden so the menu stays open but shows nothing while
        // preferences is on top; `onResume` restores them.
        if (currentNavClass.equals(PreferencesActivity.class)) {
            // hide all
            mButtonSignUp.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
            isPreferences = true;
        }
        return isPreferences;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The sign-up button is restored only for logged-out users; the list is always restored.
        if (PaperUtil.getAuthorizedUser() == null) {
            mButtonSignUp.setVisibility(View.VISIBLE);
        }
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    private void getNavigationMap() {
        // This requires at least as many classes as names; any extra classes are simply ignored.
        for (int i = 0; i < mNavNames.length; i++) {
            mNavMap.put(mNavNames[i], mNavClass[i]);
        }
    }

    @OnClick(R.id.image_button_close)
    void close() {
        dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // On the way out, the host's logo is shown again, but only when the host is a
        // `BaseActivity`.
        if (getActivity() instanceof BaseActivity)
            ((BaseActivity) getActivity()).showLogo();
    }

    @OnClick(R.id.button_sign_up)
    void signUp() {
        // Registration opens over the menu, and the menu is not dismissed.
        RegistrationActivity.launch(getActivity());
        getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
    }

    /**
     * Lists the menu labels in array order, so a row's position is also the index into `mNavNames`
     * used by the click handler.
     */
    public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.ViewHolder> {
        private String[] items;

        MenuAdapter(String[] items) {
            this.items = items;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_menu, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.mTextView.setTextWithCross(items[position]);
        }

        @Override
        public int getItemCount() {
            return items.length;
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            RelativeLayout mContainer;
            CrossTextView mTextView;

            ViewHolder(View itemView) {
                super(itemView);
                mContainer = (RelativeLayout) itemView.findViewById(R.id.item_layout_container);
                mTextView = (CrossTextView) itemView.findViewById(R.id.text_view);
            }
        }
    }

}
