/*
 * Wraps one PircBot for one ServerInfo. PircBot callbacks arrive on its own thread and are posted
 * to the main looper. There they are dropped unless ConnectionManager still maps the server id to
 * this object; events that survive update the server's conversations and send conversation
 * broadcasts. Starting, failing and losing the connection drive the server state through
 * ChatsiService.setState and, when allowed, schedule a delayed reconnect that builds a fresh
 * ChatConnection. Call connect only after ConnectionManager holds this instance, or every event,
 * the connected one included, is discarded.
 */
package es.dorvitix.core;

import android.os.Handler;
import android.os.Looper;

import es.dorvitix.ConnectionManager;
import es.dorvitix.R;
import es.dorvitix.settings.BroadcastIntents;
import es.dorvitix.settings.ChannelConversation;
import es.dorvitix.settings.ChatMessage;
import es.dorvitix.settings.Conversation;
import es.dorvitix.settings.QueryConversation;
import es.dorvitix.settings.ServerInfo;

import org.jibble.pircbot.PircBot;
import org.jibble.pircbot.ReplyConstants;
import org.jibble.pircbot.User;

import java.io.UnsupportedEncodingException;
import java.util.HashSet;
import java.util.regex.Pattern;

/**
 * La conexión IRC de un servidor, sobre PircBot. Lo que llega del servidor pasa, en el hilo
 * principal, a las conversaciones del servidor, y cada cambio se avisa con su broadcast.
 */
public class ChatConnection {

    /** Color de entradas, salidas, avisos y respuestas del servidor. */
    private static final int EVENT_COLOR = 0xFF2E7D32;

    private final ChatsiService service;
    private final ServerInfo server;
    private final Bot bot;
    /**
     * Every handled event runs on this main-thread handler, so conversation and server updates all
     * happen on one thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** Nicks bloqueados: sus privados se descartan. */
    private final HashSet<String> blocked = new HashSet<String>();
    /** Se pidió salir: al cerrarse la conexión no se reconecta. */
    private volatile boolean quitting;

    public ChatConnection(ChatsiService service, ServerInfo server) {
	this.service = service;
	this.server = server;
	bot = new Bot();
    }

    /** Conecta en un hilo aparte; el estado pasa a 2, o a 0 si falla. */
    void connect() {
	// PircBot's connect blocks on the network, so it runs on its own thread; both outcomes are
	// posted back rather than handled there.
	new Thread() {
	    @Override
	    public void run() {
		try {
		    bot.connect(server.getHost(), server.getPort());
		    post(() -> connected());
		} catch (Exception e) {
		    // Any exception, not only I/O errors, is treated as a failed connection.
		    post(() -> failed(e));
		}
	    }
	}.start();
    }

    public void sendRaw(String line) { bot.sendRawLine(line); }
    public void sendMessage(String target, String text) { bot.sendMessage(target, text); }
    public void joinChannel(String channel) { bot.joinChannel(channel); }
    public void partChannel(String channel) { bot.partChannel(channel); }
    public void changeNick(String nick) { bot.changeNick(nick); }
    /**
     * Auto nick change is on, so this can differ from server.getNick; all own-nick checks below
     * use this value.
     */
    public String getNick() { return bot.getNick(); }

    /** Los nicks del canal con su prefijo de modo, como "@juan". */
    public String[] getUsers(String channel) {
	// PircBot's prefix is empty for users without a mode, so a plain user yields just the nick.
	User[] users = bot.getUsers(channel);
	String[] nicks = new String[users.length];
	for (int i = 0; i < users.length; i++)
	    nicks[i] = users[i].getPrefix() + users[i].getNick();
	return nicks;
    }

    /** Comando para los servicios de la red, como privado a NickServ. */
    public void sendServiceCommand(String text) {
	bot.sendMessage("NickServ", text);
    }

    /** Descarta desde ahora los privados de ese nick. */
    public void blockNick(String nick) {
	blocked.add(nick);
    }

    public void disconnect() {
	// Set before quitServer so that the disconnect that follows does not schedule a reconnect.
	quitting = true;
	bot.quitServer(service.getSettings().getQuitMessage());
    }

    private boolean isCurrent() {
	return ConnectionManager.getInstance().getConnection(server.getId()) == this;
    }

    /** Pasa el evento al hilo principal; una conexión ya sustituida u olvidada no cambia nada. */
    private void post(Runnable event) {
	// isCurrent is checked when the event runs, not when it is posted, so events still queued when
	// the connection is replaced are dropped.
	handler.post(() -> {
	    if (isCurrent())
		event.run();
	});
    }

    private void connected() {
	// Clearing the reconnecting flag also makes any reconnect callback still pending give up.
	server.setReconnecting(false);
	// una conexión que se establece vuelve a permitir la reconexión automática
	server.setAutoReconnect(true);
	service.setState(server, 2);
	// The stored command is sent once as a raw IRC line, trimmed; a null or blank command is
	// skipped.
	if (server.getCommand() != null && server.getCommand().trim().length() > 0)
	    sendRaw(server.getCommand().trim());
    }

