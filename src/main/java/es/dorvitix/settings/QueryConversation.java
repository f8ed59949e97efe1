/*
 * A Conversation for private messages; getType returns 2.
 */
package es.dorvitix.settings;

/** Conversación de privado: tipo 2. */
public class QueryConversation extends Conversation {

    public QueryConversation(String title) {
	super(title);
    }

    @Override
    public int getType() {
	return 2;
    }
}
