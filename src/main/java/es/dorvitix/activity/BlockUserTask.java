package es.dorvitix.activity;

import es.dorvitix.settings.Conversation;

/**
 * Bloquea el nick del privado actual en esta conexión y cierra el privado.
 */
class BlockUserTask implements Runnable {

    final ChatActivity activity;

    BlockUserTask(ChatActivity activity) {
        this.activity = activity;
    }

    public void run() {
        Conversation conv = activity.pagerAdapter.getConversation(activity.pager.getCurrentItem());
        activity.chatService.getService().getConnection(activity.serverId).blockNick(conv.getTitle());
        activity.server.removeConversation(conv.getTitle());
        activity.onConversationParted(conv.getTitle());
    }

}
