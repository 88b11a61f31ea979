package com.valvirex.gapplus.model;

/**
 * One stamp: the style it was earned with and the date it expires.
 */
public class StampData {

    public String style;
    public String expiry;
}
