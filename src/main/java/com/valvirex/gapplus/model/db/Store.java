/*
 * Holds one store's record as read from JSON by Gson, using the keys in each field's
 * SerializedName, and turns its raw per-day opening and closing strings into display text. The
 * Monday to Friday getters parse each pair with DateTimeUtils.dateFORMAT_HH_MM_SS, re-emit it with
 * dateFORMAT_HH_MM as "start - end", and give null when parsing fails. The Saturday and Sunday
 * getters return the localized closed string instead. getTimes builds an ordered map from day
 * label to hours out of those getters, merging runs of neighbouring days with equal text.
 * getDepartments reads the department flags under a build-dependent rule, and equality rests on
 * store code plus coordinates.
 */
package com.valvirex.gapplus.model.db;

import android.content.Context;

import com.valvirex.gapplus.GapApplication;
import com.valvirex.gapplus.R;
import com.valvirex.gapplus.util.DateTimeUtils;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/**
 * Gson fills the fields by their SerializedName keys, while the setters let other code build or
 * patch the same record by hand.
 */
public class Store {
    @SerializedName("RS_STDCC_CountryCode")
    private String countryCode;

    @SerializedName("StoreCode")
    private String storeCode;

    @SerializedName("RS_City")
    private String city;

    @SerializedName("RS_StoreName")
    private String name;

    /**
     * Kept as raw strings and only passed through getters and setters; getTimes does not read
     * either closed flag.
     */
    @SerializedName("RS_Closed")
    private String closed;

    @SerializedName("ClosedOnSunday")
    private String closedOnSunday;

    @SerializedName("RS_Address")
    private String address;

    @SerializedName("RS_PostCode")
    private String postcode;

    @SerializedName("RS_TelephoneNumber")
    private String telephoneNumber;

    /**
     * Department flags are compared only against "1" and "-1" in getDepartments, so any other
     * value, such as "0", reads as false there.
     */
    @SerializedName("RS_BabyGap")
    private String babyGap;

    @SerializedName("RS_Gap")
    private String gap;

    @SerializedName("RS_GapKids")
    private String gapKids;

    /**
     * A primitive double, so a record without this key keeps 0.0; both coordinates feed equals,
     * hashCode and getLatLngPoint.
     */
    @SerializedName("RS_Latitude")
    private double latitude;

    @SerializedName("RS_Longitude")
    private double longitude;

    //region monday
    @SerializedName("RS_MondayOpeningTime")
    private String mondayOpen;
    /**
     * Each day has an opening and a closing string, always consumed as a pair by that day's
     * getter; both must parse for a range to be produced.
     */
    @SerializedName("RS_MondayClosingTime")
    private String mondayClose;
    //endregion

    //region tuesday
    @SerializedName("RS_TuesdayOpeningTime")
    private String tuesdayOpen;
    @SerializedName("RS_TuesdayClosingTime")
    private String tuesdayClose;
    //endregion

    //region wednesday
    @SerializedName("RS_WednesdayOpeningTime")
    private String wednesdayOpen;
    @SerializedName("RS_WednesdayClosingTime")
    private String wednesdayClose;
    //endregion

    //region thursday
    @SerializedName("RS_ThursdayOpeningTime")
    private String thursdayOpen;
    @SerializedName("RS_ThursdayClosingTime")
    private String thursdayClose;
    //endregion

    //region friday
    @SerializedName("RS_FridayOpeningTime")
    private String fridayOpen;
    @SerializedName("RS_FridayClosingTime")
    private String fridayClose;
    //endregion

    //region saturday
    @SerializedName("RS_SaturdayOpeningTime")
    private String saturdayOpen;
    @SerializedName("RS_SaturdayClosingTime")
    private String saturdayClose;
    //endregion

    //region sunday
    @SerializedName("RS_SundayOpeningTime")
    private String sundayOpen;
    @SerializedName("RS_SundayClosingTime")
    private String sundayClose;
    //endregion

