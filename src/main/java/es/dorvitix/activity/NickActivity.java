/*
 * Shows the nick layout. When the cambiar button is pressed, it either rejects a blank entry with
 * a toast or hands the trimmed text back to the caller and closes.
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
 * Pide un nick y lo devuelve en el extra "nick" con RESULT_OK.
 */
public class NickActivity extends Activity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.nick);
	findViewById(R.id.cambiar).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
	// Trimming happens before the emptiness check, so a nick made only of spaces is rejected and a
	// returned nick never has surrounding blanks.
	String nick = ((EditText) findViewById(R.id.nick)).getText().toString().trim();
	if (nick.equals("")) {
	    Toast.makeText(this, getResources().getString(R.string.mandarlupa), Toast.LENGTH_SHORT).show();
	} else {
	    Intent intent = new Intent();
	    intent.putExtra("nick", nick);
	    setResult(RESULT_OK, intent);
	    finish();
	}
    }
}
