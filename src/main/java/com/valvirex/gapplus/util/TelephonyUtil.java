/*
 * Returns the SIM's ISO country code from the telephony service, or null when the device exposes
 * no telephony service.
 */
package com.valvirex.gapplus.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class TelephonyUtil {
    public static String getCountryIso(Context context) {
        String country = null;
        TelephonyManager telMgr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        if(telMgr != null) {
            country = telMgr.getSimCountryIso();
        }
        return country;
    }
}
