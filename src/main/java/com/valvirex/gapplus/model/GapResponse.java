package com.valvirex.gapplus.model;

/**
 * A plain acknowledgement from the server.
 */
public class GapResponse {

    public String status;
}
