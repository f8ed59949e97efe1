package es.dorvitix.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.google.android.gms.ads.b_2;

/**
 * Title-less screen that loads an interstitial when created. It closes itself after a delay and
 * ignores Back.
 */
public class AnuncioActivity extends Activity {
        
    com.google.android.gms.ads.f interstitial;
    // Cierre pendiente: uno solo a la vez.
    final Handler handler = new Handler();
    final AnuncioCloseTask closeTask = new AnuncioCloseTask(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        // The transparent window background is only set on API 11 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {  
	    this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); 
        } 
        
        interstitial = new com.google.android.gms.ads.f(this);
        interstitial.a("ca-app-pub-0000000000000000/0000000000");
        
        // Create ad request.
        b_2 adRequest = new com.google.android.gms.ads.d().a();

        // Begin loading your interstitial.
        interstitial.a(adRequest);
        
    }

	@Override
	public void onResume() {
	super.onResume();
	// Cerrar anuncio 8 segundos.
	// Posted on every resume and removed on pause, so each return to this screen counts its
	// 8000 ms again.
	handler.postDelayed(closeTask, 8000);
	}

	@Override
	public void onPause() {
	super.onPause();
	handler.removeCallbacks(closeTask);
	}
    /**
     * Left empty so Back cannot dismiss the screen before the close task runs.
     */
    @Override
    public void onBackPressed() {
	// no hacer nada, evitar cerrar la app dandole atras.
    }
}
