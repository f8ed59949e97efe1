/*
 * Inherits run unchanged, so it selects index getCount() - 1 of the adapter as counted when the
 * task runs.
 */
package es.dorvitix.activity;

/**
 * Muestra la última pestaña (la del canal elegido de la lista), como ScrollToLatestTask.
 */
class ScrollToEndTask extends ScrollToLatestTask {

    ScrollToEndTask(ChatActivity activity) {
        super(activity);
    }

}
