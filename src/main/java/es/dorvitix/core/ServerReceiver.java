/*
 * Asks the listener to refresh its input state when a broadcast names the current server.
 */
package es.dorvitix.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import es.dorvitix.ConnectionManager;
import es.dorvitix.engine.InputStateListener;
import es.dorvitix.settings.BroadcastIntents;

/**
 * Avisa al listener de los cambios de estado del servidor actual.
 */
public class ServerReceiver extends BroadcastReceiver {

    private final InputStateListener listener;

    public ServerReceiver(InputStateListener listener) {
	this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
	// The current server id is read on each broadcast, so switching servers needs no new receiver;
	// changes on other servers are ignored.
	if (intent.getIntExtra(BroadcastIntents.EXTRA_SERVER, -1) == ConnectionManager.getInstance().getCurrentServerId())
	    listener.updateInputState();
    }
}
