/*
 * Defines a titled conversation whose type code is a fixed constant.
 */
package es.dorvitix.settings;

/** Conversación de estado: tipo 3. */
public class StatusConversation extends Conversation {

    public StatusConversation(String title) {
	// Title handling is delegated entirely to the parent constructor.
	super(title);
    }

    @Override
    public int getType() {
	return 3;
    }
}
