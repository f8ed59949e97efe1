/*
 * Tests of the app menu opened from ChatActivity's menu item, with each entry chosen by its
 * position in the menu list. press opens the menu, clicks the row for one entry, checks that the
 * menu hides, and returns the intent of the screen it started. answer then builds that screen from
 * the intent, lets the test act on it, and hands the screen's result to the chat under a request
 * code, as Android would. Each test then checks the started screens, the stored settings, or the
 * lines that reached the test peer.
 */
package es.dorvitix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import es.dorvitix.R;
import es.dorvitix.core.ChatsiService;
import es.dorvitix.settings.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** El menú de la app y sus pantallas, desde los botones del propio menú. */
@RunWith(RobolectricTestRunner.class)
public class AppMenuTest extends ChatCase {

    @Before
    public void connect() {
        openChat();
    }

    /** Pulsa la entrada del menú; el menú se oculta. Devuelve la pantalla que se abre. */
    Intent press(int position) {
        App.menu(chat, R.id.menu);
        ListView menu = (ListView) chat.findViewById(R.id.menuview);
        // The row is built from the adapter with no recycled view and clicked directly, so the
        // row's own click handler runs.
        menu.getAdapter().getView(position, null, menu).performClick();
        assertEquals(View.GONE, menu.getVisibility());
        return shadowOf(chat).getNextStartedActivity();
    }

    /** Abre la pantalla, hace lo suyo y pasa su resultado al chat. */
    <T extends Activity> T answer(int position, int request, Class<T> screen, java.util.function.Consumer<T> use) {
        Intent intent = press(position);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        use.accept(activity);
        // The code and intent are whatever the screen passed to setResult. If it set none,
        // Robolectric reports RESULT_CANCELED and a null intent.
        chat.onActivityResult(request, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        return activity;
    }

    @Test
    public void aChangedSettingIsReadBack() {
        Intent intent = press(0);
        AjustesActivity ajustes = Robolectric.buildActivity(AjustesActivity.class, intent).setup().get();
        // 19 is the number of top-level preferences on the screen, so adding or removing a setting
        // changes it.
        assertEquals(19, ajustes.getPreferenceScreen().getPreferenceCount());
        ((CheckBoxPreference) ajustes.findPreference("show_timestamp")).setChecked(true);
        ((EditTextPreference) ajustes.findPreference("fontsize")).setText("20");
        // A fresh AppPreferences reads the values back, which shows that the preference widgets
        // write straight to the shared preferences.
        assertTrue(new AppPreferences(chat).isShowTimestamp());
        assertEquals(20, new AppPreferences(chat).getFontSize());
    }

    @Test
    public void aNewNickIsSent() {
        answer(1, 2, NickActivity.class, nick -> {
            // A click before a nick is typed is refused with the mandarlupa toast. Only the second
            // click, after typing, returns a result, which reaches the chat as request 2.
            nick.findViewById(R.id.cambiar).performClick();
            assertEquals(chat.getString(R.string.mandarlupa), ShadowToast.getTextOfLatestToast());
            ((EditText) nick.findViewById(R.id.nick)).setText("nuevo");
            nick.findViewById(R.id.cambiar).performClick();
        });
        // The new_nick toast comes from the chat handling that result, and then NICK reaches the
        // peer.
        assertEquals(chat.getString(R.string.new_nick) + " nuevo", ShadowToast.getTextOfLatestToast());
        App.until(() -> peer.has("NICK nuevo"));
    }

    @Test
    public void channelsFromTheListAndByNameAreJoined() {
        // The list tap returns as request 1 and the typed name as request 9. The wait for JOIN
        // #Bar and JOIN #Amigos shows that both paths end in a JOIN with '#' in front.
        answer(2, 1, JoinActivity.class, join -> join.channelList.performItemClick(null, 15, 0));
        answer(3, 9, Join2Activity.class, join -> {
            ((EditText) join.findViewById(R.id.canal)).setText("Amigos");
            join.findViewById(R.id.entrar).performClick();
        });
        App.until(() -> peer.has("JOIN #Bar") && peer.has("JOIN #Amigos"));
    }

    @Test
    public void privateSettingAndIdentifyReachNickServ() {
        answer(4, 5, PrivadosActivity.class, privados -> {
            ((Spinner) privados.findViewById(R.id.privaspin)).setSelection(1);
            privados.findViewById(R.id.aceptar).performClick();
        });
        answer(5, 6, ClaveActivity.class, clave -> {
            ((EditText) clave.findViewById(R.id.pass)).setText("secreta");
            clave.findViewById(R.id.identificarme).performClick();
        });
        App.until(() -> peer.has("PRIVMSG NickServ :SET PRIVADOS OFF") && peer.has("PRIVMSG NickServ :IDENTIFY secreta"));
    }

    @Test
    public void disconnectQuitsOpensLoginAndTheAdAndStopsTheService() {
        // la última abierta primero
        assertEquals(AnuncioActivity.class.getName(), press(6).getComponent().getClassName());
        // Entry 6 starts two activities. Robolectric returns the ad first and the login second,
        // and the QUIT then reaches the peer.
        assertEquals(LoginActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
        App.until(() -> peer.has("QUIT"));
        // The looper clock is advanced a second so delayed work runs before the stopped service is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(ChatsiService.class.getName(), shadowOf(App.app()).getNextStoppedService().getComponent().getClassName());
        assertTrue(chat.isFinishing());
    }

    @Test
    public void homeHelpAndWebOpen() {
        // Entry 7 starts the home screen. Entry 8 opens help, whose sobre and tos buttons lead to
        // SobreActivity and then TosActivity. Entry 9 opens a WebView.
        assertTrue(press(7).hasCategory(Intent.CATEGORY_HOME));
        AyudaActivity ayuda = Robolectric.buildActivity(AyudaActivity.class, press(8)).setup().get();
        ayuda.findViewById(R.id.sobre).performClick();
        SobreActivity sobre = Robolectric.buildActivity(SobreActivity.class, shadowOf(ayuda).getNextStartedActivity()).setup().get();
        sobre.findViewById(R.id.tos).performClick();
        assertEquals(TosActivity.class.getName(), shadowOf(sobre).getNextStartedActivity().getComponent().getClassName());
        WebActivity web = Robolectric.buildActivity(WebActivity.class, press(9)).setup().get();
        // The WebView is taken as the first child of the content root, so this relies on
        // WebActivity's view layout.
        WebView page = (WebView) ((android.view.ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        // Robolectric's WebView shadow records the last URL passed to loadUrl.
        assertEquals("http://localhost/", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void reconnectRegistersAgainAndClosesTheChat() throws java.io.IOException {
        App.set("reconnect", true);
        // An interval of "0" keeps the settings from delaying the retry.
        App.set("reconnect_interval", "0");
        press(10);
        App.until(() -> peer.has("QUIT"));
        // Just after the QUIT the chat is still open. It finishes only after the second
        // registration, once the looper has been advanced two seconds.
        assertFalse(chat.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        App.until(() -> peer.registrations == 2 && server.isConnected());
        assertTrue(chat.isFinishing());
        // después, una caída reconecta según los ajustes
        peer.drop();
        App.until(() -> peer.registrations == 3 && server.isConnected());
    }
}
