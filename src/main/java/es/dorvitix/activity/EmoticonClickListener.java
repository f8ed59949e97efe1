/*
 * Starts EmoticonActivity for a result, passing the current input text so the pick can return it
 * with an emoticon appended.
 */
package es.dorvitix.activity;

import android.content.Intent;
import android.view.View;

/**
 * Botón de emoticonos: abre EmoticonActivity con lo escrito en "textoviejo" (petición 8).
 */
class EmoticonClickListener implements View.OnClickListener {

    final ChatActivity activity;

    EmoticonClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, EmoticonActivity.class);
        // Read at click time, so text typed after the picker opens is not included.
        intent.putExtra("textoviejo", activity.input.getText().toString());
        activity.startActivityForResult(intent, 8);
    }

}
