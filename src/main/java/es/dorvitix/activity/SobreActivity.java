/*
 * Shows the sobre layout and wires its tos button to a SobreTosListener built with this activity;
 * nothing else happens here.
 */
package es.dorvitix.activity;

import android.app.Activity;
import android.os.Bundle;

import es.dorvitix.R;

/**
 * Acerca de la app, con el botón a los términos de uso.
 */
public class SobreActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.sobre);
	findViewById(R.id.tos).setOnClickListener(new SobreTosListener(this));
    }
}
