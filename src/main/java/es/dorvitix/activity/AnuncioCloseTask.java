/*
 * Runnable that finishes the given AnuncioActivity when run, so its close can be posted or
 * delayed.
 */
package es.dorvitix.activity;

/**
 * Cierra la pantalla del anuncio.
 */
class AnuncioCloseTask implements Runnable {

    final AnuncioActivity activity;

    AnuncioCloseTask(AnuncioActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.finish();
    }

}
