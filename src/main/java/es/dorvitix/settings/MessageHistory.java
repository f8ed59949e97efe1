package es.dorvitix.settings;

import java.util.ArrayList;

/**
 * Líneas enviadas, para recuperarlas con las flechas arriba y abajo.
 */
public class MessageHistory {

    private final ArrayList<String> lines = new ArrayList<String>();
    /** Posición de la línea recuperada; lines.size() es la línea nueva, aún vacía. */
    private int position;

    public void add(String line) {
	lines.add(line);
	position = lines.size();
    }

    /** La línea anterior, o null si no hay más. */
    public String getPrevious() {
	if (position == 0)
	    return null;
	return lines.get(--position);
    }

    /** La línea siguiente, o "" al pasar de la última. */
    public String getNext() {
	if (position >= lines.size() - 1) {
	    position = lines.size();
	    return "";
	}
	return lines.get(++position);
    }
}
