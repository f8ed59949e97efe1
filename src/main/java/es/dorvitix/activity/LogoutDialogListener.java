/*
 * Handles a button press in a dialog owned by ChatActivity; the which argument is ignored, so
 * every button wired to this listener does the same thing.
 */
package es.dorvitix.activity;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Botón del aviso de conexión perdida: cierra la sesión y vuelve al login.
 */
class LogoutDialogListener implements DialogInterface.OnClickListener {

    final ChatActivity activity;

    LogoutDialogListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // logout is called before LoginActivity is started, so the new screen opens only after
        // that call returns.
        activity.logout();
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

}
