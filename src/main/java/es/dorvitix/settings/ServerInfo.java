/*
 * Holds one server's connection settings, its changeable connection flags and its open
 * conversations, keyed by title in insertion order. The status conversation is stored under the
 * server's own title, and getConversation maps "" to it, so callers reach it with the empty title.
 * clearConversations keeps that single entry and reuses the existing object when there is one. A
 * new ServerInfo has no conversations until clearConversations or addConversation is called.
 */
package es.dorvitix.settings;

import java.util.Collection;
import java.util.LinkedHashMap;

/**
 * Datos de un servidor IRC y sus conversaciones abiertas, en el orden en que se abrieron.
 * 
 * Estados: 0 desconectado, 1 conectando, 2 conectado, 3 aún sin conectar (login nuevo).
 */
public class ServerInfo {

    private int id;
    private final String title;
    private final String host;
    private final int port;
    private final String nick;
    private final String command;
    /**
     * Starts at 3 and stays there until something sets the state.
     */
    private int state = 3;
    private boolean active;
    private boolean reconnecting;
    private boolean autoReconnect = true;
    private final LinkedHashMap<String, Conversation> conversations = new LinkedHashMap<String, Conversation>();

    public ServerInfo(String title, String host, int port, String nick, String command) {
	this.title = title;
	this.host = host;
	this.port = port;
	this.nick = nick;
	this.command = command;
    }

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getTitle() { return title; }
    public String getHost() { return host; }
    public int getPort() { return port; }
    public String getNick() { return nick; }
    public String getCommand() { return command; }

    public int getState() { return state; }
    public void setState(int state) { this.state = state; }
    /**
     * Only state 2 counts as connected; 0, 1 and 3 do not.
     */
    public boolean isConnected() { return state == 2; }

    /** La actividad del chat tiene la conexión en pantalla. */
    public boolean isActive() { return active; }
    public void setActive(boolean active) { this.active = active; }

    public boolean isReconnecting() { return reconnecting; }
    public void setReconnecting(boolean reconnecting) { this.reconnecting = reconnecting; }

    public boolean isAutoReconnect() { return autoReconnect; }
    public void setAutoReconnect(boolean autoReconnect) { this.autoReconnect = autoReconnect; }

    /** La pestaña de estado se llama como el servidor. */
    public String getStatusTitle() { return title; }

    /** "" es la pestaña de estado. */
    public Conversation getConversation(String title) {
	// title must not be null, since it is compared with equals before the lookup.
	return conversations.get(title.equals("") ? getStatusTitle() : title);
    }

    public Collection<Conversation> getConversations() {
	// Returns a copy in insertion order, so callers can iterate while conversations are added or
	// removed.
	return new java.util.ArrayList<Conversation>(conversations.values());
    }

    public void addConversation(Conversation conversation) {
	// A conversation with an existing title replaces the earlier one but keeps that entry's
	// original position.
	conversations.put(conversation.getTitle(), conversation);
    }

    public void removeConversation(String title) {
	conversations.remove(title);
    }

    /** Quita todas las conversaciones menos la de estado, que se crea si falta. */
    public void clearConversations() {
	// Read before the clear so the same status object, with its history, survives.
	Conversation status = getConversation("");
	conversations.clear();
	addConversation(status != null ? status : new StatusConversation(getStatusTitle()));
    }
}
