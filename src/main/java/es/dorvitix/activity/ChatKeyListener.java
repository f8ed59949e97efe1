/*
 * Handles keys on the chat input, sending through ChatActivity and browsing its messageHistory. It
 * must be attached to an EditText, because onKey casts the view.
 */
package es.dorvitix.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

/**
 * Enter envía lo escrito; arriba y abajo recorren las líneas ya enviadas.
 */
class ChatKeyListener implements View.OnKeyListener {

    final ChatActivity activity;

    ChatKeyListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key-down is handled, so the matching key-up falls through unconsumed and Enter
        // sends once.
        if (event.getAction() != KeyEvent.ACTION_DOWN)
            return false;
        EditText input = (EditText) v;
        String line;
        switch (keyCode) {
        case KeyEvent.KEYCODE_ENTER:
            activity.sendMessage(input.getText().toString());
            input.setText("");
            return true;
        case KeyEvent.KEYCODE_DPAD_UP:
            line = activity.messageHistory.getPrevious();
            break;
        case KeyEvent.KEYCODE_DPAD_DOWN:
            line = activity.messageHistory.getNext();
            break;
        default:
            return false;
        }
        // A null from the history leaves the text as it was but still consumes the key.
        if (line != null) {
            input.setText(line);
            input.setSelection(line.length());
        }
        return true;
    }

}
