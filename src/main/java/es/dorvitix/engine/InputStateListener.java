/*
 * A single no-argument callback fired when the connection's state changes.
 */
package es.dorvitix.engine;

/**
 * Recibe los cambios de estado de la conexión (ver ServerReceiver).
 */
public interface InputStateListener {

    void updateInputState();
}
