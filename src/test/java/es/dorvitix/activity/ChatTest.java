/*
 * Tests of logging in and chatting: the login's checks, sending lines by button and by Enter with
 * input history on the arrow keys, what the status tab answers, messages from others, tab status
 * values, joining picked channels, and how a line is drawn. Most tests use the server that
 * ChatCase stored and opened. The login test instead replaces the peer with one built on 6667 and
 * reads back the server the login made current.
 */
package es.dorvitix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import es.dorvitix.R;
import es.dorvitix.settings.ChatMessage;
import es.dorvitix.settings.Conversation;
import es.dorvitix.settings.ServerInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Entrar y chatear: el login, las pestañas del chat, enviar y recibir. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest extends ChatCase {

    @Test
    public void loginWithANickOpensTheChatConnected() throws IOException {
        // The base peer is replaced because the NICK and JOIN sent by the login's server must
        // arrive at the peer checked below.
        peer.close();
        peer = new IrcPeer(6667);
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // LoginActivity starts IntroActivity when created. Taking that intent here leaves the
        // chat's intent as the next one.
        assertEquals(IntroActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        ((EditText) login.findViewById(R.id.nick)).setText("pepe");
        ((EditText) login.findViewById(R.id.command)).setText("JOIN #principal");
        login.findViewById(R.id.conectar).performClick();
        Intent started = shadowOf(login).getNextStartedActivity();
        // The chat intent carries the same connect extra that App.chat puts on its intent.
        assertTrue(started.hasExtra("connect"));
        App.until(login::isFinishing);
        ServerInfo current = es.dorvitix.ConnectionManager.getInstance().getServer(
                es.dorvitix.ConnectionManager.getInstance().getCurrentServerId());
        // Right after login the current server is in state 3, and it only becomes connected after
        // the chat opens.
        assertEquals(3, current.getState());
        chat = Robolectric.buildActivity(ChatActivity.class, started).setup().get();
        App.until(() -> current.isConnected() && App.shown(chat, current.getStatusTitle()).contains("Bienvenido"));
        App.until(() -> peer.has("JOIN #principal"));
        assertTrue(peer.has("NICK pepe"));
    }

    @Test
    public void loginRefusesABlankNickTogglesTheCommandAndOpensTheTerms() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // The intro intent is discarded, so the null check below sees only what the refused click
        // started.
        shadowOf(login).getNextStartedActivity();
        login.findViewById(R.id.conectar).performClick();
        assertEquals(login.getString(R.string.mandarlupa), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        View command = login.findViewById(R.id.command);
        login.findViewById(R.id.comando).performClick();
        assertEquals(View.VISIBLE, command.getVisibility());
        login.findViewById(R.id.comando).performClick();
        assertEquals(View.GONE, command.getVisibility());
        login.findViewById(R.id.tos).performClick();
        assertEquals(TosActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        login.onBackPressed();
        App.until(login::isFinishing);
    }

    @Test
    public void linesSentByButtonAndEnterReachTheChannelAndShow() {
        openChat();
        App.join(chat, "#canal");
        App.send(chat, "hola");
        chat.input.setText("adios");
        // Enter sends the line as the button does and empties the input.
        assertEquals("", key(KeyEvent.KEYCODE_ENTER));
        App.until(() -> peer.has("PRIVMSG #canal :hola") && peer.has("PRIVMSG #canal :adios"));
        assertTrue(App.shown(chat, "#canal").endsWith("hola\nadios\n"));
        // After sending hola and adios, up gives adios and then hola, down gives adios and then
        // the empty input. When new text is typed, down leaves it as it is.
        assertEquals("adios", key(KeyEvent.KEYCODE_DPAD_UP));
        assertEquals("hola", key(KeyEvent.KEYCODE_DPAD_UP));
        assertEquals("adios", key(KeyEvent.KEYCODE_DPAD_DOWN));
        assertEquals("", key(KeyEvent.KEYCODE_DPAD_DOWN));
        chat.input.setText("escrito");
        assertEquals("escrito", key(KeyEvent.KEYCODE_DPAD_DOWN));
    }

    String key(int code) {
        // Only ACTION_DOWN is dispatched, so these keys are handled on key down.
        chat.input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        return chat.input.getText().toString();
    }

    @Test
    public void statusTabWarnsAndOfflineGivesARedError() {
        openChat();
        App.send(chat, "hola");
        // A line typed in the status tab is answered with chat_only_form_channel. With the server
        // in state 0 the answer becomes message_not_connected.
        assertTrue(App.shown(chat, server.getStatusTitle()).endsWith(chat.getString(R.string.chat_only_form_channel) + "\n"));
        server.setState(0);
        App.send(chat, "hola");
        assertTrue(App.shown(chat, server.getStatusTitle()).endsWith(chat.getString(R.string.message_not_connected) + "\n"));
    }

    @Test
    public void channelAndPrivateMessagesFromOthersShow() {
        openChat();
        App.join(chat, "#canal");
        peer.send(":juan!u@h PRIVMSG #canal :hola canal");
        peer.send(":juana!u@h PRIVMSG yo :hola tu");
        App.until(() -> App.shown(chat, "#canal").endsWith("hola canal\n") && chat.pagerAdapter.indexOf("juana") != -1);
    }

    @Test
    public void tabsShowTheirStatus() {
        openChat();
        App.join(chat, "#canal");
        chat.pager.setCurrentItem(0);
        Conversation status = server.getConversation(""), canal = server.getConversation("#canal");
        // With the status tab current, its status is 2. A plain line in #canal sets 3, and a line
        // that names yo sets 5. Selecting #canal sets it to 2 and the status tab to 1.
        assertEquals(2, status.getStatus());
        peer.send(":juan!u@h PRIVMSG #canal :hola");
        App.until(() -> canal.getStatus() == 3);
        peer.send(":juan!u@h PRIVMSG #canal :hola yo");
        App.until(() -> canal.getStatus() == 5);
        chat.pager.setCurrentItem(1);
        assertEquals(2, canal.getStatus());
        assertEquals(1, status.getStatus());
        // la pestaña nueva de al lado
        peer.send(":pedro!u@h PRIVMSG yo :hola yo");
        App.until(() -> server.getConversation("pedro") != null && server.getConversation("pedro").getStatus() == 5);
        assertEquals("hola yo\n", App.shown(chat, "pedro"));
    }

    @Test
    public void pickedChannelsAreJoinedIntoTabs() {
        openChat();
        // Request 1 reads the "channel" extra and request 9 reads "channel2"; both names get '#'
        // in front.
        chat.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("channel", "principal"));
        chat.onActivityResult(9, Activity.RESULT_OK, new Intent().putExtra("channel2", "Bar"));
        App.until(() -> chat.pagerAdapter.indexOf("#principal") != -1 && chat.pagerAdapter.indexOf("#Bar") != -1);
        assertTrue(peer.has("JOIN #principal") && peer.has("JOIN #Bar"));
        // otra vez el mismo canal: su pestaña (la 2) no se repite
        chat.onActivityResult(9, Activity.RESULT_OK, new Intent().putExtra("channel2", "Bar"));
        App.until(() -> App.shown(chat, "#Bar").matches("(?s).*Fin\n.*Fin\n"));
        // The tabs are status, #principal and #Bar. The repeated join only adds a second nick-list
        // end to #Bar.
        assertEquals(3, chat.pagerAdapter.getCount());
    }

    @Test
    public void aShownLineHasItsTimeAndSmiley() {
        App.set("show_timestamp", true);
        App.set("graphical_smilies", true);
        openChat();
        // The message is added to the status conversation directly, and onConversationUpdated
        // tells the chat, whose adapter then renders it as the last row.
        server.getConversation("").addMessage(new ChatMessage("hola :)", "juan"));
        chat.onConversationUpdated(server.getStatusTitle());
        android.widget.ListAdapter lines = chat.pagerAdapter.getViewFor(server.getStatusTitle()).getAdapter();
        CharSequence line = ((TextView) lines.getView(lines.getCount() - 1, null, null)).getText();
        assertTrue(line.toString().startsWith("[" + new SimpleDateFormat("HH:mm").format(new Date()) + "] <juan> hola :)"));
        // The timestamp is HH:mm in brackets before "<juan>". The smiley stays in the text with
        // one ImageSpan laid over it.
        assertEquals(1, ((Spanned) line).getSpans(0, line.length(), ImageSpan.class).length);
    }
}
