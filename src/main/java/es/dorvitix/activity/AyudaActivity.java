/*
 * Shows the ayuda layout and wires its single sobre button to this activity as listener.
 */
package es.dorvitix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import es.dorvitix.R;

/**
 * La ayuda, con el botón a SobreActivity.
 */
public class AyudaActivity extends Activity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.ayuda);
	findViewById(R.id.sobre).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
	// The clicked view is not checked, because only the sobre button has this listener.
	startActivity(new Intent(this, SobreActivity.class));
    }
}
