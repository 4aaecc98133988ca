package com.mivator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;

/** Aides des tests : l'écran demandé ensuite, le temps qui passe image par image, le réseau coupé. */
final class Ecrans {

    /**
     * Read once when the class loads, so donneesNormales can restore the original folder after
     * donnees has redirected the property.
     */
    private static final String DONNEES = System.getProperty("serveur.donnees");

    private Ecrans() {
    }

    /** Nom de la classe (ou l'action) de la prochaine activité demandée, ou null. */
    static String prochaine(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null) return null;
        // An explicit intent names its class; an implicit one, such as a view or a chooser, is
        // identified by its action instead.
        return intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName();
    }

    /** Laisse passer le temps par images de 16 ms, pour que les animations des vues avancent. */
    static void animer(long millis) {
        // Time is rounded up to whole frames: 100 ms runs 7 frames, 112 ms in all.
        for (long t = 0; t < millis; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    static String texte(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** L'écran s'est fermé en rendant RESULT_OK. */
    static void fermeAvecOk(Activity a) {
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    /** Un doigt pose puis lève au point (x, y) de la vue. */
    static void toucher(View vue, float x, float y) {
        long t = SystemClock.uptimeMillis();
        vue.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        vue.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    static void horsLigne(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what the screens treat as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /**
     * Le serveur de remplacement lit un dossier temporaire : vide si fichier est null, où chaque
     * demande échoue ; sinon avec ce seul fichier des données, où avant devient apres.
     */
    static void donnees(String fichier, String avant, String apres) throws IOException {
        Path dossier = Files.createTempDirectory("donnees");
        if (fichier != null) {
            String texte = new String(Files.readAllBytes(Paths.get(DONNEES, fichier)), StandardCharsets.UTF_8);
            // Fails with avant as the message, so a data file that no longer holds that text is
            // caught instead of copied unchanged.
            assertTrue(avant, texte.contains(avant));
            Path copie = dossier.resolve(fichier);
            // The file name may contain subfolders, which must exist before the write.
            Files.createDirectories(copie.getParent());
            Files.write(copie, texte.replace(avant, apres).getBytes(StandardCharsets.UTF_8));
        }
        // Only later reads of the property see the new folder; tests undo it with donneesNormales
        // in @After.
        System.setProperty("serveur.donnees", dossier.toString());
    }

    static void donneesNormales() {
        System.setProperty("serveur.donnees", DONNEES);
    }
}
