/*
 * Process-wide registry keyed by server id. Servers and their live chat connections sit in two
 * maps, and one id marks the server the chat shows. All map access goes through synchronized
 * methods on the single instance, while the current id is read and written without the lock.
 */
package es.dorvitix;

import es.dorvitix.core.ChatConnection;
import es.dorvitix.settings.ServerInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * Servidores y conexiones de la app, por id de servidor, y el servidor actual del chat.
 */
public class ConnectionManager {

    private static ConnectionManager instance;

    private final HashMap<Integer, ServerInfo> servers = new HashMap<Integer, ServerInfo>();
    private final HashMap<Integer, ChatConnection> connections = new HashMap<Integer, ChatConnection>();
    /**
     * Stays -1 until setCurrentServerId is called, and disconnect never resets it.
     */
    private int currentServerId = -1;

    public static synchronized ConnectionManager getInstance() {
	if (instance == null)
	    instance = new ConnectionManager();
	return instance;
    }

    public synchronized void addServer(ServerInfo server) {
	servers.put(server.getId(), server);
    }

    /** null si no se conoce. */
    public synchronized ServerInfo getServer(int id) {
	return servers.get(id);
    }

    public synchronized Collection<ServerInfo> getServers() {
	// Returns a snapshot copy, so callers can iterate while other threads add or remove servers.
	return new ArrayList<ServerInfo>(servers.values());
    }

    public int getCurrentServerId() { return currentServerId; }
    public void setCurrentServerId(int id) { currentServerId = id; }

    public synchronized ChatConnection getConnection(int id) {
	return connections.get(id);
    }

    public synchronized void setConnection(int id, ChatConnection connection) {
	connections.put(id, connection);
    }

    /** La conexión del servidor sale (QUIT) y el servidor se olvida. */
    public synchronized void disconnect(int id) {
	// An unknown id does nothing here: remove returns null, no disconnect runs, and the server map
	// is left unchanged.
	ChatConnection connection = connections.remove(id);
	if (connection != null)
	    connection.disconnect();
	servers.remove(id);
    }
}
