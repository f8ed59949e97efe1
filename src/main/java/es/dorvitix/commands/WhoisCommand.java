/*
 * Handles the /whois chat command by checking its argument count and sending a raw WHOIS line for
 * the given nickname over the server's connection.
 */
package es.dorvitix.commands;

import android.content.Context;

import es.dorvitix.R;
import es.dorvitix.core.BaseCommand;
import es.dorvitix.core.ChatsiService;
import es.dorvitix.core.CommandException;
import es.dorvitix.settings.Conversation;
import es.dorvitix.settings.ServerInfo;

public class WhoisCommand extends BaseCommand {

    @Override
    public String getUsage() {
        return "/whois <nickname>";
    }

    @Override
    public String getDescription(Context context) {
        return context.getString(R.string.command_desc_whois);
    }

    @Override
    public void execute(String[] args, ServerInfo server, Conversation conv, ChatsiService service) throws CommandException {
        // Only args[1] is sent as the nickname, so exactly two entries are accepted. With one
        // entry, or with three or more, a CommandException carrying the localized message is
        // thrown and nothing is sent.
        if (args.length != 2) {
            throw new CommandException(service.getString(R.string.invalid_number_of_params));
        }

        // mando comando WHOIS
        service.getConnection(server.getId()).sendRaw("WHOIS " + args[1]);
    }
}
