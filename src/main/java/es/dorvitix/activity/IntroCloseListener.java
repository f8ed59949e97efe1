/*
 * Click listener that closes the IntroActivity it was built with by finishing it on any click.
 */
package es.dorvitix.activity;

import android.view.View;

class IntroCloseListener implements View.OnClickListener {

    final IntroActivity activity;

    IntroCloseListener(IntroActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
