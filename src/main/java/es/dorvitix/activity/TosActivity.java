/*
 * Only shows the tos layout; it reads no input and returns no result.
 */
package es.dorvitix.activity;

import android.app.Activity;
import android.os.Bundle;

import es.dorvitix.R;

/**
 * Los términos de uso.
 */
public class TosActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.tos);
    }
}
