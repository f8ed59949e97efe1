/*
 * Runnable that ends the chat session: it stops ChatsiService, unbinds the chat activity from it
 * and finishes that activity, which it reaches through the owning listener's menu.
 */
package es.dorvitix.activity;

import android.content.Intent;

import es.dorvitix.core.ChatsiService;

class StopServiceTask implements Runnable {
    final MenuClickListener owner;

    StopServiceTask(MenuClickListener listener) {
        owner = listener;
    }

    public void run() {
        Intent service = new Intent(owner.menu.chatActivity, ChatsiService.class);
        owner.menu.chatActivity.stopService(service);
        owner.menu.chatActivity.unbindChatService();
        owner.menu.chatActivity.finish();
    }
}
