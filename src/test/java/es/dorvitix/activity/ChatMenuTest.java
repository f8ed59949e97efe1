/*
 * Tests of chat helpers and the options menu with #canal joined: nick completion from the lupa
 * button, the emoticon picker, the users list, and the close and block items. complete fills the
 * input, puts the cursor at its end and taps lupa. query has a nick send a private line and
 * selects the tab that opens. Results of picker screens are fed back through onActivityResult
 * under the request code each test checks, as Android would deliver them.
 */
package es.dorvitix.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import es.dorvitix.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

/** Ayudas del chat y su menú de opciones: nicks, emoticonos, usuarios, cerrar, bloquear. */
@RunWith(RobolectricTestRunner.class)
public class ChatMenuTest extends ChatCase {

    @Before
    public void joinChannel() {
        openChat();
        App.join(chat, "#canal");
    }

    void complete(String text) {
        chat.input.setText(text);
        chat.input.setSelection(text.length());
        chat.findViewById(R.id.lupa).performClick();
    }

    void query(String nick) {
        // A private line to yo from the nick opens a query tab named after that nick.
        peer.send(":" + nick + "!u@h PRIVMSG yo :hola");
        App.until(() -> chat.pagerAdapter.indexOf(nick) != -1);
        chat.pager.setCurrentItem(chat.pagerAdapter.indexOf(nick));
    }

    @Test
    public void oneMatchIsInsertedNoneOrEmptyChangeNothing() {
        // "ju" matches only juan, which is inserted with ": " after it. "hola zz" matches no nick
        // and is left as it is. Empty input shows the mandarlupa toast and starts no picker.
        complete("ju");
        assertEquals("juan: ", chat.input.getText().toString());
        complete("hola zz");
        assertEquals("hola zz", chat.input.getText().toString());
        complete("");
        assertEquals(chat.getString(R.string.mandarlupa), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(chat).getNextStartedActivity());
    }

    @Test
    public void severalMatchesOpenThePickerAndTheChosenIsInserted() {
        // "p" matches two nicks, so a picker starts for request 4 with both in "users".
        complete("hola p");
        ShadowActivity.IntentForResult picker = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(4, picker.requestCode);
        String[] matches = picker.intent.getStringArrayExtra("users");
        // Sorting keeps the check independent of the order the chat lists the matches in.
        Arrays.sort(matches);
        assertArrayEquals(new String[] { "+pedro", "pablo" }, matches);
        chat.onActivityResult(4, Activity.RESULT_OK, new Intent().putExtra("user", "+pedro"));
        // The picked "+pedro" is inserted without its '+' and with a trailing space.
        assertEquals("hola pedro ", chat.input.getText().toString());
    }

    @Test
    public void anEmoticonPickGoesIntoTheInput() {
        chat.input.setText("hola ");
        chat.findViewById(R.id.emoticonos).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(8, picker.requestCode);
        EmoticonActivity emoticons = Robolectric.buildActivity(EmoticonActivity.class, picker.intent).setup().get();
        // A separate adapter over two names renders position 1 into the view made for position 0.
        // The tap on that cell sets the result that EmoticonActivity returns, which inserts ":("
        // and a space.
        EmoticonAdapter grid = new EmoticonAdapter(emoticons, emoticons, new String[] { "s1", "s2" });
        // una celda reciclada para otra posición
        grid.getView(1, grid.getView(0, null, null), null).findViewById(R.id.emoicono).performClick();
        chat.onActivityResult(8, Activity.RESULT_OK, shadowOf(emoticons).getResultIntent());
        assertEquals("hola :( ", chat.input.getText().toString());
        // la petición 7 también lleva lo escrito
        chat.onActivityResult(7, Activity.RESULT_OK, null);
        // A request 7 result starts another picker whose intent carries the current input as
        // textoviejo.
        assertEquals("hola :( ", shadowOf(chat).getNextStartedActivityForResult().intent.getStringExtra("textoviejo"));
    }

    @Test
    public void usersListOpensQueriesByTapAndLongPress() {
        App.menu(chat, R.id.users);
        ShadowActivity.IntentForResult list = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(3, list.requestCode);
        assertEquals("#canal", list.intent.getStringExtra("NAME"));
        UsuariosActivity users = Robolectric.buildActivity(UsuariosActivity.class, list.intent).setup().get();
        // juan is found in the list by his "@" form.
        int juan = Arrays.asList(list.intent.getStringArrayExtra("users")).indexOf("@juan");
        shadowOf(users.getListView()).performItemClick(juan);
        chat.onActivityResult(3, Activity.RESULT_OK, shadowOf(users).getResultIntent());
        // Advancing 100 ms lets the chat switch to juan's new tab.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(chat.pagerAdapter.indexOf("juan"), chat.pager.getCurrentItem());

        // With the chat paused, a long press on pablo does not add his tab yet. The tab appears
        // only after resume.
        controller.pause();
        users = Robolectric.buildActivity(UsuariosActivity.class, list.intent).setup().get();
        int pablo = Arrays.asList(list.intent.getStringArrayExtra("users")).indexOf("pablo");
        users.getListView().getOnItemLongClickListener().onItemLongClick(users.getListView(), null, pablo, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-1, chat.pagerAdapter.indexOf("pablo"));
        controller.resume();
        App.until(() -> chat.pagerAdapter.indexOf("pablo") != -1);
    }

    @Test
    public void usersAndBlockAreRefusedInTheWrongTab() {
        // In a query tab the users item is refused with its toast, and in a channel tab the block
        // item is refused with its own.
        query("juana");
        App.menu(chat, R.id.users);
        assertEquals(chat.getString(R.string.only_usable_from_channel), ShadowToast.getTextOfLatestToast());
        chat.pager.setCurrentItem(chat.pagerAdapter.indexOf("#canal"));
        App.menu(chat, R.id.bloquear);
        assertEquals(chat.getString(R.string.only_usable_from_query), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void closePartsTheChannelAndClosesAQuery() {
        App.menu(chat, R.id.close);
        // Closing a channel sends PART and the test waits for the tab to go. Closing a query
        // removes its tab and conversation at once, with no wait.
        App.until(() -> peer.has("PART #canal") && chat.pagerAdapter.indexOf("#canal") == -1);
        query("juana");
        App.menu(chat, R.id.close);
        assertEquals(-1, chat.pagerAdapter.indexOf("juana"));
        assertNull(server.getConversation("juana"));
    }

    @Test
    public void blockClosesTheQueryAndDropsTheNicksPrivates() throws InterruptedException {
        query("ana");
        query("juana");
        // Block is used in juana's tab. Then ana's tab is selected and the looper advanced a
        // second before the test checks that juana's conversation is gone and ana's is kept.
        App.menu(chat, R.id.bloquear);
        chat.pager.setCurrentItem(chat.pagerAdapter.indexOf("ana"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(server.getConversation("juana"));
        assertNotNull(server.getConversation("ana"));
        // juana's line is sent before juan's, so once juan's query exists, juana's line has been
        // handled too, and it opened no conversation.
        peer.send(":juana!u@h PRIVMSG yo :otra vez");
        peer.send(":juan!u@h PRIVMSG yo :hola");
        App.until(() -> server.getConversation("juan") != null);
        assertNull(server.getConversation("juana"));
    }

    @Test
    public void theMenuItemShowsAndHidesTheAppMenu() {
        App.menu(chat, R.id.menu);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.menuview).getVisibility());
        App.menu(chat, R.id.menu);
        assertEquals(View.GONE, chat.findViewById(R.id.menuview).getVisibility());
    }
}
