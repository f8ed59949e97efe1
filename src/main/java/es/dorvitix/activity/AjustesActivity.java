/*
 * Shows the preference screen inflated from R.xml.ajustes, and the framework stores each edited
 * value as the user changes it.
 */
package es.dorvitix.activity;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import es.dorvitix.R;

/**
 * Los ajustes que lee AppPreferences.
 */
public class AjustesActivity extends PreferenceActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	addPreferencesFromResource(R.xml.ajustes);
    }
}
