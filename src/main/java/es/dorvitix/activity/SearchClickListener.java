/*
 * Handles the search button by reading the activity's input field, then either showing a hint
 * toast or asking the activity to complete a nick there.
 */
package es.dorvitix.activity;

import android.view.View;
import android.widget.Toast;

import es.dorvitix.R;

/**
 * Botón lupa: completa el nick en la palabra del cursor, o avisa si no hay nada escrito.
 */
class SearchClickListener implements View.OnClickListener {

    final ChatActivity activity;

    SearchClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only a completely empty field gets the toast; text made only of spaces is still passed
        // to autocompleteNick.
        if (activity.input.getText().length() == 0)
            Toast.makeText(activity, activity.getResources().getString(R.string.mandarlupa), Toast.LENGTH_SHORT).show();
        else
            activity.autocompleteNick(activity.input);
    }

}
