// Stand-in for Google Play services (common), which needs the Play services app that this
// machine lacks. It keeps only the members the app calls.
package com.google.android.gms.common;

/**
 * The outcome of connecting to the services; the stand-in only ever succeeds.
 */
public class ConnectionResult {

    public static final int SUCCESS = 0;
}
