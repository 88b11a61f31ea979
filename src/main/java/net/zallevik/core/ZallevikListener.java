package net.zallevik.core;

import java.util.Map;

/**
 * A class which implements this interface can be passed to various API methods inside Zallevik SDK
 * to receive success/error callback.
 */
public interface ZallevikListener {

    /**
     * Called when operation completed successfully
     */
    void success();

    /**
     * Called when method fails
     * @param exception - exception describing the error
     * @param validationErrors - map of strings describing failure reasons
     */
    void error(final ZallevikException exception, final Map<String, String> validationErrors);
}
