/*
 * Reaches the chat activity through the listener's menu and restarts the connection of that
 * activity's current server.
 */
package es.dorvitix.activity;

/**
 * Runs two seconds after menu action 10. It sets status 1, reconnects the same server, then closes
 * the chat.
 */
class ReconnectTask implements Runnable {
    final MenuClickListener owner;

    ReconnectTask(MenuClickListener listener) {
        owner = listener;
    }

    public void run() {
        // State 1 is written straight onto the server before connect is requested, and the
        // activity closes after both calls.
        owner.menu.chatActivity.server.setState(1);
        owner.menu.chatActivity.chatService.connect(owner.menu.chatActivity.server);
        owner.menu.chatActivity.finish();
    }
}
