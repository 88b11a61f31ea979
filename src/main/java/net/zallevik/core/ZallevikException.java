package net.zallevik.core;

import java.util.Map;

/**
 * Generic exception thrown by the attempted operation.
 */
public class ZallevikException extends Exception {

    /**
     * Stays null unless the map constructor was used.
     */
    private Map<String, String> validationErrors;

    /**
     * Create new exception with message
     * @param message - exception message
     */
    public ZallevikException(String message) {
        super(message);
    }

    /**
     * Create a new exception from another exception. Its localized message is used as the message
     * and it is set as the cause.
     * @param exception source
     */
    public ZallevikException(Exception exception) {
        super(exception.getLocalizedMessage());
        // The cause can be set here because super(String) leaves it unset. A second initCause
        // would throw IllegalStateException.
        this.initCause(exception);
    }

    /**
     * Create another exception supplying validation errors which will be accessible via {@link #getValidationErrors()}.
     * @param message - exception message
     * @param validationErrors map of errors, will be passed to #getValidationErrors()
     */
    public ZallevikException(String message, Map<String, String> validationErrors) {
        super(message);
        this.validationErrors = validationErrors;
    }

    /**
     * Get validation errors if present, client can offer to the user or ignore
     * @return map of validation errors
     */
    public Map<String, String> getValidationErrors() {
        // May be null.
        return validationErrors;
    }

}
