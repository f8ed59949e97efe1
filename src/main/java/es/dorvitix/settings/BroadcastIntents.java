/*
 * Builds broadcast Intents that always carry the server id under EXTRA_SERVER. Conversation
 * intents also carry the title under EXTRA_CONVERSATION.
 */
package es.dorvitix.settings;

import android.content.Intent;

/**
 * Intents de los avisos de conversación (es.dorvitix.conversation.message, new, remove y topic) y
 * del estado del servidor (es.dorvitix.server.status).
 */
public class BroadcastIntents {

    public static final String EXTRA_SERVER = "es.dorvitix.extra.server";
    public static final String EXTRA_CONVERSATION = "es.dorvitix.extra.conversation";

    public static Intent conversationIntent(String action, int serverId, String title) {
	// Built on serverIntent, so a conversation intent always has both extras.
	Intent intent = serverIntent(action, serverId);
	intent.putExtra(EXTRA_CONVERSATION, title);
	return intent;
    }

    public static Intent serverIntent(String action, int serverId) {
	Intent intent = new Intent(action);
	intent.putExtra(EXTRA_SERVER, serverId);
	return intent;
    }
}
