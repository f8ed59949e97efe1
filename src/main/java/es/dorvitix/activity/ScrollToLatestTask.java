/*
 * Selects the pager's last page when run.
 */
package es.dorvitix.activity;

/**
 * Muestra la última pestaña (la del canal recién entrado).
 */
class ScrollToLatestTask implements Runnable {

    final ChatActivity activity;

    ScrollToLatestTask(ChatActivity activity) {
        this.activity = activity;
    }

    public void run() {
        // The count is read when run executes, so a page added after posting but before running is
        // the one shown.
        activity.pager.setCurrentItem(activity.pagerAdapter.getCount() - 1);
    }

}
