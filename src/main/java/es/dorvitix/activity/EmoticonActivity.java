/*
 * Builds the emoticon grid with EmoticonAdapter over a list of codes and makes the grid the whole
 * content view.
 */
package es.dorvitix.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.GridView;

/**
 * Rejilla de emoticonos s1 a s103 (sin s18): la posición i es el caso i de
 * EmoticonPickListener.
 */
public class EmoticonActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	String[] codes = new String[102];
	// i advances only when n is kept, so n runs from 1 to 103: entry 16 is "s17" and entry 17 is
	// "s19".
	for (int i = 0, n = 1; i < codes.length; n++)
	    if (n != 18)
		codes[i++] = "s" + n;
	GridView grid = new GridView(this);
	grid.setNumColumns(GridView.AUTO_FIT);
	grid.setColumnWidth((int) (56 * getResources().getDisplayMetrics().density));
	grid.setAdapter(new EmoticonAdapter(this, this, codes));
	setContentView(grid);
    }
}
