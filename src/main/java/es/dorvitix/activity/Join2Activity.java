/*
 * Asks for a channel name and returns it to the caller. A blank entry only shows a toast and keeps
 * the screen open.
 */
package es.dorvitix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import es.dorvitix.R;

/**
 * Pide un canal y lo devuelve en el extra "channel2" con RESULT_OK.
 */
public class Join2Activity extends Activity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.join2);
	findViewById(R.id.entrar).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
	// Trimmed, so spaces alone count as empty and surrounding spaces never reach the result.
	String canal = ((EditText) findViewById(R.id.canal)).getText().toString().trim();
	if (canal.equals("")) {
	    Toast.makeText(this, getResources().getString(R.string.mandarlupa), Toast.LENGTH_SHORT).show();
	} else {
	    // A new intent carries only channel2 and nothing the caller sent.
	    Intent intent = new Intent();
	    intent.putExtra("channel2", canal);
	    setResult(RESULT_OK, intent);
	    finish();
	}
    }
}
