package com.valvirex.gapplus.model;

/**
 * A text the server publishes for a screen, as HTML.
 */
public class AppMessage {

    private String msg;

    public String getMsg() {
        return msg;
    }
}
