/*
 * A checked exception that commands throw; CommandParser catches it and shows its message.
 */
package es.dorvitix.core;

/**
 * Un comando mal usado; su mensaje se muestra como línea de error.
 */
public class CommandException extends Exception {

    public CommandException(String message) {
	super(message);
    }
}
