/*
 * A recall list for sent lines, with a cursor that add always resets to just past the last line.
 */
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
	// Example: after add("a") and add("b") the position is 2. getPrevious returns "b", then "a",
	// then null.
	return lines.get(--position);
    }

    /** La línea siguiente, "" al pasar de la última, o null si ya se está en la línea nueva. */
    public String getNext() {
	if (position >= lines.size())
	    return null;
	position++;
	// Moving past the last stored line returns "" so the input is cleared again.
	return position == lines.size() ? "" : lines.get(position);
    }
}
