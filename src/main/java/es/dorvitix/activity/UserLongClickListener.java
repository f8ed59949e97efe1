/*
 * Long-press handler for the user list. It takes the pressed nick, strips its leading prefix
 * symbols and, through the bound service, broadcasts a new-conversation intent for that nick and
 * the current server.
 */
package es.dorvitix.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import es.dorvitix.settings.BroadcastIntents;

class UserLongClickListener implements AdapterView.OnItemLongClickListener {

    final UsuariosActivity activity;

    UserLongClickListener(UsuariosActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
            int position, long id) {

        String user = (String) activity.getListView().getAdapter()
                .getItem(position);

        // strip the channel mode prefixes from the nick
        while (user.startsWith("@") || user.startsWith("+")
                || user.startsWith("&") || user.startsWith("~")
                || user.startsWith(".") || user.startsWith("%")) {
            // Example: "@+bob" loses "@" and then "+" and becomes "bob"; a nick made only of
            // prefix symbols ends up empty.
            user = user.substring(1);
        }

        Intent i = BroadcastIntents.conversationIntent("es.dorvitix.conversation.new",
                activity.serverInfo.getId(), user);

        activity.serviceBinder.getService().sendBroadcast(i);

        // Returning true consumes the long press, so no normal item click follows it.
        return true;

    }

}
