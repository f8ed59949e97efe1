/*
 * A lazily created singleton holding a map from lowercase names to commands, filled once in the
 * constructor. parse splits the line after its first character and runs the matching command. Any
 * CommandException, including the one raised for an unknown name, becomes an error message in the
 * given conversation plus a message broadcast.
 */
package es.dorvitix.core;

import es.dorvitix.R;
import es.dorvitix.commands.WhoisCommand;
import es.dorvitix.settings.BroadcastIntents;
import es.dorvitix.settings.ChatMessage;
import es.dorvitix.settings.Conversation;
import es.dorvitix.settings.ServerInfo;

import java.util.HashMap;

/**
 * Ejecuta las líneas que empiezan por "/". Un error, o un comando desconocido, queda como línea
 * roja en la conversación.
 */
public class CommandParser {

    private static CommandParser instance;

    private final HashMap<String, BaseCommand> commands = new HashMap<String, BaseCommand>();

    private CommandParser() {
	commands.put("whois", new WhoisCommand());
    }

    public static synchronized CommandParser getInstance() {
	if (instance == null)
	    instance = new CommandParser();
	return instance;
    }

    public void parse(String line, ServerInfo server, Conversation conv, ChatsiService service) {
	// Example: "/WHOIS  juan" gives ["WHOIS", "juan"] and looks up "whois"; "/ whois" gives an
	// empty args[0] and is reported as unknown.
	String[] args = line.trim().substring(1).split(" +");
	BaseCommand command = commands.get(args[0].toLowerCase());
	try {
	    if (command == null)
		throw new CommandException(service.getString(R.string.unknown_command, args[0]));
	    command.execute(args, server, conv, service);
	} catch (CommandException e) {
	    ChatMessage error = new ChatMessage(e.getMessage());
	    error.setColor(0xFFCC0000);
	    error.setIcon(R.drawable.error);
	    conv.addMessage(error);
	    service.sendBroadcast(BroadcastIntents.conversationIntent(
		    "es.dorvitix.conversation.message", server.getId(), conv.getTitle()));
	}
    }
}