    public void setStoreCode(String storeCode) {
        this.storeCode = storeCode;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public void setTelephoneNumber(String telephoneNumber) {
        this.telephoneNumber = telephoneNumber;
    }

    public String getBabyGap() {
        return babyGap;
    }

    public String getCity() {
        return city;
    }

    public String getGapKids() {
        return gapKids;
    }

    public String getClosedOnSunday() { return closedOnSunday; }

    public String getClosed() { return closed; }

    public void setBabyGap(String babyGap) {
        this.babyGap = babyGap;
    }

    public void setGap(String gap) {
        this.gap = gap;
    }

    public void setGapKids(String gapKids) {
        this.gapKids = gapKids;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getStoreCode() {
        return storeCode;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getPostcode() {
        return postcode;
    }

    public String getTelephoneNumber() {
        return telephoneNumber;
    }

    public String getGap() {
        return gap;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * The two values are parsed and then reformatted with the shorter formatter, and the results
     * are joined with " - ".
     */
    public String getMonday() {
        String timeString = null;

        try {
            Date startDate = DateTimeUtils.dateFORMAT_HH_MM_SS.parse(getMondayOpen());
            Date endDate = DateTimeUtils.dateFORMAT_HH_MM_SS.parse(getMondayClose());

            String startTimeText = DateTimeUtils.dateFORMAT_HH_MM.format(startDate);
            String endTimeText = DateTimeUtils.dateFORMAT_HH_MM.format(endDate);
            timeString = startTimeText + " - " + endTimeText;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return timeString;
    }

    /**
     * Same steps as getMonday, applied to Tuesday's pair.
     */
    public String getTuesday() {
        String timeString = null;

        try {
            Date startDate = DateTimeUtils.dateFORMAT_HH_MM_SS.parse(getTuesdayOpen());
            Date endDate = DateTimeUtils.dateFORMAT_HH_MM_SS.parse(getTuesdayClose());

            String startTimeText = DateTimeUtils.dateFORMAT_HH_MM.format(startDate);
            String endTimeText = DateTimeUtils.dateFORMAT_HH_MM.format(endDate);
            timeString = startTimeText + " - " + endTimeText;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return timeString;
    }

    /**
     * Same steps as getMonday, applied to Wednesday's pair.
     */
    public String getWednesday() {
        String timeString = null;

        try {
            Date startDate = DateTimeUtils.dateFORMAT_HH_MM_SS.parse(getWednesdayOpen());
            Date endDate = DateTimeUtils.dateFORMAT_HH_MM_SS.parse(getWednesdayClose());

            String startTimeText = DateTimeUtils.dateFORMAT_HH_MM.format(startDate);
            String endTimeText = DateTimeUtils.dateFORMAT_HH_MM.format(endDate);
            timeString = startTimeText + " - " + endTimeText;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return timeString;
    }

    /**
     * Same steps as getMonday, applied to Thursday's pair.
     */
    public String getThursday() {
        String timeString = null;

        try {
            Date startDate = DateTimeUtils.dateFORMAT_HH_MM_SS.parse(getThursdayOpen());
            Date endDate = DateTimeUtils.dateFORMAT_HH_MM_SS.parse(getThursdayClose());

            String startTimeText = DateTimeUtils.dateFORMAT_HH_MM.format(startDate);
            String endTimeText = DateTimeUtils.dateFORMAT_HH_MM.format(endDate);
            timeString = startTimeText + " - " + endTimeText;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return timeString;
    }

    /**
     * Same steps as getMonday, applied to Friday's pair.
     */
    public String getFriday() {
        String timeString = null;

        try {
            Date startDate = DateTimeUtils.dateFORMAT_HH_MM_SS.parse(getFridayOpen());
            Date endDate = DateTimeUtils.dateFORMAT_HH_MM_SS.parse(getFridayClose());

            String startTimeText = DateTimeUtils.dateFORMAT_HH_MM.format(startDate);
            String endTimeText = DateTimeUtils.dateFORMAT_HH_MM.format(endDate);
            timeString = startTimeText + " - " + endTimeText;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return timeString;
    }


    /**
     * Takes a Context only to resolve R.string.closed, which it returns for a closed or
     * unparseable Saturday, so it never returns null through the ParseException path.
     */
    public String getSaturday(Context context) {
        String timeString = null;

        try {
            // Only the opening value is checked: any opening string containing 00:00:00 marks the
            // day closed, whatever the closing time holds.
            if (getSaturdayOpen().contains("00:00:00"))
                timeString = context.getString(R.string.closed);
            else {
                Date startDate = DateTimeUtils.dateFORMAT_HH_MM_SS.parse(getSaturdayOpen());
                Date endDate = DateTimeUtils.dateFORMAT_HH_MM_SS.parse(getSaturdayClose());

                String startTimeText = DateTimeUtils.dateFORMAT_HH_MM.format(startDate);
                String endTimeText = DateTimeUtils.dateFORMAT_HH_MM.format(endDate);
                timeString = startTimeText + " - " + endTimeText;
            }
        } catch (ParseException e) {
            // Unlike the weekday getters, a parse failure here is shown as closed rather than
            // returned as null.
            timeString = context.getString(R.string.closed);
            e.printStackTrace();
        }

        return timeString;
    }

    /**
     * Mirrors getSaturday for Sunday's pair, using the same 00:00:00 check and the same closed
     * fallback.
     */
    public String getSunday(Context context) {
        String timeString = null;

        try {
            if (getSundayOpen().contains("00:00:00"))
                timeString = context.getString(R.string.closed);
            else {
                Date startDate = DateTimeUtils.dateFORMAT_HH_MM_SS.parse(getSundayOpen());
                Date endDate = DateTimeUtils.dateFORMAT_HH_MM_SS.parse(getSundayClose());

                String startTimeText = DateTimeUtils.dateFORMAT_HH_MM.format(startDate);
                String endTimeText = DateTimeUtils.dateFORMAT_HH_MM.format(endDate);
                timeString = startTimeText + " - " + endTimeText;
            }
        } catch (ParseException e) {
            timeString = context.getString(R.string.closed);
            e.printStackTrace();
        }

        return timeString;
    }

    public String getCountryCode( ) {
        return countryCode;
    }

    public void setMondayOpen( String mondayOpen ) {
        this.mondayOpen = mondayOpen;
    }

    public void setTuesdayOpen( String tuesdayOpen ) {
        this.tuesdayOpen = tuesdayOpen;
    }

    public void setWednesdayOpen( String wednesdayOpen ) {
        this.wednesdayOpen = wednesdayOpen;
    }

    public void setThursdayOpen( String thursdayOpen ) {
        this.thursdayOpen = thursdayOpen;
    }

    public void setFridayOpen( String fridayOpen ) {
        this.fridayOpen = fridayOpen;
    }

    public void setSaturdayOpen( String saturdayOpen ) {
        this.saturdayOpen = saturdayOpen;
    }

    public void setSundayOpen( String sundayOpen ) {
        this.sundayOpen = sundayOpen;
    }

    public void setMondayClose( String mondayClose ) {
        this.mondayClose = mondayClose;
    }

    public void setTuesdayClose( String tuesdayClose ) {
        this.tuesdayClose = tuesdayClose;
    }

    public void setWednesdayClose( String wednesdayClose ) {
        this.wednesdayClose = wednesdayClose;
    }

    public void setThursdayClose( String thursdayClose ) {
        this.thursdayClose = thursdayClose;
    }

    public void setFridayClose( String fridayClose ) {
        this.fridayClose = fridayClose;
    }

    public void setSaturdayClose( String saturdayClose ) {
        this.saturdayClose = saturdayClose;
    }

    public void setSundayClose( String sundayClose ) {
        this.sundayClose = sundayClose;
    }

    public String getMondayOpen( ) {
        return mondayOpen;
    }

    public String getTuesdayOpen( ) {
        return tuesdayOpen;
    }

    public String getWednesdayOpen( ) {
        return wednesdayOpen;
    }

    public String getThursdayOpen( ) {
        return thursdayOpen;
    }

    public String getFridayOpen( ) {
        return fridayOpen;
    }

    public String getSaturdayOpen( ) {
        return saturdayOpen;
    }

    public String getSundayOpen( ) {
        return sundayOpen;
    }

    public String getMondayClose( ) {
        return mondayClose;
    }

    public String getTuesdayClose( ) {
        return tuesdayClose;
    }

    public String getWednesdayClose( ) {
        return wednesdayClose;
    }

    public String getThursdayClose( ) {
        return thursdayClose;
    }

    public String getFridayClose( ) {
        return fridayClose;
    }

    public String getSaturdayClose( ) {
        return saturdayClose;
    }

    public String getSundayClose( ) {
        return sundayClose;
    }

    /**
     * A new LatLng is built on each call from the stored coordinates.
     */
    public LatLng getLatLngPoint() {
        return new LatLng(getLatitude(), getLongitude());
    }

    public void setClosedOnSunday(String closedOnSunday) {
        this.closedOnSunday = closedOnSunday;
    }

    public void setClosed(String closed) { this.closed = closed; }


    /**
     * LinkedHashMap needed because it retains order of insertion
     */
    public LinkedHashMap<String, String> getTimes(Context context) {
        // The closed text is resolved once here; it replaces weekday nulls, and the weekend
        // getters' results are compared against it to decide which days to append.
        String closed = context.getString(R.string.closed);

        List<String> times;

        {
            // The Monday to Friday order here must match the key order built below, because the
            // two lists are paired by index.
            times = new ArrayList<>(Arrays.asList(getMonday(), getTuesday(), getWednesday(), getThursday(), getFriday()));
            // A weekday whose hours fail to parse (its getter gives null) is shown as closed, as a
            // weekend day is.
            Collections.replaceAll(times, null, closed);
            // Saturday is appended only when open, and Sunday is considered only after an open
            // Saturday, so times ends with 5, 6 or 7 entries and its size tells which weekend days
            // were skipped.
            if (!closed.equals(getSaturday(context))) {
                times.add(getSaturday(context));
                if (!closed.equals(getSunday(context)))
                    times.add(getSunday(context));
            }
        }

        List<String> keys;

        // Day labels come from the short weekday names of Locale.FRANCE, Locale.ITALY or the
        // device default, chosen by the country type.
        switch (GapApplication.getCountryType()) {
            case FRANCE:
                keys = new ArrayList<>(Arrays.asList(DateFormatSymbols.getInstance(Locale.FRANCE).getShortWeekdays()));
                break;
            case ITALY:
                keys = new ArrayList<>(Arrays.asList(DateFormatSymbols.getInstance(Locale.ITALY).getShortWeekdays()));
                break;
            default:
                keys = new ArrayList<>(Arrays.asList(DateFormatSymbols.getInstance().getShortWeekdays()));
                break;
        }

        //removing empty first element
        keys.remove(0);

        //saving saturday and sunday in case it's needed
        String saturday = keys.get(keys.size() - 1);
        // After the empty slot is dropped, the list runs Sunday to Saturday, following Calendar's
        // numbering, so the last entry is Saturday and index 0 is Sunday.
        String sunday = keys.get(0);

        //moving Sunday from the first place to the last
        keys.add(keys.get(0));
        // After this rotation keys runs Monday to Sunday, lining up with times index for index.
        keys.remove(0);

        LinkedHashMap<String, String> map = new LinkedHashMap<>();

        {
            // temp holds the previous day's hours and compositeKey the key they were stored under;
            // starting both at "" means the first day merges only if its value is itself empty.
            String temp = "";
            String compositeKey = "";

            for (int index = 0; index < times.size(); index++) {

                String key = keys.get(index);
                String value = times.get(index);

                // With equal hours on Monday to Friday and an English locale, the keys grow Mon,
                // Mon-Tue, Mon-Tue-Wed and so on to Mon-Tue-Wed-Thu-Fri, each step replacing the
                // previous key. The comparison ignores case, and closed weekdays merge the same
                // way.
                if (value.equalsIgnoreCase(temp)) {
                    key = compositeKey + "-" + key;
                    // The shorter key is removed before the longer one is put. Because it was the
                    // latest insertion, the merged entry keeps its position at the end of the map.
                    map.remove(compositeKey);
                    map.put(key, value);
                } else {
                    map.put(key, value);
                }

                compositeKey = key;
                temp = value;
            }
        }

        // Fewer than 6 entries means Saturday was skipped as closed, so it is appended after the
        // loop as its own entry and is never merged into a neighbouring run.
        if (times.size() < 6) {
            map.put(saturday, getSaturday(context));
        }

        // Fewer than 7 entries means Sunday was not added in the loop. With 5 entries both weekend
        // days are appended separately, each holding the closed text. With 6, only Sunday is
        // appended here.
        if (times.size() < 7) {
            map.put(sunday, getSunday(context));
        }

        return map;
    }


    /**
     * @return boolean array
     * 0 -> babyGap
     * 1 -> gap
     * 2 -> gapKids
     */
    public boolean[] getDepartments() {
        // UK builds treat only "1" as present, while other builds accept "1" or "-1". The array
        // order follows the indexes listed in the doc comment above.
        final String one = "1";
        final String minusOne = "-1";

        if(GapApplication.isUkBuild()){
            return new boolean[]{
                    babyGap.equals(one),
                    gap.equals(one),
                    gapKids.equals(one)};
        }
        else{
            return new boolean[]{
                    babyGap.equals(one) || babyGap.equals(minusOne),
                    gap.equals(one) || gap.equals(minusOne),
                    gapKids.equals(one) || gapKids.equals(minusOne)};
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Store store = (Store) o;

        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0. This matches
        // the doubleToLongBits values used in hashCode.
        if (Double.compare(store.latitude, latitude) != 0) return false;
        if (Double.compare(store.longitude, longitude) != 0) return false;
        // Null-safe comparison of store codes: two null codes count as equal.
        return storeCode != null ? storeCode.equals(store.storeCode) : store.storeCode == null;

    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        // Combines the same three fields that equals compares, so equal stores always get equal
        // hashes.
        result = storeCode != null ? storeCode.hashCode() : 0;
        temp = Double.doubleToLongBits(latitude);
        // Each coordinate's 64-bit pattern is folded into an int by XOR-ing its high and low
        // halves before being mixed in with the multiplier 31.
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(longitude);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        return result;
    }
}
