/*
 * Runnable that, when run, finishes the LoginActivity passed to its constructor.
 */
package es.dorvitix.activity;

class LoginFinishTask implements Runnable {

    final LoginActivity activity;

    LoginFinishTask(LoginActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.finish();
    }

}
