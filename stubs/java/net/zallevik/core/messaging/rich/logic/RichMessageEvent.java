// Stand-in for the push-messaging SDK's RichMessageEvent; keeps only the members the app calls,
// plus the constructor the SDK's push receiver uses.
package net.zallevik.core.messaging.rich.logic;

import net.zallevik.core.messaging.rich.logic.model.RichMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Local event published when rich messages arrive.
 */
public class RichMessageEvent {
    private final List<RichMessage> richMessages;

    public RichMessageEvent(List<RichMessage> richMessages) {
        this.richMessages = new ArrayList<RichMessage>(richMessages);
    }

    public List<RichMessage> getRichMessages() {
        return richMessages;
    }
}
