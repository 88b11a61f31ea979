package com.valvirex.gapplus.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.widget.ImageButton;

import butterknife.Bind;
import butterknife.OnClick;

import com.valvirex.gapplus.R;

/**
 * Explains the Denim Addict programme. Opened from Home's banner, its back button shows the home
 * icon, as on the other screens opened from the menu.
 */
public class AddictAboutActivity extends BaseActivity {

    @Bind(R.id.button_back)
    ImageButton backButton;

    public static void launch(Context context, boolean isFromMainMenu) {
        Intent intent = new Intent(context, AddictAboutActivity.class);
        intent.putExtra(IS_FROM_MAIN_MENU, isFromMainMenu);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addict_about);
        if (isFromMainMenu) {
            backButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_home));
        }
    }

    @OnClick(R.id.button_back)
    void close() {
        onBackPressed();
    }
}
