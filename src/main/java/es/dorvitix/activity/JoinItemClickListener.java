/*
 * Item click listener that returns the tapped channel name to the screen that started
 * JoinActivity, under the "channel" extra with RESULT_OK, and then finishes the activity.
 */
package es.dorvitix.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class JoinItemClickListener implements AdapterView.OnItemClickListener {

    final JoinActivity activity;

    JoinItemClickListener(JoinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        
        // The cast requires the channel list's items to be strings.
        String channel = (String) activity.channelList.getItemAtPosition(position);
        Intent data = new Intent();
        data.putExtra("channel", channel);

        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();

    }

}
