// Stand-in for the push-messaging SDK's ZallevikAuthClient; only the type that
// ZallevikAuthenticator names, with no members, as nothing in the app calls one.
package net.zallevik.core.account;

/**
 * Client handed to an authenticator to answer an authentication challenge.
 */
public class ZallevikAuthClient {
}
