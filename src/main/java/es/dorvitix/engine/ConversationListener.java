/*
 * Callbacks that ConversationReceiver drives, one per kind of conversation change, each given the
 * conversation's title.
 */
package es.dorvitix.engine;

/**
 * Recibe los cambios de las conversaciones de un servidor (ver ConversationReceiver).
 */
public interface ConversationListener {

    void onConversationUpdated(String title);

    void onConversationAdded(String title);

    void onConversationParted(String title);

    void onConversationCleared(String title);
}
