// Stand-in for the push-messaging SDK's account controller; keeps only the members the app calls.
package net.zallevik.core.account;

import net.zallevik.core.ZallevikCore;
import net.zallevik.core.ZallevikException;
import net.zallevik.core.ZallevikListener;

/**
 * Keeps the user's details for the started SDK.
 */
public class ZallevikAccountController {

    private static final ZallevikAccountController INSTANCE = new ZallevikAccountController();

    private UserDetails userDetails;

    private ZallevikAccountController() {
    }

    public static ZallevikAccountController getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps the details and reports success, or reports an error while the core is not started.
     */
    public void updateUserDetails(UserDetails userDetails, ZallevikListener listener) {
        if (!ZallevikCore.isInitialised()) {
            listener.error(new ZallevikException("The SDK is not initialised"), null);
            return;
        }
        synchronized (this) {
            this.userDetails = userDetails;
        }
        listener.success();
    }
}
