package net.zallevik.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Broadcast receiver for the Android boot completed event.
 *
 */
public class ZallevikBootCompletedReceiver extends BroadcastReceiver {

    /**
     * Currently does nothing.
     */
    @Override
    public void onReceive(Context context, final Intent intent) {
    }

}
