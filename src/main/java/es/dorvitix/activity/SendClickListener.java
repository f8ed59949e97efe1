/*
 * Passes the input text to the activity's sendMessage, then clears the field.
 */
package es.dorvitix.activity;

import android.view.View;

/**
 * Botón enviar: envía lo escrito y vacía la caja.
 */
class SendClickListener implements View.OnClickListener {

    final ChatActivity activity;

    SendClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sendMessage(activity.input.getText().toString());
        // The text was already copied with toString, so clearing the field cannot change what was
        // sent.
        activity.input.setText("");
    }

}
