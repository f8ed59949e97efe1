package es.dorvitix.activity;

/**
 * Muestra la última pestaña (la del canal elegido de la lista).
 */
class ScrollToEndTask implements Runnable {

    final ChatActivity activity;

    ScrollToEndTask(ChatActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.pager.setCurrentItem(activity.pagerAdapter.getCount() - 1);
    }

}
