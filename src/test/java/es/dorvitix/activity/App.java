/*
 * Static helpers that drive the app under Robolectric. They hand a created ChatsiService to any
 * bindService, store a test server in the database and make it current in ConnectionManager, open
 * ChatActivity with the connect extra, and read back what tabs and conversations show. Waits go
 * through until, which idles the main looper between polls so work posted by the service and the
 * activity runs while the test waits. Call service before chat so binding finds that instance, and
 * server before chat, since chat waits on that server's connection.
 */
package es.dorvitix.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Window;

import es.dorvitix.ConnectionManager;
import es.dorvitix.R;
import es.dorvitix.core.ChatsiService;
import es.dorvitix.database.ChatDatabase;
import es.dorvitix.engine.ConversationView;
import es.dorvitix.settings.ChatMessage;
import es.dorvitix.settings.ServerInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/** La parte de Android en las pruebas: el servicio enlazado, el hilo principal y el chat. */
public class App {

    /**
     * The Robolectric application, used as the context for the database, preferences, binding and
     * the record of started and stopped services.
     */
    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Espera hasta 8 s a que se cumpla, dejando correr el hilo principal. */
    public static void until(BooleanSupplier condition) {
        // 400 rounds with a 20 ms sleep give the 8 s of the comment. The looper is idled before
        // each check, so a condition that is already true returns after one idle and no sleep.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Wrapping it means callers need not declare InterruptedException.
                throw new RuntimeException(e);
            }
        }
        // An AssertionError makes a timeout count as a test failure.
        throw new AssertionError("no se cumplió a tiempo");
    }

    /** El servicio, que Android da a quien se enlaza con él. */
    public static ChatsiService service() {
        // The service is created but not bound. Robolectric returns the binder from onBind(null)
        // to every bindService for this component, so all binders in the test reach this same
        // instance.
        ChatsiService service = Robolectric.buildService(ChatsiService.class).create().get();
        shadowOf(app()).setComponentNameAndServiceForBindService(
                new ComponentName(app(), ChatsiService.class), service.onBind(null));
        return service;
    }

    /** Olvida los servidores de la prueba, cuyos eventos ya no llegan, y cierra el servidor de prueba. */
    public static void close(IrcPeer peer) throws IOException {
        // Every server the singleton holds is disconnected, including extra ones a test added with
        // server.
        for (ServerInfo server : ConnectionManager.getInstance().getServers())
            ConnectionManager.getInstance().disconnect(server.getId());
        peer.close();
    }

    /** Un servidor nuevo en el puerto, guardado y el actual, como lo deja el login. */
    public static ServerInfo server(int port) {
        ServerInfo server = new ServerInfo("Prueba", "localhost", port, "yo", "");
        ChatDatabase database = new ChatDatabase(app());
        // The database row id is set on the object, so the database, ConnectionManager and the
        // current-server id all use one id.
        server.setId(database.addServer(server));
        database.close();
        ConnectionManager.getInstance().addServer(server);
        ConnectionManager.getInstance().setCurrentServerId(server.getId());
        return server;
    }

    /** El chat abierto por el login, ya conectado. */
    public static ActivityController<ChatActivity> chat(ServerInfo server) {
        // setup() runs create, start and resume. The connect extra matches what the login puts on
        // its intent, which ChatTest checks.
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class,
                new Intent(app(), ChatActivity.class).putExtra("connect", true)).setup();
        until(server::isConnected);
        return chat;
    }

    /** Los textos que muestra la pestaña, uno por línea. */
    public static String shown(ChatActivity chat, String title) {
        // With no tab of that title the view is null, the loop never runs and the result is empty.
        // Each text gets a '\n', so "hola" then "adios" give "hola\nadios\n", which is why callers
        // test with endsWith.
        ConversationView view = chat.pagerAdapter.getViewFor(title);
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view != null && i < view.getAdapter().getCount(); i++)
            texts.append(((ChatMessage) view.getAdapter().getItem(i)).getText()).append('\n');
        return texts.toString();
    }

    /** El chat entra en el canal y muestra su pestaña. */
    public static void join(ChatActivity chat, String channel) {
        // The join goes straight through the service's connection for the chat's server, not
        // through the UI. The helper then waits for the tab, selects it, and waits for the closing
        // nick-list line.
        chat.chatService.getService().getConnection(chat.serverId).joinChannel(channel);
        until(() -> chat.pagerAdapter.indexOf(channel) != -1);
        chat.pager.setCurrentItem(chat.pagerAdapter.indexOf(channel));
        // hasta el fin de la lista de nicks
        until(() -> shown(chat, channel).endsWith(channel + " Fin\n"));
    }

    /** Escribe y pulsa enviar. */
    public static void send(ChatActivity chat, String text) {
        chat.input.setText(text);
        chat.findViewById(R.id.enviar).performClick();
    }

    /** Un clic de verdad en la entrada del menú de opciones. */
    public static void menu(ChatActivity chat, int id) {
        // Going through the window's options panel runs the activity's menu handler as a real tap
        // would; the idle then runs what that handler posted.
        chat.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, id, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Cambia un ajuste. */
    public static void set(String key, Object value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(app()).edit();
        // Only Boolean and String values are handled; anything else fails the String cast. Numeric
        // settings are passed as strings, such as "0" for reconnect_interval.
        if (value instanceof Boolean)
            editor.putBoolean(key, (Boolean) value);
        else
            editor.putString(key, (String) value);
        // commit writes synchronously, so the next line of the test already reads the new value.
        editor.commit();
    }

    /** Lleva al servicio lo que se le pidió con startService, como Android. */
    public static void deliverStarts(ChatsiService service) {
        // Robolectric records startService calls instead of running them. This drains that queue
        // in order and passes each intent with flags 0 and start id 1.
        for (Intent intent; (intent = shadowOf(app()).getNextStartedService()) != null; )
            service.onStartCommand(intent, 0, 1);
    }

    /** Los textos de la conversación del servidor, uno por línea. */
    public static String texts(ServerInfo server, String title) {
        StringBuilder texts = new StringBuilder();
        // Unlike shown, this needs no activity. It reads the history the server stored, so it also
        // works for a server with no tab.
        for (ChatMessage message : server.getConversation(title).getHistory())
            texts.append(message.getText()).append('\n');
        return texts.toString();
    }
}
