package com.valvirex.gapplus.model;

import java.util.ArrayList;

/**
 * The member code (at least 8 digits) and the online discount code, kept under "user_gap_codes".
 */
public class GapData {

    public int gapId;
    public String discountCode;

    public GapData() {
    }

    public GapData(int gapId, String discountCode) {
        this.gapId = gapId;
        this.discountCode = discountCode;
    }

    @Override
    public String toString() {
        return "GapData{gapId=" + gapId + ", discountCode='" + discountCode + "'}";
    }

    public static class GapMessagesList extends ArrayList<String> {
    }

    public static class GapCodeList extends ArrayList<GapData> {
    }
}
