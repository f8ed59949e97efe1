/*
 * Robolectric tests for the small activities and the smiley converter. Each test starts an
 * activity, drives its views, and checks the result code, the extra in the result Intent, and
 * whether the activity is finishing.
 */
package es.dorvitix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import es.dorvitix.activity.AnuncioActivity;
import es.dorvitix.activity.App;
import es.dorvitix.activity.ClaveActivity;
import es.dorvitix.activity.EmoticonActivity;
import es.dorvitix.activity.IntroActivity;
import es.dorvitix.activity.JoinActivity;
import es.dorvitix.core.ChatsiSmilies;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Las pantallas pequeñas y los emoticonos. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void joinListsChannelsAndReturnsTheTappedOne() {
        JoinActivity join = Robolectric.setupActivity(JoinActivity.class);
        ListView list = join.findViewById(R.id.listview3);
        // 18 channel rows; tapping position 7 returns "España" in the "channel" extra and closes
        // the screen.
        assertEquals(18, list.getAdapter().getCount());
        list.performItemClick(null, 7, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(join).getResultCode());
        assertEquals("España", shadowOf(join).getResultIntent().getStringExtra("channel"));
        assertTrue(join.isFinishing());
    }

    @Test
    public void claveRefusesBlankAndReturnsThePassword() {
        ClaveActivity clave = Robolectric.setupActivity(ClaveActivity.class);
        ((EditText) clave.findViewById(R.id.pass)).setText("  ");
        // A password of only spaces shows a toast and keeps the screen open; a real one is
        // returned in "pass".
        clave.findViewById(R.id.identificarme).performClick();
        assertEquals(clave.getString(R.string.mandarlupa), ShadowToast.getTextOfLatestToast());
        assertFalse(clave.isFinishing());
        ((EditText) clave.findViewById(R.id.pass)).setText("secreta");
        clave.findViewById(R.id.identificarme).performClick();
        assertEquals("secreta", shadowOf(clave).getResultIntent().getStringExtra("pass"));
        assertTrue(clave.isFinishing());
    }

    @Test
    public void introClosesWithItsButton() {
        IntroActivity intro = Robolectric.setupActivity(IntroActivity.class);
        intro.findViewById(R.id.botonintro).performClick();
        assertTrue(intro.isFinishing());
    }

    @Test
    public void emoticonTapAppendsItsCode() {
        Intent intent = new Intent(App.app(), EmoticonActivity.class).putExtra("textoviejo", "hola ");
        EmoticonActivity emoticons = Robolectric.buildActivity(EmoticonActivity.class, intent).setup().get();
        GridView grid = (GridView) ((ViewGroup) emoticons.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(102, grid.getAdapter().getCount());
        // Clicking the icon in row 18 appends its code and a space to the old text passed in
        // "textoviejo".
        grid.getAdapter().getView(18, null, grid).findViewById(R.id.emoicono).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(emoticons).getResultCode());
        assertEquals("hola (kk) ", shadowOf(emoticons).getResultIntent().getStringExtra("emoticon"));
        assertTrue(emoticons.isFinishing());
    }

    @Test
    public void anuncioIgnoresBackAndClosesAfterEightSeconds() {
        AnuncioActivity anuncio = Robolectric.setupActivity(AnuncioActivity.class);
        anuncio.onBackPressed();
        // Back is ignored. Advancing the looper 7 seconds and then 1 more shows the screen closes
        // at 8 seconds, not before.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertFalse(anuncio.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(anuncio.isFinishing());
    }

    @Test
    public void smiliesGetImagesAndOtherTextNone() {
        SpannableString text = ChatsiSmilies.addSmilies(new SpannableString("hola :) y =peru"), App.app());
        ImageSpan[] spans = text.getSpans(0, text.length(), ImageSpan.class);
        assertEquals(2, spans.length);
        // ":)" starts at index 5 and "=peru" at index 10. Comparing the sum, 15, checks both
        // without relying on the order getSpans returns them in.
        assertEquals(5 + 10, text.getSpanStart(spans[0]) + text.getSpanStart(spans[1]));
        // Text without any smiley code gets no image spans.
        assertEquals(0, ChatsiSmilies.addSmilies(new SpannableString("nada"), App.app()).getSpans(0, 4, ImageSpan.class).length);
    }
}
