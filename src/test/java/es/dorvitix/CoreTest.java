/*
 * Robolectric tests of the core against a test IRC server, using the server, service and peer
 * fields inherited from ChatCase. Before each test the server is reduced to its status tab, the
 * service binder connects it, and the test waits for the connected state before taking its
 * ChatConnection. Most tests push raw IRC lines through peer or call the connection, then poll
 * with App.until until the expected text or state appears. A few tests exercise Conversation,
 * ServerInfo and ConversationReceiver directly.
 */
package es.dorvitix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import es.dorvitix.core.ChatConnection;
import es.dorvitix.core.ChatServiceBinder;
import es.dorvitix.core.CommandParser;
import es.dorvitix.core.ConversationReceiver;
import es.dorvitix.engine.ConversationListener;
import es.dorvitix.settings.BroadcastIntents;
import es.dorvitix.settings.ChatMessage;
import es.dorvitix.settings.Conversation;
import es.dorvitix.settings.QueryConversation;
import es.dorvitix.settings.ServerInfo;

import es.dorvitix.activity.App;
import es.dorvitix.activity.ChatCase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** El núcleo: servidor, conversaciones, servicio, conexión IRC y comandos, contra el servidor de prueba. */
@RunWith(RobolectricTestRunner.class)
public class CoreTest extends ChatCase {

    ChatConnection connection;

    @Before
    public void connect() {
        // Makes sure the status tab exists so getConversation("") and App.texts(server, "") work
        // from the start.
        server.clearConversations();
        ((ChatServiceBinder) service.onBind(null)).connect(server);
        // Connecting is asynchronous, so the test waits for state 2 before asking the service for
        // the connection.
        App.until(server::isConnected);
        connection = service.getConnection(server.getId());
    }

    @Test
    public void connectShowsTheWelcomeInTheStatusTab() {
        App.until(() -> App.texts(server, "").contains("Bienvenido a la red de prueba"));
        assertEquals(2, server.getState());
    }

    @Test
    public void failedConnectGivesState0() throws IOException {
        // Opening and then closing a socket on port 0 gives a local port with nothing listening,
        // so the connection must fail and the state must end at 0.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        ServerInfo nowhere = new ServerInfo("Nada", "localhost", closed.getLocalPort(), "yo", "");
        nowhere.clearConversations();
        service.connect(nowhere);
        App.until(() -> nowhere.getState() == 0);
    }

    @Test
    public void joinedChannelHasItsConversationAndUsers() {
        connection.joinChannel("#canal");
        // Waits for both the tab and the names list. The assertions below check that the mode
        // prefixes @ and + are kept on the nicks.
        App.until(() -> server.getConversation("#canal") != null && connection.getUsers("#canal").length == 4);
        assertEquals(1, server.getConversation("#canal").getType());
        assertTrue(Arrays.asList(connection.getUsers("#canal")).containsAll(Arrays.asList("@juan", "+pedro", "pablo")));
    }

    @Test
    public void channelLinesArriveAndNamingYouIsAHighlight() {
        connection.joinChannel("#canal");
        App.until(() -> server.getConversation("#canal") != null);
        // "mayo" contains the nick "yo" only inside a word, so this line must stay type 0. "YO,"
        // in the next line must count as a mention despite the case.
        peer.send(":juan!u@h PRIVMSG #canal :hola a todos, hoy o en mayo");
        peer.send(":juan!u@h PRIVMSG #canal :YO, mira esto");
        App.until(() -> App.texts(server, "#canal").endsWith("hola a todos, hoy o en mayo\nYO, mira esto\n"));
        List<ChatMessage> lines = new ArrayList<>(server.getConversation("#canal").getHistory());
        ChatMessage last = lines.get(lines.size() - 1);
        assertEquals("juan", last.getSender());
        assertEquals(0, lines.get(lines.size() - 2).getType());
        assertEquals(1, last.getType());
        // Only the second line increases the mention counter.
        assertEquals(1, server.getConversation("#canal").getNewMentions());
    }

    @Test
    public void privateMessageOpensAQuery() {
        // Sent to the nick "yo" rather than to a channel, so a query tab named after the sender
        // opens with type 2.
        peer.send(":juan!u@h PRIVMSG yo :hola");
        App.until(() -> server.getConversation("juan") != null);
        assertEquals(2, server.getConversation("juan").getType());
        assertEquals("hola\n", App.texts(server, "juan"));
    }

