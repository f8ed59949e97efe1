/*
 * Offers a fixed list of chat channels to join. Clicks on the list go to JoinItemClickListener,
 * which is given this activity. The names are plain words with no leading '#'.
 */
package es.dorvitix.activity;

import android.os.Bundle;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import es.dorvitix.R;

import java.util.ArrayList;

public class JoinActivity extends android.app.Activity {

	ListView channelList;
	ArrayAdapter channelAdapter;
	ArrayList channelNames = new ArrayList();		
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
                
                requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.join);
                
		
		channelList = (ListView) findViewById(R.id.listview3);
		// The adapter wraps channelNames, a raw untyped list. Entries are added through the
		// adapter after it is attached, so the list view shows them without an explicit refresh.
		channelAdapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, channelNames);		
		channelList.setAdapter(channelAdapter);
		channelList.setOnItemClickListener(new JoinItemClickListener(this));
                
                
                // The order of these calls is the on-screen order, so "principal" is always at
                // position 0. Adding, removing or reordering entries shifts the positions a click
                // refers to.
                channelAdapter.add("principal");
                channelAdapter.add("Encuentros");
                channelAdapter.add("Colo-Colo");
                
                channelAdapter.add("Amigos");
                channelAdapter.add("Contactos");
                channelAdapter.add("Latinos");
                
                channelAdapter.add("Argentina");
                channelAdapter.add("España");
                channelAdapter.add("Colombia");
                channelAdapter.add("Mexico");
                channelAdapter.add("Chile");
                channelAdapter.add("Venezuela");
                channelAdapter.add("Peru");
                channelAdapter.add("Usa");
                
                channelAdapter.add("English");
                
                
                channelAdapter.add("Bar");
                
                channelAdapter.add("Ayuda");
                channelAdapter.add("Trivias");

	}
}
