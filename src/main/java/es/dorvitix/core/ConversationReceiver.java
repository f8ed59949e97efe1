/*
 * Broadcast receiver tied to one server id and one listener: it ignores intents for other servers
 * and turns the action into the matching listener call.
 */
package es.dorvitix.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import es.dorvitix.engine.ConversationListener;
import es.dorvitix.settings.BroadcastIntents;

/**
 * Pasa al listener los avisos de conversación de su servidor.
 */
public class ConversationReceiver extends BroadcastReceiver {

    private final int serverId;
    private final ConversationListener listener;

    public ConversationReceiver(int serverId, ConversationListener listener) {
	this.serverId = serverId;
	this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
	// An intent without the server extra reads -1 and is ignored unless serverId is itself -1.
	if (intent.getIntExtra(BroadcastIntents.EXTRA_SERVER, -1) != serverId)
	    return;
	String title = intent.getStringExtra(BroadcastIntents.EXTRA_CONVERSATION);
	String action = intent.getAction();
	// Any action other than new and remove, such as message or topic, counts as an update of that
	// conversation.
	if (action.equals("es.dorvitix.conversation.new"))
	    listener.onConversationAdded(title);
	else if (action.equals("es.dorvitix.conversation.remove"))
	    listener.onConversationParted(title);
	else
	    listener.onConversationUpdated(title);
    }
}