    @Test
    public void othersTopicPartNickAndQuitShow() {
        connection.joinChannel("#canal");
        App.until(() -> server.getConversation("#canal") != null);
        peer.send(":juan!u@h TOPIC #canal :tema nuevo");
        peer.send(":pablo!u@h PART #canal");
        peer.send(":juan!u@h NICK :juanito");
        peer.send(":pedro!u@h QUIT :adios");
        // Topic and part lines go to the channel tab, while nick changes and quits go to the
        // status tab, each in arrival order.
        App.until(() -> App.texts(server, "#canal").endsWith(service.getString(R.string.event_topic, "tema nuevo") + "\n"
                + service.getString(R.string.event_part, "pablo", "#canal") + "\n")
                && App.texts(server, "").endsWith(service.getString(R.string.event_nick, "juan", "juanito") + "\n"
                + service.getString(R.string.event_quit, "pedro", "adios") + "\n"));
    }

    @Test
    public void sendsAndWhoisReachTheServer() {
        connection.sendMessage("#canal", "hola");
        connection.changeNick("otro");
        connection.sendServiceCommand("IDENTIFY clave");
        CommandParser.getInstance().parse("/whois juan", server, server.getConversation(""), service);
        // The sends are only queued, so the test polls the peer until each raw command has
        // arrived.
        App.until(() -> peer.has("PRIVMSG #canal :hola") && peer.has("NICK otro")
                && peer.has("PRIVMSG NickServ :IDENTIFY clave") && peer.has("WHOIS juan"));
        // The WHOIS reply from the server is written into the status tab.
        App.until(() -> App.texts(server, "").contains("juan u h * Usuario juan"));
        App.until(() -> connection.getNick().equals("otro"));
    }

    @Test
    public void badCommandsGiveErrorLines() {
        Conversation status = server.getConversation("");
        CommandParser.getInstance().parse("/whois", server, status, service);
        CommandParser.getInstance().parse("/nada x", server, status, service);
        // Checked without waiting, so parse writes its error lines to the status conversation
        // synchronously, in call order.
        assertTrue(App.texts(server, "").endsWith(service.getString(R.string.invalid_number_of_params) + "\n"
                + service.getString(R.string.unknown_command, "nada") + "\n"));
    }

    @Test
    public void disconnectSendsQuitWithItsMessageAndForgetsTheServer() {
        // The quit message setting is read when disconnecting, so it must be set first.
        App.set("quitmessage", "Me voy");
        ConnectionManager.getInstance().disconnect(server.getId());
        App.until(() -> peer.has("QUIT :Me voy"));
        // After disconnecting, the server id no longer resolves to a server.
        assertNull(ConnectionManager.getInstance().getServer(server.getId()));
    }

    @Test
    public void clearingKeepsTheStatusConversation() {
        Conversation status = server.getConversation("");
        server.addConversation(new QueryConversation("juan"));
        server.clearConversations();
        // Only the status conversation remains, and it is the same object as before.
        assertEquals(1, server.getConversations().size());
        assertSame(status, server.getConversation(server.getStatusTitle()));
        assertEquals(3, status.getType());
    }

    @Test
    public void historyIsBoundedAndTheBufferDrains() {
        Conversation query = new QueryConversation("juan");
        query.setHistorySize(2);
        for (String text : new String[] { "a", "b", "c" })
            query.addMessage(new ChatMessage(text));
        // History is capped at 2 while the buffer keeps all three messages, and polling returns
        // the oldest, "a".
        assertEquals(2, query.getHistory().size());
        assertEquals(3, query.getBuffer().size());
        assertEquals("a", query.pollBufferedMessage().getText());
        query.clearBuffer();
        assertTrue(!query.hasBufferedMessages());
    }

    @Test
    public void receiverHearsOnlyItsOwnServer() {
        List<String> heard = new ArrayList<>();
        ConversationReceiver receiver = new ConversationReceiver(7, new ConversationListener() {
            public void onConversationUpdated(String title) { heard.add("updated " + title); }
            public void onConversationAdded(String title) { heard.add("added " + title); }
            public void onConversationParted(String title) { heard.add("parted " + title); }
            public void onConversationCleared(String title) { heard.add("cleared " + title); }
        });
        for (String action : new String[] { "new", "remove", "topic", "message" })
            receiver.onReceive(service, BroadcastIntents.conversationIntent("es.dorvitix.conversation." + action, 7, "#c"));
        // Server 8 is not the receiver's server 7, so this intent must produce no callback.
        receiver.onReceive(service, BroadcastIntents.conversationIntent("es.dorvitix.conversation.new", 8, "#otro"));
        assertEquals(Arrays.asList("added #c", "parted #c", "updated #c", "updated #c"), heard);
    }
}
