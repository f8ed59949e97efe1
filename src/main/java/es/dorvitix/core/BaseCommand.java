/*
 * The contract for slash commands that CommandParser registers: a usage text, a localized
 * description, and execute.
 */
package es.dorvitix.core;

import android.content.Context;

import es.dorvitix.settings.Conversation;
import es.dorvitix.settings.ServerInfo;

/**
 * Un comando que empieza por "/". args[0] es el nombre del comando.
 */
public abstract class BaseCommand {

    public abstract String getUsage();

    public abstract String getDescription(Context context);

    /**
     * Misuse is reported by throwing CommandException; args[1] onward are the parameters.
     */
    public abstract void execute(String[] args, ServerInfo server, Conversation conv, ChatsiService service)
	    throws CommandException;
}
