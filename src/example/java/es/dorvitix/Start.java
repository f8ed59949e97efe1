/*
 * Runs the app under Robolectric the way a device would. It creates ChatsiService and registers
 * its binder, so any bindService call for that component receives it. It then launches the
 * activity named by the package's launcher intent, lets the main looper drain, and writes the
 * window out as a PNG. The service must be registered before the activity is set up, or a bind
 * made during startup would find no service.
 */
package es.dorvitix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import es.dorvitix.core.ChatsiService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Arranca la app como Android (la actividad del lanzador, el servicio enlazado) y guarda la
 * pantalla en target/screenshots/start.png. No es una prueba: mvn -Pstart test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ChatsiService service = Robolectric.buildService(ChatsiService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, ChatsiService.class), service.onBind(null));

        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> cls = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, launcher).setup().get();
        // Runs the tasks queued on the main looper during startup, such as posted work, so the
        // drawn frame shows their effect.
        shadowOf(Looper.getMainLooper()).idle();

        View decor = activity.getWindow().getDecorView();
        // createBitmap throws if the decor view has zero width or height, so this depends on setup
        // having laid the window out first.
        Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        File out = new File("target/screenshots/start.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Pantalla guardada en " + out.getAbsolutePath());
    }
}
