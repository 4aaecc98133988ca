/*
 * Robolectric tests of the bike-station and relay-park screens, run against the local data server
 * that the @Before method starts. Each test builds a screen with an ActivityController and can set
 * a known or simulated GPS fix through the shadow LocationManager before or after setup. It then
 * checks the shown text, the background resources and the map overlays. Some tests change the
 * served data through Ecrans.donnees, and the @After method calls Ecrans.donneesNormales after
 * every test.
 */
package com.mivator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.mivator.Ecrans.prochaine;
import static com.mivator.Ecrans.fermeAvecOk;
import static com.mivator.Ecrans.texte;
import static com.mivator.Ecrans.toucher;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Context;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Stations vélo et parcs relais, lus sur le serveur de données de remplacement. */
@RunWith(RobolectricTestRunner.class)
public class StationsTest {

    @Before
    public void serveur() {
        // In the shown server code, a second call finds the port already bound and returns, so
        // starting it before every test leaves one server for the whole JVM.
        serveur.ServeurDonnees.demarrer();
    }

    @After
    public void donneesNormales() {
        // Runs after every test, including those that called Ecrans.donnees.
        Ecrans.donneesNormales();
    }

    private static Location position(double lat, double lon) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setTime(System.currentTimeMillis());
        return l;
    }

    /** Ouvre l'écran, avec la position GPS connue donnée (ou aucune). */
    private static <T extends Activity> T ouvrir(ActivityController<T> c, Location gps) {
        // The fix must be stored before c.setup(), because setup runs the create and resume steps
        // that read it; a null gps leaves no last known fix.
        LocationManager lm = (LocationManager) c.get().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, gps);
        return c.setup().get();
    }

    /** Le fond (ressource) posé sur la vue. */
    private static int fond(Activity a, int id) {
        // Gives the drawable resource the background was created from, so it can be compared with
        // VERT, ORANGE or ROUGE.
        return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private static final int VERT = R.drawable.fond_vert, ORANGE = R.drawable.fond_orange, ROUGE = R.drawable.fond_rouge;

    @Test
    public void autourDeMoiLesTroisStationsLesPlusProchesDuGpsEtLeursCouleurs() {
        // Gares sits at (48.103654, -1.672551), about 0.00005° from this fix, which fits it being
        // listed first.
        VeloAroundMeForm f = ouvrir(Robolectric.buildActivity(VeloAroundMeForm.class), position(48.1036, -1.6725));
        assertEquals("Gares", texte(f, R.id.text_station1));
        assertEquals("Charles de Gaulle", texte(f, R.id.text_station2));
        assertEquals("République", texte(f, R.id.text_station3));
        assertEquals("0 3 12", texte(f, R.id.text_velosdispos1) + " " + texte(f, R.id.text_velosdispos2) + " " + texte(f, R.id.text_velosdispos3));
        assertEquals("20 2 0", texte(f, R.id.text_placesdispos1) + " " + texte(f, R.id.text_placesdispos2) + " " + texte(f, R.id.text_placesdispos3));
        // The asserted pairs map 0 bikes to red, 3 to orange and 12 to green; for places, 20 is
        // green, 2 orange and 0 red.
        assertEquals(ROUGE, fond(f, R.id.velodispos_layout1));
        assertEquals(ORANGE, fond(f, R.id.velodispos_layout2));
        assertEquals(VERT, fond(f, R.id.velodispos_layout3));
        assertEquals(VERT, fond(f, R.id.placesdispos_layout1));
        assertEquals(ORANGE, fond(f, R.id.placesdispos_layout2));
        assertEquals(ROUGE, fond(f, R.id.placesdispos_layout3));
    }

    @Test
    public void autourDeMoiSansGpsLeCentreVilleLaCarteEtLAccueil() {
        // With no fix, an alert explains the fallback, and the three stations listed are those
        // near the city centre.
        VeloAroundMeForm f = ouvrir(Robolectric.buildActivity(VeloAroundMeForm.class), null);
        assertEquals("GPS indisponible, la localisation utilisée sera le centre ville",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("République Mairie Champ Jacquet",
                texte(f, R.id.text_station1) + " " + texte(f, R.id.text_station2) + " " + texte(f, R.id.text_station3));
        // The map link must start the all-stations screen; Ecrans.fermeAvecOk then checks what the
        // home button did.
        f.findViewById(R.id.text_voircarte).performClick();
        assertEquals(VeloStarStationsAllForm.class.getName(), prochaine(f));
        f.findViewById(R.id.button_home).performClick();
        fermeAvecOk(f);
    }

    @Test
    public void laCarteDesVelosMontreLaPremiereStationPuisCelleQuOnTouche() {
        VeloStarStationsAllForm f = Robolectric.buildActivity(VeloStarStationsAllForm.class).setup().get();
        MapView carte = f.findViewById(R.id.mapview);
        // Reads the first overlay as the station layer: six stations; the detail rows show
        // République, whose 12 bikes and 0 places give green and red.
        assertEquals(6, ((AllVeloItemizedOverlay) carte.getOverlays().get(0)).size());
        assertEquals("République / 19 quai Lamartine", texte(f, R.id.text_station1) + " / " + texte(f, R.id.text_adresse1));
        assertEquals("12 0", texte(f, R.id.text_velosdispos1) + " " + texte(f, R.id.text_placesdispos1));
        assertEquals(VERT, fond(f, R.id.velodispos_layout));
        assertEquals(ROUGE, fond(f, R.id.placesdispos_layout));

        // Une position GPS amène la carte sur le centre-ville ; le doigt touche le marqueur des Gares.
        LocationManager lm = (LocationManager) f.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(position(48.10968, -1.67949));
        // Idling the main looper runs the posted location callbacks before the map is measured.
        shadowOf(Looper.getMainLooper()).idle();
        // Gares is given in microdegrees, that is 48.103654 × 1E6 and -1.672551 × 1E6.
        Point p = carte.getProjection().toPixels(new GeoPoint(48103654, -1672551), null);
        int[] origine = new int[2];
        carte.getLocationInWindow(origine);
        float x = origine[0] + p.x, y = origine[1] + p.y - 5; // le marqueur est ancré par son bas
        // The touch point must fall inside the map view, or the touch would reach another view and
        // the overlay would never see it.
        assertTrue(x > 0 && x < carte.getWidth() && y > origine[1] && y < origine[1] + carte.getHeight());
        // The map hands the release to its overlays from the top one down, and the station
        // overlay's hit test then selects Gares, whose 0 bikes and 20 places invert the earlier
        // colours.
        toucher(f.getWindow().getDecorView(), x, y);
        assertEquals("Gares / place de la Gare", texte(f, R.id.text_station1) + " / " + texte(f, R.id.text_adresse1));
        assertEquals("0 20", texte(f, R.id.text_velosdispos1) + " " + texte(f, R.id.text_placesdispos1));
        assertEquals(ROUGE, fond(f, R.id.velodispos_layout));
        assertEquals(VERT, fond(f, R.id.placesdispos_layout));
    }

    @Test
    public void lesParcsRelaisLeursPlacesLeursEtatsEtLaCarte() {
        ParkingRelayForm f = Robolectric.buildActivity(ParkingRelayForm.class).setup().get();
        assertEquals("J.F. Kennedy, Villejean-Université, Henri Fréville, La Poterie", texte(f, R.id.text_station1) + ", "
                + texte(f, R.id.text_station2) + ", " + texte(f, R.id.text_station3) + ", " + texte(f, R.id.text_station4));
        assertEquals("150", texte(f, R.id.text_placesdispos1));
        assertEquals("4", texte(f, R.id.text_placesdispos4));
        int[] labels = {R.id.label_station1, R.id.label_station2, R.id.label_station3, R.id.label_station4};
        int[] etats = {R.id.etat_parc1, R.id.etat_parc2, R.id.etat_parc3, R.id.etat_parc4};
        // Parc 1 is open with 150 places and a green label; the closed and full parcs are red and
        // the unavailable one orange.
        int[] fonds = {VERT, ROUGE, ROUGE, ORANGE};
        String[] mots = {null, "FERME", "COMPLET", "INDISPONIBLE"};
        for (int i = 0; i < 4; i++) {
            assertEquals(fonds[i], fond(f, labels[i]));
            // Only an open parc shows its label; the others hide it and show a state word instead,
            // yet the label's background is still checked.
            assertEquals(i == 0 ? View.VISIBLE : View.INVISIBLE, f.findViewById(labels[i]).getVisibility());
            assertEquals(i == 0 ? View.INVISIBLE : View.VISIBLE, f.findViewById(etats[i]).getVisibility());
            if (mots[i] != null) assertEquals(mots[i], texte(f, etats[i]));
        }
        f.findViewById(R.id.text_voircarte).performClick();
        assertEquals(ParcRelaisStationsAroundMeForm.class.getName(), prochaine(f));
    }

    @Test
    public void laCarteDesParcsRelaisAvecOuSansGps() {
        // The list screen is opened before the map screen, in the same order as in the outage test
        // below.
        Robolectric.buildActivity(ParkingRelayForm.class).setup();
        ParcRelaisStationsAroundMeForm avec = ouvrir(Robolectric.buildActivity(ParcRelaisStationsAroundMeForm.class), position(48.12, -1.70));
        // This null also relies on Robolectric clearing the latest dialog between tests, so an
        // alert from another test cannot show up here.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        MapView carte = avec.findViewById(R.id.mapview);
        HelloItemizedOverlay parcs = (HelloItemizedOverlay) carte.getOverlays().get(0);
        assertEquals(4, parcs.size());
        // Item 3 of the park layer matches the fourth row of the list screen.
        assertEquals("La Poterie", parcs.createItem(3).getTitle());
        // 48.12 and -1.70 become 48120000 and -1700000 in microdegrees; with the fix as map
        // centre, the marker projects to exactly half the width and half the height.
        assertEquals(new Point(carte.getWidth() / 2, carte.getHeight() / 2), moi(carte, 48120000, -1700000));

        ParcRelaisStationsAroundMeForm sans = ouvrir(Robolectric.buildActivity(ParcRelaisStationsAroundMeForm.class), null);
        assertEquals("GPS indisponible, la localisation utilisée sera le centre ville",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        carte = sans.findViewById(R.id.mapview);
        // Without a fix, "Ma position" is the city centre (48.097577, -1.675140), and the map is
        // still centred on it.
        assertEquals(new Point(carte.getWidth() / 2, carte.getHeight() / 2), moi(carte, 48097577, -1675140));
    }

    @Test
    public void uneStationOuUnParcIncompletNeLaissePasDeListeAMoitie() throws Exception {
        // République, la troisième station la plus proche, sans adresse : rien n'est affiché
        Ecrans.donnees("data.keolis-rennes.com/getbikestations.xml", "<address>19 quai Lamartine</address>", "<address/>");
        VeloAroundMeForm f = ouvrir(Robolectric.buildActivity(VeloAroundMeForm.class), position(48.1036, -1.6725));
        assertEquals("Station", texte(f, R.id.text_station1));

        // The same holds for relay parks: an empty place count leaves the first row on its
        // placeholder "Parc relais".
        Ecrans.donnees("data.keolis-rennes.com/getrelayparks.xml", "<carparkavailable>150</carparkavailable>", "<carparkavailable/>");
        assertEquals("Parc relais", texte(Robolectric.buildActivity(ParkingRelayForm.class).setup().get(), R.id.text_station1));
    }

    @Test
    public void sansServeurLaCarteDesVelosDitAucunResultatEtLesParcsRelaisSeVident() throws Exception {
        Robolectric.buildActivity(ParkingRelayForm.class).setup(); // une liste chargée avant la panne
        // From here the screens behave as if no server answered, which the following asserts
        // check.
        Ecrans.donnees(null, null, null);
        VeloStarStationsAllForm velos = Robolectric.buildActivity(VeloStarStationsAllForm.class).setup().get();
        AlertDialog aucun = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Aucun résultat", shadowOf(aucun).getMessage().toString());
        aucun.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click's effect is posted, so the looper must be idled before isFinishing can be
        // true.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(velos.isFinishing());

        // Reloading the list after the outage shows the placeholder instead of the parcs loaded
        // before.
        assertEquals("Parc relais", texte(Robolectric.buildActivity(ParkingRelayForm.class).setup().get(), R.id.text_station1));
        ParcRelaisStationsAroundMeForm plan = ouvrir(Robolectric.buildActivity(ParcRelaisStationsAroundMeForm.class), position(48.12, -1.70));
        // Only one overlay is left, which the moi helper's convention treats as the position
        // marker, so no park layer is drawn.
        assertEquals(1, ((MapView) plan.findViewById(R.id.mapview)).getOverlays().size());
    }

    @Test
    public void fermerUnEcranQuiSuitLeGpsArreteLeGps() {
        for (Class<? extends Activity> ecran : Arrays.asList(VeloAroundMeForm.class, VeloStarStationsAllForm.class,
                ParcRelaisStationsAroundMeForm.class, MetroStationsAllMapForm.class)) {
            ActivityController<? extends Activity> c = Robolectric.buildActivity(ecran).setup();
            LocationManager lm = (LocationManager) c.get().getSystemService(Context.LOCATION_SERVICE);
            // Each screen that follows the GPS must register exactly one listener on setup and
            // remove it on destroy; the class name in the message tells which screen failed.
            assertEquals(ecran.getName(), 1, shadowOf(lm).getLocationUpdateListeners().size());
            c.destroy();
            assertEquals(ecran.getName(), 0, shadowOf(lm).getLocationUpdateListeners().size());
        }
    }

    /** Le marqueur "Ma position" (dernière couche) est au point donné ; rend sa place à l'écran. */
    private static Point moi(MapView carte, int lat, int lon) {
        // Takes the last overlay as the position layer and its item 0 as the marker.
        OverlayItem ici = ((HelloItemizedOverlay) carte.getOverlays().get(carte.getOverlays().size() - 1)).createItem(0);
        assertEquals("Ma position", ici.getTitle());
        // Comparing one string puts both coordinates in the failure message.
        assertEquals(lat + " " + lon, ici.getPoint().getLatitudeE6() + " " + ici.getPoint().getLongitudeE6());
        // Returns pixels relative to the map, so callers can compare the result with the map's
        // centre.
        return carte.getProjection().toPixels(ici.getPoint(), null);
    }
}
