/*
 * A Conversation for channels; only getType differs, and it returns 1.
 */
package es.dorvitix.settings;

/** Conversación de canal: tipo 1. */
public class ChannelConversation extends Conversation {

    public ChannelConversation(String title) {
	super(title);
    }

    @Override
    public int getType() {
	return 1;
    }
}
