package com.valvirex.gapplus.network;

import android.text.TextUtils;

import com.valvirex.gapplus.model.ApiError;

import java.util.ArrayList;
import java.util.List;

/**
 * An error answer from the server: its HTTP status and the errors its body lists (none when the
 * body holds no error list).
 */
public class ApiExceptionWithMessage extends RuntimeException {

    private final int status;
    private final List<ApiError> apiErrorList;

    public ApiExceptionWithMessage(int status, List<ApiError> apiErrorList) {
        super("HTTP " + status);
        this.status = status;
        this.apiErrorList = apiErrorList;
    }

    public int getStatus() {
        return status;
    }

    public List<ApiError> getApiErrorList() {
        return apiErrorList;
    }

    /**
     * The errors' messages, one per line; the status line when there are none.
     */
    public String getMessagesAsString() {
        List<String> messages = new ArrayList<>();
        if (apiErrorList != null) {
            for (ApiError error : apiErrorList) {
                if (!TextUtils.isEmpty(error.getMessage())) {
                    messages.add(error.getMessage());
                }
            }
        }
        return messages.isEmpty() ? getMessage() : TextUtils.join("\n", messages);
    }
}
