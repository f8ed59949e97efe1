/*
 * Lists the string array from the users extra, titled from NAME when that extra exists, and
 * returns the tapped entry as the user extra with RESULT_OK. Long presses go to
 * UserLongClickListener. While open, it also looks up the current server in ConnectionManager and
 * binds to ChatsiService, keeping the binder in serviceBinder until the service disconnects.
 */
package es.dorvitix.activity;

import android.app.ListActivity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import es.dorvitix.ConnectionManager;
import es.dorvitix.core.ChatServiceBinder;
import es.dorvitix.core.ChatsiService;
import es.dorvitix.settings.ServerInfo;

/**
 * Lista de nicks (extra "users", título "NAME"). Un toque devuelve el nick en "user"; una
 * pulsación larga abre un privado con él (UserLongClickListener).
 */
public class UsuariosActivity extends ListActivity implements ServiceConnection {

    ServerInfo serverInfo;
    ChatServiceBinder serviceBinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	if (getIntent().hasExtra("NAME"))
	    setTitle(getIntent().getStringExtra("NAME"));
	setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
		getIntent().getStringArrayExtra("users")));
	getListView().setOnItemLongClickListener(new UserLongClickListener(this));

	serverInfo = ConnectionManager.getInstance().getServer(ConnectionManager.getInstance().getCurrentServerId());
	// Flags 0 leave out BIND_AUTO_CREATE, so the binding connects only while ChatsiService already
	// exists; until then serviceBinder stays null.
	bindService(new Intent(this, ChatsiService.class), this, 0);
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
	Intent data = new Intent();
	data.putExtra("user", (String) l.getItemAtPosition(position));
	setResult(RESULT_OK, data);
	finish();
    }

    @Override
    protected void onDestroy() {
	// Pairs with the bindService call in onCreate and runs before the superclass teardown.
	unbindService(this);
	super.onDestroy();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
	serviceBinder = (ChatServiceBinder) binder;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
	serviceBinder = null;
    }
}
