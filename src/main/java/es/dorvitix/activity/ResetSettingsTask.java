package es.dorvitix.activity;

/**
 * Runs two seconds after menu action 10. It sets status 1, reconnects the same server, then closes
 * the chat.
 */
class ResetSettingsTask implements Runnable {
    final MenuClickListener owner;

    ResetSettingsTask(MenuClickListener menuclicklistener) {
        owner = menuclicklistener;
    }

    public void run() {
        owner.menu.chatActivity.server.setState(1);
        owner.menu.chatActivity.chatService.connect(owner.menu.chatActivity.server);
        owner.menu.chatActivity.finish();
    }
}
