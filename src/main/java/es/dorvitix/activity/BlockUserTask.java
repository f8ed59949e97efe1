/*
 * Reads the open conversation once, at construction, and when run acts on that conversation
 * through the activity's service, server and callbacks, in that order.
 */
package es.dorvitix.activity;

import es.dorvitix.settings.Conversation;

/**
 * Bloquea el nick del privado que estaba en pantalla al crear la tarea, en esta conexión, y
 * cierra el privado.
 */
class BlockUserTask implements Runnable {

    final ChatActivity activity;
    private final Conversation conv;

    BlockUserTask(ChatActivity activity) {
        this.activity = activity;
        // Captured now, so paging elsewhere before run still blocks the original nick.
        this.conv = activity.pagerAdapter.getConversation(activity.pager.getCurrentItem());
    }

    public void run() {
        activity.chatService.getService().getConnection(activity.serverId).blockNick(conv.getTitle());
        activity.server.removeConversation(conv.getTitle());
        activity.onConversationParted(conv.getTitle());
    }

}