    private void failed(Exception e) {
	// The error goes to the status conversation, the one titled with the empty string.
	ChatMessage error = new ChatMessage(service.getString(R.string.connect_error, e.getMessage()));
	error.setColor(0xFFCC0000);
	error.setIcon(R.drawable.error);
	add("", error);
	// como una conexión perdida: con reconexión, se vuelve a intentar tras el intervalo
	disconnected();
    }

    private void disconnected() {
	// State 0 is set on every loss; a reconnect is scheduled only if the user did not quit, the
	// server allows it and the global setting is on.
	service.setState(server, 0);
	if (!quitting && server.isAutoReconnect() && service.getSettings().isReconnect()) {
	    int minutes = service.getSettings().getReconnectInterval();
	    server.setReconnecting(true);
	    event("", service.getString(R.string.reconnecting, minutes));
	    // Example: an interval of 5 gives 5 * 60000L = 300000 ms; the long literal keeps large
	    // intervals from overflowing int.
	    handler.postDelayed(() -> {
		// Checked again when the delay ends: replacing the connection or clearing the reconnecting
		// flag in the meantime cancels this attempt.
		if (isCurrent() && server.isReconnecting())
		    service.connect(server);
	    }, minutes * 60000L);
	}
    }

    private void broadcast(String action, String title) {
	service.sendBroadcast(BroadcastIntents.conversationIntent(action, server.getId(), title));
    }

    /** Añade el mensaje a la conversación (a la de estado si no existe) y lo avisa. */
    private void add(String title, ChatMessage message) {
	// An unknown title falls back to the status conversation, so messages for conversations that
	// do not exist still appear.
	Conversation conversation = server.getConversation(title);
	if (conversation == null)
	    conversation = server.getConversation("");
	conversation.addMessage(message);
	// The broadcast carries the title actually used, which after the fallback is the empty one.
	broadcast("es.dorvitix.conversation.message", conversation.getTitle());
	// Type 1 marks a mention; a notification is raised only while the server is not active.
	if (message.getType() == 1 && !server.isActive())
	    service.notifyMention(server, conversation, message);
    }

    private void event(String title, String text) {
	ChatMessage message = new ChatMessage(text);
	message.setColor(EVENT_COLOR);
	add(title, message);
    }

    private void addConversation(Conversation conversation) {
	conversation.setHistorySize(service.getSettings().getHistorySize());
	server.addConversation(conversation);
	// ChatsiService also listens for this action but skips titles that already exist, so it
	// creates no duplicate.
	broadcast("es.dorvitix.conversation.new", conversation.getTitle());
    }

    /** Mensaje de un canal, o privado cuando title es el nick (su conversación se abre si falta). */
    private void received(String title, String sender, String text) {
	// Only title is checked. For a private message that is the sender, so blocking a nick drops
	// their privates and private actions, not their channel messages.
	if (blocked.contains(title))
	    return;
	// Any title without a conversation, channel or nick, gets a new QueryConversation before the
	// message is added.
	if (server.getConversation(title) == null)
	    addConversation(new QueryConversation(title));
	// Example with nick ana: "hi Ana!" and "ana: hey" are mentions, "anabel" and "ana_2" are not;
	// Pattern.quote keeps symbols in the nick literal.
	ChatMessage message = new ChatMessage(text, sender);
	// el nick como palabra entera, en mayúsculas o minúsculas
	if (Pattern.compile("(?iu)(?<![\\p{L}\\p{N}_])" + Pattern.quote(getNick()) + "(?![\\p{L}\\p{N}_])")
		.matcher(text).find())
	    message.setType(1);
	add(title, message);
    }

    /**
     * Precedence groups the skip test as topic, or topic info, or (ignore setting and an MOTD
     * code), so topic replies are dropped whatever the setting.
     */
    private void serverResponse(int code, String response) {
	// el tema lo muestra onTopic; quién lo puso y cuándo (333) no se muestra
	if (code == ReplyConstants.RPL_TOPIC || code == ReplyConstants.RPL_TOPICINFO || service.getSettings().isIgnoreMotd()
		&& (code == ReplyConstants.RPL_MOTDSTART || code == ReplyConstants.RPL_MOTD
		|| code == ReplyConstants.RPL_ENDOFMOTD))
	    return;
	// "minick #canal :texto" se muestra sin el nick propio ni los dos puntos, en el canal nombrado
	String text = response.substring(response.indexOf(' ') + 1).replaceFirst("^:| :", " ").trim();
	String title = "";
	// The first word that starts with # and names an existing conversation is the target; with no
	// such word the status conversation is used.
	for (String word : text.split(" "))
	    if (word.startsWith("#") && server.getConversation(word) != null) {
		title = word;
		break;
	    }
	event(title, text);
    }

