/*
 * Collects a password for identifying on the chat server and returns it to the activity that
 * started this one. The value goes back in the "pass" extra, which ChatActivity reads under
 * request code 6 and sends as IDENTIFY.
 */
package es.dorvitix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import es.dorvitix.R;

public class ClaveActivity extends Activity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.clave);

	Button boton = (Button) findViewById(R.id.identificarme);
	boton.setOnClickListener(this);
        }
	
	
	@Override
	public void onClick(View v) {
                EditText pas = (EditText) findViewById(R.id.pass);
                String pass=pas.getText().toString();
                
                Intent intent = new Intent();
                // A blank or whitespace-only entry only shows a toast and leaves the screen open
                // with no result set. Otherwise the untrimmed text is returned.
                if (pass.trim().equals("")){
                        Toast.makeText(this, getResources().getString(R.string.mandarlupa), Toast.LENGTH_SHORT).show();
                } else {
                        intent.putExtra("pass", pass);
                        setResult(RESULT_OK, intent);
                        finish();
                }
	}
	
}
