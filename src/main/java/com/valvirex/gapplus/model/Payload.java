package com.valvirex.gapplus.model;

/**
 * Body of a reason-code report: the nearest store and the time of the report.
 */
public class Payload {

    private int storeCode;
    private String timestamp;

    public Payload(int storeCode, String timestamp) {
        this.storeCode = storeCode;
        this.timestamp = timestamp;
    }
}
