/*
 * Fills the screen with a WebView and loads the address from the web_url string resource.
 */
package es.dorvitix.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import es.dorvitix.R;

/**
 * La página web de la app.
 */
public class WebActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// The view is built in code, so no layout resource is involved.
	WebView web = new WebView(this);
	setContentView(web);
	web.loadUrl(getString(R.string.web_url));
    }
}
