/*
 * Tests of what happens with the chat paused or the link lost: highlight notifications, whether
 * the service stays alive, the lost-link dialog and logout, automatic reconnect, and settings that
 * decide what the status and channel tabs show. Most tests open the chat, join #canal, feed raw
 * IRC lines through the peer, and wait with App.until for a conversation or the shown text to
 * change. controller.pause and resume stand for the chat leaving and returning to the screen.
 */
package es.dorvitix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import es.dorvitix.ConnectionManager;
import es.dorvitix.R;
import es.dorvitix.database.ChatDatabase;
import es.dorvitix.settings.Conversation;
import es.dorvitix.settings.ServerInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

/** En segundo plano y tras perder la conexión: menciones, reconexión y los ajustes de la conexión. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest extends ChatCase {

    void openChannel() {
        openChat();
        App.join(chat, "#canal");
    }

    /** Avisos de que te nombran en #canal. */
    long mentions() {
        // Only notifications whose title equals highlight_title formatted with "#canal" are
        // counted, so other channels and other kinds of notification are ignored.
        NotificationManager notifications = (NotificationManager) App.app().getSystemService(Context.NOTIFICATION_SERVICE);
        String title = App.app().getString(R.string.highlight_title, "#canal");
        return shadowOf(notifications).getAllNotifications().stream()
                .filter(n -> title.equals(n.extras.getString(Notification.EXTRA_TITLE))).count();
    }

    String channel() {
        return App.shown(chat, "#canal");
    }

    @Test
    public void aHighlightWhilePausedNotifiesAndResumingClearsIt() {
        openChannel();
        // The chat is paused before the lines arrive, so they are handled as if the chat were in
        // the background.
        controller.pause();
        Conversation canal = server.getConversation("#canal");
        peer.send(":juan!u@h PRIVMSG #canal :hola a todos");
        App.until(() -> canal.getHistory().size() == 3);
        // This line does not contain yo, the nick that private lines in these tests are addressed
        // to, so it must not notify. The next line does contain it.
        assertEquals(0, mentions());
        peer.send(":juan!u@h PRIVMSG #canal :yo, mira");
        App.until(() -> canal.getNewMentions() == 1);
        assertEquals(1, mentions());
        controller.resume();
        // Resuming asks the service for work through startService, which Robolectric only records.
        // Those starts must be delivered before the mention count and the notification drop to 0.
        App.deliverStarts(service);
        assertEquals(0, canal.getNewMentions());
        assertEquals(0, mentions());
    }

    @Test
    public void theServiceStaysOnlyWhileAServerIsConnectedOrConnecting() {
        // The states are set directly, with no real connection, so only updateServiceState is
        // checked: in state 1 the service keeps a foreground notification, and in state 0 it stops
        // itself.
        server.setState(1);
        service.updateServiceState();
        assertFalse(shadowOf(service).isStoppedBySelf());
        assertTrue(shadowOf(service).isLastForegroundNotificationAttached());
        server.setState(0);
        service.updateServiceState();
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void aLostLinkWithoutReconnectAsksAndLogsOut() throws IOException {
        openChannel();
        assertTrue(chat.input.isEnabled());
        // se cae con el chat oculto
        controller.pause();
        // The server reaches state 0 while the chat is paused. The input is disabled and the
        // dialog appears only after resume.
        peer.drop();
        App.until(() -> server.getState() == 0);
        controller.resume();
        App.until(() -> !chat.input.isEnabled() && ShadowAlertDialog.getLatestAlertDialog() != null);
        // volver otra vez con el diálogo abierto no añade otro
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // Only dialogs that are still showing are counted, so one that was dismissed would not add
        // to the count.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());
        // Accepting the dialog logs out. The servers table is emptied, the server leaves
        // ConnectionManager, and the chat finishes and starts the login.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ChatDatabase database = new ChatDatabase(chat);
        assertEquals(0, database.getReadableDatabase().rawQuery("SELECT _id FROM servers", null).getCount());
        database.close();
        assertNull(ConnectionManager.getInstance().getServer(server.getId()));
        assertTrue(chat.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLostLinkWithReconnectRegistersAgain() throws IOException {
        App.set("reconnect", true);
        App.set("reconnect_interval", "0");
        openChannel();
        peer.drop();
        App.until(() -> peer.registrations == 2 && server.isConnected());
        // With reconnect on, the lost link never shows the dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void motdIsShownOrHiddenPerSetting() {
        openChannel();
        assertTrue(App.shown(chat, server.getStatusTitle()).contains("- Mensaje del dia"));
        App.set("ignore_motd", true);
        // A second server on the same peer is connected straight through the service. Its text is
        // read with App.texts, which needs no tab.
        ServerInfo other = App.server(peer.port());
        other.clearConversations();
        service.connect(other);
        // The test waits until the new server is connected and has some history, and only then
        // checks that the MOTD line is absent.
        App.until(() -> other.isConnected() && !other.getConversation("").getHistory().isEmpty());
        assertFalse(App.texts(other, "").contains("Mensaje del dia"));
    }

    @Test
    public void othersJoinsShowPerSetting() {
        openChannel();
        peer.send(":juan!u@h JOIN :#canal");
        App.until(() -> channel().endsWith(chat.getString(R.string.event_join, "juan", "#canal") + "\n"));
        // Lines are handled in order, so once "listo" shows, pedro's join, sent before it, has
        // been processed. Its absence then comes from the setting and not from timing.
        App.set("show_joinpartquit", false);
        peer.send(":pedro!u@h JOIN :#canal");
        peer.send(":juan!u@h PRIVMSG #canal :listo");
        App.until(() -> channel().endsWith("listo\n"));
        assertFalse(channel().contains("pedro entra"));
    }

    @Test
    public void noticesGoToTheCurrentTabOrTheStatusTab() {
        openChannel();
        peer.send(":juan!u@h NOTICE yo :aviso uno");
        App.until(() -> channel().endsWith("-juan- aviso uno\n"));
        // Before this setting the notice went to the current tab, #canal. After it, the notice
        // goes to the status tab.
        App.set("notice_server_window", true);
        peer.send(":juan!u@h NOTICE yo :aviso dos");
        App.until(() -> App.shown(chat, server.getStatusTitle()).contains("-juan- aviso dos"));
    }

    @Test
    public void backClosesTheMenuElseGoesHome() {
        openChannel();
        App.menu(chat, R.id.menu);
        // The first back press closes the open menu and starts nothing. The second starts the home
        // screen and leaves the chat unfinished.
        chat.onBackPressed();
        assertEquals(View.GONE, chat.findViewById(R.id.menuview).getVisibility());
        assertNull(shadowOf(chat).getNextStartedActivity());
        chat.onBackPressed();
        assertTrue(shadowOf(chat).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertFalse(chat.isFinishing());
    }
}
