/*
 * Turns request failures into text and numbers for the UI and reports the device's network and SIM
 * country state. Only ApiExceptionWithMessage carries server details; any other throwable falls
 * back to a generic connection message or 0.
 */
package com.valvirex.gapplus.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.valvirex.gapplus.R;
import com.valvirex.gapplus.model.ApiError;
import com.valvirex.gapplus.network.ApiExceptionWithMessage;

import java.util.List;

public class NetworkUtil {

    public static String getErrorMessage(Context context, Throwable exeption){
        return exeption instanceof ApiExceptionWithMessage ? ((ApiExceptionWithMessage) exeption).getMessagesAsString()
                        : context.getString(R.string.check_internet_connection);
    }

    public static int getStatusCode(Context context, Throwable exeption){
        return exeption instanceof ApiExceptionWithMessage ? ((ApiExceptionWithMessage) exeption).getStatus()
                : 0;
    }

    /**
     * Takes the code of the first ApiError only; a null or empty list, or a throwable of another
     * type, gives 0.
     */
    public static int getCode(Context context, Throwable exeption){
        int code = 0;
        if (exeption instanceof ApiExceptionWithMessage) {
            List<ApiError> list = ((ApiExceptionWithMessage) exeption).getApiErrorList();
            if (list != null && !list.isEmpty())
                code  = list.get(0).getCode();
        }
        return code;
    }

    public static String getUserCountry(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The country comes from the inserted SIM, not from where the device currently is.
        return tm.getSimCountryIso();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A network that is still connecting counts as available, so a request made right away can
        // still fail.
        return (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting());
    }
}
