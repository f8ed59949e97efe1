/*
 * SQLiteOpenHelper for a single servers table: addServer inserts a row built from a ServerInfo,
 * and deleteServer removes one by id.
 */
package es.dorvitix.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import es.dorvitix.settings.ServerInfo;

/**
 * Base de datos de la app: los servidores en que se ha entrado.
 */
public class ChatDatabase extends SQLiteOpenHelper {

    public ChatDatabase(Context context) {
	// Version 1 with an empty onUpgrade, so raising this number alone would leave the table as it
	// is.
	super(context, "dorvitix.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
	db.execSQL("CREATE TABLE servers (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, "
		+ "host TEXT, port INTEGER, nick TEXT, command TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

    /** Guarda el servidor y devuelve su id. */
    public int addServer(ServerInfo server) {
	ContentValues values = new ContentValues();
	values.put("title", server.getTitle());
	values.put("host", server.getHost());
	values.put("port", server.getPort());
	values.put("nick", server.getNick());
	values.put("command", server.getCommand());
	// insert returns the new row id, or -1 on error, narrowed here to int.
	return (int) getWritableDatabase().insert("servers", null, values);
    }

    public void deleteServer(int id) {
	getWritableDatabase().delete("servers", "_id = ?", new String[] { String.valueOf(id) });
    }
}
