// Stand-in for the push-messaging SDK's ChallengeOptions; only the type that
// ZallevikAuthenticator names, with no members, as nothing in the app calls one.
package net.zallevik.core;

/**
 * Options describing an authentication challenge.
 */
public class ChallengeOptions {
}
