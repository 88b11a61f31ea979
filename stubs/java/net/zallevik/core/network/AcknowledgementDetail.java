// Stand-in for the push-messaging SDK's AcknowledgementDetail; only the type that
// OutboundNotification keeps, with no members, as nothing in the app calls one.
package net.zallevik.core.network;

/**
 * Details the SDK sends back to acknowledge a notification.
 */
public class AcknowledgementDetail {
}
