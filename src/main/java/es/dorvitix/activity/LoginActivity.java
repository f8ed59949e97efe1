/*
 * Collects the nick and an optional command, and wires the command toggle and terms listeners. On
 * connect it first stores a ServerInfo in ChatDatabase to obtain its id, then adds it to
 * ConnectionManager. After that it opens ChatActivity and posts a task for later.
 */
package es.dorvitix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import es.dorvitix.ConnectionManager;
import es.dorvitix.R;
import es.dorvitix.database.ChatDatabase;
import es.dorvitix.settings.ServerInfo;

/**
 * Pantalla de entrada: nick, comando opcional al conectar y enlace a los términos. Conectar
 * guarda el servidor, lo hace el actual y abre el chat.
 */
public class LoginActivity extends Activity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.login);

	findViewById(R.id.comando).setOnClickListener(new CommandToggleListener(this));
	findViewById(R.id.conectar).setOnClickListener(this);
	findViewById(R.id.tos).setOnClickListener(new LoginTosListener(this));

	// la intro solo al abrir la app, no al recrear la pantalla
	if (savedInstanceState == null)
	    startActivity(new Intent(this, IntroActivity.class));
    }

    @Override
    public void onClick(View v) {
	String nick = ((EditText) findViewById(R.id.nick)).getText().toString().trim();
	if (nick.equals("")) {
	    Toast.makeText(this, getResources().getString(R.string.mandarlupa), Toast.LENGTH_SHORT).show();
	    return;
	}
	// Title, host and port come from string resources; parseInt throws NumberFormatException if
	// server_port is not a whole number.
	ServerInfo server = new ServerInfo(getString(R.string.server_title), getString(R.string.server_host),
		Integer.parseInt(getString(R.string.server_port)), nick,
		((EditText) findViewById(R.id.command)).getText().toString());

	ChatDatabase database = new ChatDatabase(this);
	// The id must be set before addServer and setCurrentServerId, because ConnectionManager keys
	// servers by getId.
	server.setId(database.addServer(server));
	database.close();
	ConnectionManager.getInstance().addServer(server);
	ConnectionManager.getInstance().setCurrentServerId(server.getId());

	Intent intent = new Intent(this, ChatActivity.class);
	intent.putExtra("connect", true);
	startActivity(intent);
	// Posted rather than run now, so LoginFinishTask runs on a later pass of the main loop, after
	// startActivity has returned.
	new Handler().post(new LoginFinishTask(this));
    }

    @Override
    public void onBackPressed() {
	// Back does not call super, so the default handling is replaced by the posted LoginExitTask.
	new Handler().post(new LoginExitTask(this));
    }
}
