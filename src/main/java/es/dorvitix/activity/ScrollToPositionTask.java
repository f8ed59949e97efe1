/*
 * Selects a pager index that is fixed when the task is built.
 */
package es.dorvitix.activity;

/**
 * Muestra la pestaña de esa posición; el ViewPager la deja dentro del rango.
 */
class ScrollToPositionTask implements Runnable {

    final ChatActivity activity;
    /**
     * Captured at construction, so pages added or removed before the task runs can shift which
     * conversation this index shows.
     */
    private final int position;

    ScrollToPositionTask(ChatActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    public void run() {
        activity.pager.setCurrentItem(position);
    }

}