    private void joined(String channel, String nick) {
	// Our own join is matched case-insensitively against the current nick and creates the
	// conversation instead of printing an event.
	if (nick.equalsIgnoreCase(getNick()))
	    addConversation(new ChannelConversation(channel));
	else if (service.getSettings().isShowJoinPartQuit())
	    event(channel, service.getString(R.string.event_join, nick, channel));
    }

    private void left(String channel, String nick, String text) {
	// Our own part or kick closes the conversation and announces the removal; for others, the text
	// is shown only when the setting is on.
	if (nick.equalsIgnoreCase(getNick())) {
	    server.removeConversation(channel);
	    broadcast("es.dorvitix.conversation.remove", channel);
	} else if (service.getSettings().isShowJoinPartQuit()) {
	    event(channel, text);
	}
    }

    private void notice(String source, String notice) {
	// If several conversations have status 2, the last one iterated wins; with none, the notice
	// goes to the status conversation.
	String title = "";
	// sin el ajuste, el aviso va a la conversación en pantalla
	if (!service.getSettings().isNoticeServerWindow())
	    for (Conversation conversation : server.getConversations())
		if (conversation.getStatus() == 2)
		    title = conversation.getTitle();
	event(title, "-" + source + "- " + notice);
    }

    private void topic(String channel, String topic) {
	Conversation conversation = server.getConversation(channel);
	if (conversation == null)
	    return;
	ChatMessage message = new ChatMessage(service.getString(R.string.event_topic, topic));
	message.setColor(EVENT_COLOR);
	// Added directly, not through add, so a topic is never checked for mentions and sends the
	// topic action instead of the message action.
	conversation.addMessage(message);
	broadcast("es.dorvitix.conversation.topic", channel);
    }

    /** Los eventos de PircBot llegan en su hilo y se pasan al principal. */
    private class Bot extends PircBot {

	Bot() {
	    setName(server.getNick());
	    setLogin("dorvitix");
	    setVersion(service.getString(R.string.app_name));
	    // Lets PircBot pick another nick when the configured one is taken, which is why own-nick
	    // checks use getNick.
	    setAutoNickChange(true);
	    try {
		// Set before connecting, so lines are decoded and encoded as UTF-8 from the first one.
		setEncoding("UTF-8");
	    } catch (UnsupportedEncodingException e) {
		// UTF-8 siempre existe
	    }
	}

	@Override
	protected void onServerResponse(int code, String response) {
	    post(() -> serverResponse(code, response));
	}

	@Override
	protected void onMessage(String channel, String sender, String login, String hostname, String message) {
	    post(() -> received(channel, sender, message));
	}

	@Override
	protected void onPrivateMessage(String sender, String login, String hostname, String message) {
	    post(() -> received(sender, sender, message));
	}

	@Override
	protected void onAction(String sender, String login, String hostname, String target, String action) {
	    // Actions to a # target go to that channel and others to the sender's private
	    // conversation; the sender is folded into the text and the message sender is null.
	    post(() -> received(target.startsWith("#") ? target : sender, null, "* " + sender + " " + action));
	}

	@Override
	protected void onNotice(String sourceNick, String sourceLogin, String sourceHostname, String target, String notice) {
	    post(() -> notice(sourceNick, notice));
	}

	@Override
	protected void onJoin(String channel, String sender, String login, String hostname) {
	    post(() -> joined(channel, sender));
	}

	@Override
	protected void onPart(String channel, String sender, String login, String hostname) {
	    post(() -> left(channel, sender, service.getString(R.string.event_part, sender, channel)));
	}

	@Override
	protected void onKick(String channel, String kickerNick, String kickerLogin, String kickerHostname,
		String recipientNick, String reason) {
	    // A kick reuses left with the kicked nick, so being kicked closes our channel conversation
	    // just as parting does.
	    post(() -> left(channel, recipientNick,
		    service.getString(R.string.event_kick, recipientNick, kickerNick, reason)));
	}

	@Override
	protected void onQuit(String sourceNick, String sourceLogin, String sourceHostname, String reason) {
	    post(() -> {
		// A quit names no channel, so it is shown in the status conversation.
		if (service.getSettings().isShowJoinPartQuit())
		    event("", service.getString(R.string.event_quit, sourceNick, reason));
	    });
	}

	@Override
	protected void onNickChange(String oldNick, String login, String hostname, String newNick) {
	    post(() -> event("", service.getString(R.string.event_nick, oldNick, newNick)));
	}

	@Override
	protected void onTopic(String channel, String topic, String setBy, long date, boolean changed) {
	    post(() -> topic(channel, topic));
	}

	@Override
	protected void onDisconnect() {
	    // Runs for every lost connection, including one ended by disconnect, where quitting blocks
	    // the reconnect.
	    post(() -> disconnected());
	}
    }
}
