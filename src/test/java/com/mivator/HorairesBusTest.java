/*
 * Robolectric tests of the bus timetable search screen. Each test picks a line, direction, stop
 * and day type through the form's spinners and presses Trouver. It then waits for the search
 * thread to request the next screen, builds that screen from the intent and checks what it lists.
 * After each step the helpers let the main looper run, so the spinner listeners can refill the
 * lists that depend on the choice. One test shifts the default time zone so that the real clock
 * reads 7:30, and the @After method puts back the zone saved when the test instance was created.
 */
package com.mivator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.mivator.Ecrans.animer;
import static com.mivator.Ecrans.fermeAvecOk;
import static com.mivator.Ecrans.texte;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class HorairesBusTest {

    /**
     * JUnit creates a new instance for each test, so this captures the zone before that test's
     * body changes it.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void rendreLHeure() {
        // Without this, the shifted zone from the clock test would carry over into later tests in
        // the same JVM.
        TimeZone.setDefault(zone);
    }

    private RechercherHorairesBusForm formulaire() {
        RechercherHorairesBusForm f = Robolectric.buildActivity(RechercherHorairesBusForm.class).setup().get();
        // 300 ms of frames let the spinners' first selection callbacks run before a test reads or
        // changes them.
        animer(300);
        return f;
    }

    private static void choisir(Spinner s, int position) {
        s.setSelection(position);
        // Spinner selection callbacks are posted to the looper, so 100 ms of frames let the
        // listener refill the dependent spinners before the next choice.
        animer(100);
    }

    private static String[] elements(Spinner s) {
        String[] res = new String[s.getAdapter().getCount()];
        for (int i = 0; i < res.length; i++) res[i] = s.getAdapter().getItem(i).toString();
        return res;
    }

    /** "Trouver", puis l'écran que la recherche (faite hors du fil principal) demande. */
    private static Activity trouver(RechercherHorairesBusForm f) throws InterruptedException {
        f.findViewById(R.id.text_trouver).performClick();
        Intent suite = null;
        // Polls up to 500 times, about 5 s of wall time, because the search runs on another
        // thread. Each pass also runs 16 ms of main-looper work, so anything the search posts
        // there gets to run.
        for (int i = 0; i < 500 && suite == null; i++) {
            Thread.sleep(10);
            animer(16);
            suite = shadowOf(f).getNextStartedActivity();
        }
        // The requested class decides which screen to build: ListHorairesForm for a timetable, and
        // any other class is built as AucunResultat.
        Class<? extends Activity> ecran = suite.getComponent().getClassName().equals(ListHorairesForm.class.getName())
                ? ListHorairesForm.class : AucunResultat.class;
        // Building from the same intent hands the screen whatever data the search sent with it.
        return Robolectric.buildActivity(ecran, suite).setup().get();
    }

    private static String[] lignes(Activity liste) {
        ListView l = liste.findViewById(R.id.ListView01);
        String[] res = new String[l.getAdapter().getCount()];
        for (int i = 0; i < res.length; i++)
            res[i] = ((TextView) l.getAdapter().getView(i, null, l).findViewById(R.id.TextView01)).getText().toString();
        return res;
    }

    @Test
    public void uneLigneDonneSesDirectionsPuisSesArretsLePeriurbainSesLignesEtAccueilRendOk() {
        RechercherHorairesBusForm f = formulaire();
        choisir(f.s_ligne, 3);
        assertArrayEquals(new String[]{"Beaulieu Atalante", "Villejean U - Beauregard"}, elements(f.s_direction));
        assertArrayEquals(new String[]{"Beauregard", "Villejean Université", "République", "Beaulieu Atalante"}, elements(f.s_station));

        // radio2 switches to the other network. Its line list is expected to hold 27 entries, the
        // second with a leading space.
        f.radio2.performClick();
        animer(300);
        assertEquals(27, f.s_ligne.getAdapter().getCount());
        assertEquals(" Betton / Rennes", elements(f.s_ligne)[1]);
        assertArrayEquals(new String[]{"50 Thorigné Fouillard", "50 Rennes République"}, elements(f.s_direction));

        // button_home is expected to finish the form with RESULT_OK.
        f.findViewById(R.id.button_home).performClick();
        fermeAvecOk(f);
    }

    @Test
    public void trouverListeParHeureLesDepartsDuJourChoisiEnUrbainEtEnPeriurbain() throws Exception {
        // Indexed as attendus[day][search]: search 0 is the urban search, and both periurban
        // searches use index 1, so they must give the same times. The first weekday row holds two
        // times in one string.
        String[][][] attendus = {
            // Semaine, Samedi, Dimanche : ligne 1 vers St Jacques à Sainte-Anne ; 51 et 57 au retour
            {{"7:10  7:45", "12:35"}, {"6:50", "17:35"}},
            {{"7:20", "8:10", "14:25"}, {"9:05", "16:15"}},
            {{"7:30", "8:25", "17:50"}, {"10:15", "18:35"}}};
        // ligne, direction, arrêt, nom, direction, arrêt affichés, logo
        Object[][] recherches = {
            {0, 0, 1, "CHENE-GERMAIN /ST JACQUES", "St Jacques Morinais", "Sainte-Anne", R.drawable.l01},
            {1, 1, 1, "Betton / Rennes", "Rennes (Sainte Anne)", "Saint-Grégoire", R.drawable.l51},
            {7, 1, 2, "Rennes Bruz", "67 Cesson Rigourdière", "St Jacques", R.drawable.l57}};
        RechercherHorairesBusForm f = formulaire();
        for (int jour = 0; jour < 3; jour++) {
            // Day-type positions 1 to 3 match the three rows of attendus; position 0 is never
            // chosen here.
            choisir(f.s_typehoraire, jour + 1);
            for (Object[] r : recherches) {
                // le jour choisi reste quand on passe d'un réseau à l'autre
                (r == recherches[0] ? f.radio1 : f.radio2).performClick();
                // The line list reloads after a network switch, so frames must pass before the
                // line is chosen.
                animer(300);
                choisir(f.s_ligne, (Integer) r[0]);
                choisir(f.s_direction, (Integer) r[1]);
                choisir(f.s_station, (Integer) r[2]);
                Activity liste = trouver(f);
                assertTrue(liste instanceof ListHorairesForm);
                // The message joins the line name and day index, so a failure names the failing
                // case.
                assertArrayEquals(r[3] + " " + jour, attendus[jour][r == recherches[0] ? 0 : 1], lignes(liste));
                assertEquals(r[3], texte(liste, R.id.ligne_desc));
                assertEquals(r[4], texte(liste, R.id.text_direction));
                assertEquals(r[5], texte(liste, R.id.text_station));
                assertEquals(r[6], shadowOf(((ImageView) liste.findViewById(R.id.logo_ligne)).getDrawable()).getCreatedFromResId());
                // For a chosen day type the "next bus" label stays hidden and no alert is open.
                assertEquals(View.GONE, liste.findViewById(R.id.label_prochainbus).getVisibility());
                assertFalse(((ListHorairesForm) liste).alert.isShowing());
            }
        }
    }

    @Test
    public void prochainsBusDonneLeJourDAujourdhuiEtLeTempsAvantLeProchain() throws Exception {
        // L'application lit l'horloge réelle (new Date()) : le fuseau par défaut la met à 7 h 30.
        long maintenant = System.currentTimeMillis();
        // If fewer than 15 s remain in the current minute, the test waits for the next minute so
        // the clock does not roll over between computing the offset and the app reading it.
        if (maintenant % 60000 > 45000) {
            Thread.sleep(60000 - maintenant % 60000);
            maintenant = System.currentTimeMillis();
        }
        // m is minutes since UTC midnight, and the offset is (450 - m) mod 1440. At 13:05 UTC, m =
        // 785 and 450 - 785 = -335, which floorMod turns into 1105 (18 h 25), so GMT+18:25 reads
        // 7:30.
        int decalage = Math.floorMod(7 * 60 + 30 - (int) (maintenant / 60000 % 1440), 1440);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT+%02d:%02d", decalage / 60, decalage % 60)));
        // Calendar.getInstance uses the new default zone, so this is the day at local 7:30, which
        // can differ from the UTC day.
        int jour = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // Type 0 is a weekday, 1 is Saturday and 2 is Sunday, the same order as the arrays indexed
        // below.
        int type = jour == Calendar.SATURDAY ? 1 : jour == Calendar.SUNDAY ? 2 : 0;

        RechercherHorairesBusForm f = formulaire();
        assertEquals(new String[]{"Semaine", "Samedi", "Dimanche"}[type], RechercherHorairesBusForm.typeHoraires);
        Activity liste = trouver(f);
        assertEquals(new String[]{"U3", "U2", "U1"}[type], RechercherHorairesBusForm.service_id);
        // Only departures after 7:30 remain, and the label counts up to the first one: 7:40 gives
        // 10, 8:05 gives 35 and 8:20 gives 50.
        assertEquals("Prochain bus dans " + new int[]{10, 35, 50}[type] + " minutes", texte(liste, R.id.label_prochainbus));
        assertEquals(View.VISIBLE, liste.findViewById(R.id.label_prochainbus).getVisibility());
        String[][] restants = {{"7:40", "12:30"}, {"8:05", "14:20"}, {"8:20", "17:45"}};
        assertArrayEquals(restants[type], lignes(liste));
    }

    @Test
    public void sansDepartAucunResultatSAfficheEtOkLeFerme() throws Exception {
        RechercherHorairesBusForm f = formulaire();
        // This line and stop, with day position 3, must give no departures, so the search requests
        // AucunResultat.
        choisir(f.s_ligne, 4);
        choisir(f.s_station, 2);
        assertEquals("Lycée Bréquigny", RechercherHorairesBusForm.stop_name);
        choisir(f.s_typehoraire, 3);
        AucunResultat aucun = (AucunResultat) trouver(f);
        assertEquals("Aucun résultat, veuillez changer vos critères de recherche",
                shadowOf(aucun.alertAucunResultat).getMessage().toString());
        // The positive button must finish the empty-result screen once its click has been
        // processed.
        aucun.alertAucunResultat.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        animer(100);
        assertTrue(aucun.isFinishing());
    }

    @Test
    public void uneLigneSaisonniereEstSignaleeEtRetourQuitteApresLeGlissement() throws Exception {
        RechercherHorairesBusForm f = formulaire();
        choisir(f.s_ligne, 15);
        choisir(f.s_typehoraire, 1);
        ListHorairesForm liste = (ListHorairesForm) trouver(f);
        assertTrue(liste.alert.isShowing());
        assertTrue(shadowOf(liste.alert).getMessage().toString().startsWith("Attention cette ligne ne circule pas toute l'année"));
        // trim allows for padding around the displayed direction.
        assertEquals("Express République", texte(liste, R.id.text_direction).trim());

        // Back does not finish at once; the screen finishes with RESULT_OK only after its 2 s of
        // exit frames.
        liste.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(liste.isFinishing());
        animer(2000);
        fermeAvecOk(liste);
    }
}
