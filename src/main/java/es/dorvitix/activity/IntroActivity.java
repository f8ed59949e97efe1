/*
 * Shows the intro layout without a title bar and gives the button's clicks to IntroCloseListener.
 */
package es.dorvitix.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;

import es.dorvitix.R;

public class IntroActivity extends Activity {
    
    Button button;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.intro);
        
        button = (Button) findViewById(R.id.botonintro);
        button.setOnClickListener(new IntroCloseListener(this));

    }
}
