/*
 * Holds one chat line and turns it into styled text for display. render reads AppPreferences on
 * every call and builds, in order, an optional icon, a timestamp, a coloured <sender> prefix and
 * the body. The body first passes through mircColors, which strips mIRC control codes and can turn
 * colour codes into spans, and then through ChatsiSmilies. Type, colour and icon are mutable and
 * set after construction. The arrival time is fixed when the object is created.
 */
package es.dorvitix.settings;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;

import es.dorvitix.core.ChatsiSmilies;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Un mensaje de una conversación: texto, quién lo envía (null en los avisos), tipo (1 si te
 * nombra), color e icono (0 sin ellos) y la hora en que llegó.
 */
public class ChatMessage {

    /** Colores de mIRC, del 0 al 15. */
    private static final int[] MIRC = { 0xFFFFFFFF, 0xFF000000, 0xFF00007F, 0xFF009300,
	    0xFFFF0000, 0xFF7F0000, 0xFF9C009C, 0xFFFC7F00, 0xFFFFFF00, 0xFF00FC00, 0xFF009393,
	    0xFF00FFFF, 0xFF0000FC, 0xFFFF00FF, 0xFF7F7F7F, 0xFFD2D2D2 };
    /** Colores para los nicks, elegido por el nick. */
    private static final int[] NICKS = { 0xFF1565C0, 0xFF2E7D32, 0xFFAD1457, 0xFF6A1B9A,
	    0xFFEF6C00, 0xFF00838F, 0xFF4E342E, 0xFF283593 };

    private final String text;
    private final String sender;
    private int type;
    private int color;
    private int icon;
    /**
     * Stamped when the message object is built, not when it is rendered.
     */
    private final long time = System.currentTimeMillis();

    public ChatMessage(String text) {
	this(text, null);
    }

    public ChatMessage(String text, String sender) {
	this.text = text;
	this.sender = sender;
    }

    public String getText() { return text; }
    public String getSender() { return sender; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public void setColor(int color) { this.color = color; }
    public void setIcon(int icon) { this.icon = icon; }

    /**
     * La línea tal como se muestra, según los ajustes: icono, hora, nick en color, texto en su
     * color, códigos mIRC en color o quitados, y emoticonos como imágenes.
     */
    public CharSequence render(Context context) {
	AppPreferences settings = new AppPreferences(context);
	SpannableStringBuilder line = new SpannableStringBuilder();
	if (icon != 0 && settings.isShowIcons()) {
	    // Two characters are appended but the ImageSpan covers only the first, so the second stays
	    // as a space before the timestamp.
	    line.append("  ");
	    line.setSpan(new ImageSpan(context, icon, ImageSpan.ALIGN_BOTTOM), 0, 1,
		    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	}
	if (settings.isShowTimestamp()) {
	    // For example, 24-hour time with seconds gives "HH:mm:ss", and 12-hour time without
	    // seconds gives "h:mm a".
	    String format = (settings.is24hFormat() ? "HH:mm" : "h:mm")
		    + (settings.isIncludeSeconds() ? ":ss" : "") + (settings.is24hFormat() ? "" : " a");
	    line.append("[" + new SimpleDateFormat(format).format(new Date(time)) + "] ");
	}
	if (sender != null) {
	    // Nick colour: the mask clears the sign bit before the modulo so the index is never
	    // negative. A hashCode of -3 becomes 2147483645, and 2147483645 % 8 is 5. The same nick
	    // always gets the same colour.
	    int start = line.length();
	    line.append("<" + sender + "> ");
	    if (settings.isShowColorsNick())
		line.setSpan(new ForegroundColorSpan(NICKS[(sender.hashCode() & 0x7FFFFFFF) % NICKS.length]),
			start, line.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	}
	SpannableString body = new SpannableString(mircColors(text, settings.isMircColors()));
	if (settings.isGraphicalSmilies())
	    ChatsiSmilies.addSmilies(body, context);
	// start marks where the body begins, so the colour and bold spans below cover only the body,
	// never the icon, time or nick.
	int start = line.length();
	line.append(body);
	if (color != 0 && settings.isShowColors())
	    line.setSpan(new ForegroundColorSpan(color), start, line.length(),
		    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	// A type 1 message, one that names you, has its body in bold.
	if (type == 1)
	    line.setSpan(new StyleSpan(Typeface.BOLD), start, line.length(),
		    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	return line;
    }

    /**
     * Quita los códigos de formato de mIRC (color ^C con sus números, negrita, cursiva,
     * subrayado, inverso y fin). Con colores, el texto tras ^Cn va en el color n.
     */
    static CharSequence mircColors(String text, boolean colors) {
	SpannableStringBuilder out = new SpannableStringBuilder();
	int colorStart = -1, colorValue = 0;
	for (int i = 0; i <= text.length(); i++) {
	    // el final del texto cierra el color como ^O
	    char c = i < text.length() ? text.charAt(i) : 15;
	    if (c == 3 || c == 15) {
		// A span is added only when colours are on, a colour is open, and some text followed it;
		// an empty run adds nothing.
		if (colors && colorStart != -1 && colorStart < out.length())
		    out.setSpan(new ForegroundColorSpan(colorValue), colorStart, out.length(),
			    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		colorStart = -1;
		if (c == 15)
		    continue;
		// ^Cnn[,nn]
		int j = i + 1;
		// At most two digits are read after the colour code.
		while (j < text.length() && j < i + 3 && Character.isDigit(text.charAt(j)))
		    j++;
		// A bare colour code with no digits only closes the open colour and starts no new one.
		if (j > i + 1) {
		    // Example: "^C12,3hola" reads "12" and uses MIRC[12]. The ",3" background is skipped
		    // without a span, and the colour starts at 'h'. A value such as 99 wraps to 99 % 16 =
		    // 3.
		    colorValue = MIRC[Integer.parseInt(text.substring(i + 1, j)) % 16];
		    colorStart = out.length();
		    // The background is consumed only when the comma is followed by a digit. In "^C4,x"
		    // the comma stays in the text.
		    if (j + 1 < text.length() && text.charAt(j) == ','
			    && Character.isDigit(text.charAt(j + 1))) {
			j += 2;
			if (j < text.length() && Character.isDigit(text.charAt(j)))
			    j++;
		    }
		}
		// j - 1 because the loop's i++ then resumes at j, the first character after the code.
		i = j - 1;
	    } else if (c != 2 && c != 22 && c != 29 && c != 31) {
		// Every character except the other four control codes is copied as is.
		out.append(c);
	    }
	}
	return out;
    }
}
