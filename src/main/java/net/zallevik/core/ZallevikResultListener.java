package net.zallevik.core;

import java.util.Map;

/**
 * A class which extends this class can be passed to various API methods inside Zallevik SDK
 * to receive success/error callback.
 */
public abstract class ZallevikResultListener<T> {

    /**
     * Called when operation completed successfully
     *
     * @param data result from an executed method
     */
    public abstract void success(T data);

    /**
     * Called when method fails
     * @param exception - exception describing the error
     * @param validationErrors - map of strings describing failure reasons
     */
    public abstract void error(final ZallevikException exception, final Map<String, String> validationErrors);

    /**
     * By default a suspension is reported as an ordinary error with a fixed message and a null
     * validation map. Override this to handle suspension separately.
     */
    public void userSuspended() {
        error(new ZallevikException("user suspended"), null);
    }
}
