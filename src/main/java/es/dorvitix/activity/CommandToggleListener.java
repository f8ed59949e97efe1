/*
 * Click listener that flips the LoginActivity's command field between shown and hidden each time
 * the bound view is clicked.
 */
package es.dorvitix.activity;

import android.view.View;
import android.widget.EditText;

import es.dorvitix.R;

class CommandToggleListener implements View.OnClickListener {

    final LoginActivity activity;

    CommandToggleListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        EditText commandText = (EditText) activity.findViewById(R.id.command);

        // Any state other than GONE, including INVISIBLE, counts as shown, so the next click hides
        // the field.
        if (commandText.getVisibility() == View.GONE) {
            activity.findViewById(R.id.command).setVisibility(View.VISIBLE);
        } else {
            activity.findViewById(R.id.command).setVisibility(View.GONE);
        }

    }

}
