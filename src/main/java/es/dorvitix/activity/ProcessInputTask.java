/*
 * Holds a ChatActivity and, when run, asks it to show the keyboard for its input field.
 */
package es.dorvitix.activity;

/**
 * Muestra el teclado tras insertar un nick.
 */
class ProcessInputTask implements Runnable {

    final ChatActivity activity;

    ProcessInputTask(ChatActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.showKeyboard(activity.input);
    }

}
