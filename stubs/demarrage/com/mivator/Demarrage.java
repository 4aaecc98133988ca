// The start of the app here: Robolectric is its host (no device or emulator can be had). It brings
// up the open-data stand-in, launches the launcher activity com.mivator.mivator (or the screen
// that -Decran=<class> names), lets its start-up run, and writes what the screen shows to
// target/ecran-<screen>.png, printing that path. Run by the README's start command, not by the tests.
package com.mivator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Demarrage {

    @Test
    public void demarrer() throws Exception {
        serveur.ServeurDonnees.demarrer();
        Class<? extends Activity> ecran = Class.forName(System.getProperty("ecran", "com.mivator.mivator")).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(ecran).setup().get();
        for (int t = 0; t < 5000; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        View vue = activity.getWindow().getDecorView();
        Bitmap image = Bitmap.createBitmap(vue.getWidth(), vue.getHeight(), Bitmap.Config.ARGB_8888);
        vue.draw(new Canvas(image));
        File fichier = new File("target/ecran-" + ecran.getSimpleName() + ".png").getAbsoluteFile();
        try (FileOutputStream sortie = new FileOutputStream(fichier)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, sortie);
        }
        System.out.println("Capture d'écran : " + fichier);
    }
}
