// Stand-in for the push-messaging SDK's UserDetails; keeps only the members the app calls.
package net.zallevik.core.account;

/**
 * The details of the app's user that the SDK keeps.
 */
public class UserDetails {
    private String userId;
    private String userDisplayName;
    private String userFirstName;
    private String userLastName;
    private String userEmailAddress;
    private String countryCode;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserDisplayName(String userDisplayName) {
        this.userDisplayName = userDisplayName;
    }

    public void setUserFirstName(String userFirstName) {
        this.userFirstName = userFirstName;
    }

    public void setUserLastName(String userLastName) {
        this.userLastName = userLastName;
    }

    public void setUserEmailAddress(String userEmailAddress) {
        this.userEmailAddress = userEmailAddress;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
}
