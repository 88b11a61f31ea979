/*
 * Keeps date and time pattern strings together with one shared formatter per pattern, so callers
 * format and parse through the same static instances instead of building their own.
 */
package com.valvirex.gapplus.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateTimeUtils {
    public static final long MILLIS_18TH_OLD = 566092800000L;

    public static final String FORMAT_DD_MM_YYYY = "dd / MM / yyyy";
    public static final String FORMAT_DD_MM_YY = "dd/MM/yy";
    public static final String FORMAT_HH_MM_SS = "HH:mm";
    public static final String FORMAT_HH_MM = "HH:mm";
    public static final String FORMAT_DD_MM_YYYY_SERVER = "dd-MM-yyyy";
    public static final String FORMAT_YYYY_MM_DD_HH_MM_SS = "yyyy-MM-dd HH:mm:ss";

    /**
     * Each formatter is built once during class initialisation with the default locale of that
     * moment, so a later change of the default locale does not reach these instances.
     */
    public static DateFormat dateFORMAT_DD_MM_YYYY = new SimpleDateFormat(FORMAT_DD_MM_YYYY, Locale.getDefault());
    public static DateFormat dateFORMAT_DD_MM_YY = new SimpleDateFormat(FORMAT_DD_MM_YY, Locale.getDefault());
    public static DateFormat dateFORMAT_DD_MM_YYYY_SERVER = new SimpleDateFormat(FORMAT_DD_MM_YYYY_SERVER, Locale.getDefault());
    public static DateFormat dateFORMAT_HH_MM_SS = new SimpleDateFormat(FORMAT_HH_MM_SS, Locale.getDefault());
    public static DateFormat dateFORMAT_HH_MM = new SimpleDateFormat(FORMAT_HH_MM, Locale.getDefault());
    public static DateFormat dateFORMAT_YYYY_MM_DD_HH_MM_SS = new SimpleDateFormat(FORMAT_YYYY_MM_DD_HH_MM_SS, Locale.getDefault());

}
