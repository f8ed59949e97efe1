/*
 * Click listener that opens TosActivity from the SobreActivity it holds whenever the bound view is
 * clicked.
 */
package es.dorvitix.activity;

import android.content.Intent;
import android.view.View;

class SobreTosListener implements View.OnClickListener {

    final SobreActivity activity;

    SobreTosListener(SobreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, TosActivity.class);
        activity.startActivity(intent);
    }

}
