/*
 * Shows the privados layout. On the aceptar button it returns the privados_comandos entry that
 * matches the spinner's selection, then closes.
 */
package es.dorvitix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Spinner;

import es.dorvitix.R;

/**
 * Aceptar o rechazar privados: devuelve en "privaspin" el comando de servicio elegido.
 */
public class PrivadosActivity extends Activity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.privados);
	findViewById(R.id.aceptar).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
	Spinner spinner = (Spinner) findViewById(R.id.privaspin);
	Intent intent = new Intent();
	// The selected position is used directly as an index into privados_comandos, so the spinner
	// entries and that array must keep the same order and length.
	intent.putExtra("privaspin",
		getResources().getStringArray(R.array.privados_comandos)[spinner.getSelectedItemPosition()]);
	setResult(RESULT_OK, intent);
	finish();
    }
}
