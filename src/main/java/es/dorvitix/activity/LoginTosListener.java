/*
 * Click listener that opens TosActivity on top of the LoginActivity it holds, using that activity
 * as the intent's context.
 */
package es.dorvitix.activity;

import android.content.Intent;
import android.view.View;

class LoginTosListener implements View.OnClickListener {

    final LoginActivity activity;

    LoginTosListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        Intent intent = new Intent(activity, TosActivity.class);
        activity.startActivity(intent);

    }

}
