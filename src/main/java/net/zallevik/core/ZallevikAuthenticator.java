package net.zallevik.core;

import net.zallevik.core.account.ZallevikAuthClient;

/**
 * Interface which user can implement to authenticate user to enable Zallevik features.
 * @see ZallevikAuthClient
 */
public interface ZallevikAuthenticator {
    /**
     * Called when the user has to be authenticated.
     * Users can inspect {@link ChallengeOptions} passed in the callback and use the supplied
     * {@link ZallevikAuthClient} to handle the challenge.
     */
    void onAuthenticationChallenge(ZallevikAuthClient client, ChallengeOptions options);
}
