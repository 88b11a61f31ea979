package com.valvirex.gapplus.model;

/**
 * One error from the server: 4 means the e-mail is already registered, 5 that the mobile number
 * is refused.
 */
public class ApiError {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
