/*
 * Runnable that finishes the LoginActivity it holds each time it is run.
 */
package es.dorvitix.activity;

class LoginExitTask implements Runnable {

    final LoginActivity activity;

    LoginExitTask(LoginActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.finish();
    }

}
