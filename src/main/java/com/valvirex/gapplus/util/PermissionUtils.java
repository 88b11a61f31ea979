/*
 * Runtime checks that either confirm a capability is available or start the system flow to obtain
 * it, returning false when the caller has to wait. On Android 6.0 (M) and later, the permission
 * checks ask the system to show its permission dialog. The answer arrives later in the activity's
 * permission-result callback, tagged with requestCode. The Play Services check shows a recovery
 * dialog or backs out of the screen. Whenever a method has to request or show something, it casts
 * the context to BaseActivity, so callers must pass an activity of that type.
 */
package com.valvirex.gapplus.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.valvirex.gapplus.ui.BaseActivity;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

public class PermissionUtils {

    public static boolean checkLocationPermissionGranted(Context context, int requestCode) {
        boolean granted = true;
        // Below M, dangerous permissions are granted at install time, so true is returned without
        // checking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    // The same request is issued whether or not a rationale is due, and no
                    // rationale UI is shown here.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(
                            (BaseActivity) context,
                            android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                        ActivityCompat.requestPermissions(
                                (BaseActivity) context,
                                new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                                requestCode);
                    } else {
                        ActivityCompat.requestPermissions(
                                (BaseActivity) context,
                                new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                                requestCode);
                    }
                }
                // False means the request is pending, not refused. The caller should act in its
                // result callback for requestCode.
                granted = false;
            }
        }
        return granted;
    }

    public static boolean checkCallPermissionGranted(Context context, int requestCode) {
        boolean granted = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(
                            (BaseActivity) context,
                            android.Manifest.permission.CALL_PHONE)) {
                        ActivityCompat.requestPermissions(
                                (BaseActivity) context,
                                new String[]{android.Manifest.permission.CALL_PHONE},
                                requestCode);
                    } else {
                        ActivityCompat.requestPermissions(
                                (BaseActivity) context,
                                new String[]{android.Manifest.permission.CALL_PHONE},
                                requestCode);
                    }
                    granted = false;
                }
            }
        }
        return granted;
    }

    public static boolean checkPlayServices(Context context, int requestCode) {
        boolean granted = true;
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        if (resultCode != ConnectionResult.SUCCESS) {
            // Recoverable codes, such as Play Services missing or outdated, get the library's
            // dialog, and its outcome returns through onActivityResult with requestCode. Any other
            // code leaves the screen through onBackPressed.
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, (BaseActivity) context, requestCode).show();
            } else {
                ((BaseActivity) context).onBackPressed();
            }
            granted = false;
        }
        return granted;
    }
}
