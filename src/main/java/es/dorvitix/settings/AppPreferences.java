/*
 * Reads the app's user settings from the default SharedPreferences, with one getter per setting.
 * Each getter looks up its key name and its fallback value in string resources at call time, so a
 * change the user makes is seen on the next call without building a new object. Boolean fallbacks
 * are parsed from resource text. Numeric settings are stored as strings and parsed to int on each
 * read.
 */
package es.dorvitix.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import es.dorvitix.R;

/**
 * Clase de ayuda que encapsula las diferentes preferencias de la aplicación.
 * 
 * Cada valor se lee de las preferencias en el momento de la llamada.
 */
public class AppPreferences {

    /** Objeto que permite acceder a las preferencias de usuario. */
    private final SharedPreferences prefs;
    /** Permite acceso a recursos desde la aplicación. */
    private final Resources resources;

    /**
     * Preferences come from the given context, while resources are taken from its application
     * context.
     */
    public AppPreferences(Context context) {
	this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
	this.resources = context.getApplicationContext().getResources();
    }

    public boolean isShowTimestamp() {
	// Boolean.parseBoolean gives true only for "true" in any letter case, so any other default
	// text means false; a stored value, when present, overrides the default. The other boolean
	// getters work the same way.
	return prefs.getBoolean(
		resources.getString(R.string.key_show_timestamp),
		Boolean.parseBoolean(resources
			.getString(R.string.default_show_timestamp)));
    }

    public boolean isShowIcons() {
	return prefs.getBoolean(
		resources.getString(R.string.key_show_icons),
		Boolean.parseBoolean(resources
			.getString(R.string.default_show_icons)));
    }

    public boolean isShowColors() {
	return prefs.getBoolean(
		resources.getString(R.string.key_show_colors),
		Boolean.parseBoolean(resources
			.getString(R.string.default_show_colors)));
    }

    public boolean isShowColorsNick() {
	return prefs.getBoolean(resources.getString(R.string.key_show_colors_nick),
		Boolean.parseBoolean(resources.getString(R.string.default_show_colors_nick)));
    }

    public boolean is24hFormat() {
	return prefs.getBoolean(
		resources.getString(R.string.key_24h_format),
		Boolean.parseBoolean(resources
			.getString(R.string.default_24h_format)));
    }

    public boolean isIncludeSeconds() {
	return prefs.getBoolean(
		resources.getString(R.string.key_include_seconds),
		Boolean.parseBoolean(resources
			.getString(R.string.default_include_seconds)));
    }

    public boolean isReconnect() {
	return prefs.getBoolean(
		resources.getString(R.string.key_reconnect),
		Boolean.parseBoolean(resources
			.getString(R.string.default_reconnect)));
    }

    /**
     * The setting is stored as text. If the stored value or the resource default does not parse as
     * an int, the NumberFormatException reaches the caller, unlike in getHistorySize.
     */
    public int getReconnectInterval() {
	return Integer.parseInt(prefs
		.getString(
			resources
				.getString(R.string.key_reconnect_interval),
			resources
				.getString(R.string.default_reconnect_interval)));
    }

    public boolean isIgnoreMotd() {
	return prefs.getBoolean(
		resources.getString(R.string.key_ignore_motd),
		Boolean.parseBoolean(resources
			.getString(R.string.default_ignore_motd)));
    }

    public String getQuitMessage() {
	// Unlike the other getters, the value is returned as text without parsing.
	return prefs.getString(resources.getString(R.string.key_quitmessage),
		resources.getString(R.string.default_quitmessage));
    }

    /**
     * Parsed on every read like the reconnect interval, with no fallback on bad input.
     */
    public int getFontSize() {
	return Integer.parseInt(prefs
		.getString(resources.getString(R.string.key_fontsize),
			resources.getString(R.string.default_fontsize)));
    }

    public boolean isSoundHighlight() {
	return prefs.getBoolean(
		resources.getString(R.string.key_sound_highlight),
		Boolean.parseBoolean(resources
			.getString(R.string.default_sound_highlight)));
    }

    public boolean isVibrateHighlight() {
	return prefs.getBoolean(
		resources.getString(R.string.key_vibrate_highlight),
		Boolean.parseBoolean(resources
			.getString(R.string.default_vibrate_highlight)));
    }

    public boolean isLedHighlight() {
	return prefs.getBoolean(
		resources.getString(R.string.key_led_highlight),
		Boolean.parseBoolean(resources
			.getString(R.string.default_led_highlight)));
    }

    public boolean isShowJoinPartQuit() {
	return prefs
		.getBoolean(
			resources.getString(R.string.key_show_joinpartquit),
			Boolean.parseBoolean(resources
				.getString(R.string.default_show_joinpartquit)));
    }

    public boolean isNoticeServerWindow() {
	return prefs
		.getBoolean(
			resources.getString(R.string.key_notice_server_window),
			Boolean.parseBoolean(resources
				.getString(R.string.default_notice_server_window)));
    }

    public boolean isMircColors() {
	return prefs.getBoolean(
		resources.getString(R.string.key_mirc_colors),
		Boolean.parseBoolean(resources
			.getString(R.string.default_mirc_colors)));
    }

    public boolean isGraphicalSmilies() {
	return prefs.getBoolean(
		resources.getString(R.string.key_graphical_smilies),
		Boolean.parseBoolean(resources
			.getString(R.string.default_graphical_smilies)));
    }

    /**
     * Falls back to the resource default when the stored text is not a number: a stored "abc"
     * throws NumberFormatException at the first parse and the default is used instead. The default
     * itself is parsed again with no guard.
     */
    public int getHistorySize() {
	int historySize;
	try {
	    historySize = Integer
		    .parseInt(prefs.getString(
				    resources.getString(R.string.key_history_size),
				    resources.getString(R.string.default_history_size)));
	} catch (NumberFormatException e) { // permite NULL como inválido
	    // Integer.parseInt also throws NumberFormatException for null, so a null read ends up here
	    // too.
	    historySize = Integer.parseInt(resources.getString(R.string.default_history_size));
	}

	return historySize;
    }

}
