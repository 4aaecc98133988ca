/*
 * Robolectric tests of the metro map and the traffic alerts page, run against a local data server.
 * The @Before method starts serveur.ServeurDonnees, and the @After method points the
 * serveur.donnees property back at the normal folder in case a test emptied it. The map test
 * checks which station name is shown and which equipment, bike and park-and-ride views are
 * visible. It does this for the default station, then after touching two stations' markers on
 * screen.
 */
package com.mivator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.mivator.Ecrans.toucher;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MetroAlertesTest {

    @Before
    public void serveur() {
        serveur.ServeurDonnees.demarrer();
    }

    @After
    public void donneesNormales() {
        Ecrans.donneesNormales();
    }

    private static void visibles(int attendu, View... vues) {
        // Checks one visibility constant (VISIBLE, INVISIBLE or GONE) against every view given.
        for (View v : vues) assertEquals(attendu, v.getVisibility());
    }

    @Test
    public void lePlanMetroMontreLaPremiereStationPuisCelleQueLOnTouche() {
        MetroStationsAllMapForm plan = Robolectric.buildActivity(MetroStationsAllMapForm.class).setup().get();
        MapView carte = plan.findViewById(R.id.mapview);
        // Overlay index 1 is the metro overlay, holding 15 stations.
        assertEquals(2, carte.getOverlays().size());
        assertEquals(15, ((AllMetroItemizedOverlay) carte.getOverlays().get(1)).size());
        assertEquals("Anatole France", plan.text_station1.getText().toString());
        // l'état de l'escalator du quai 0 (non compté) ne prend pas la place du premier équipement
        assertEquals("ANF-A2", MetroStationsAllMapForm.listEquipments.get(0).id);
        // ANF : un ascenseur au quai 2, un escalator au quai 0 seulement (non compté)
        visibles(View.VISIBLE, plan.asc1, plan.logo11, plan.logo12, plan.velo, plan.ligne1_ayout);
        visibles(View.INVISIBLE, plan.esc1, plan.logo13, plan.relai);
        visibles(View.GONE, plan.ligne2_ayout);

        // Triangle (indice 13) : un escalator au quai 1, pas d'ascenseur, pas de vélo, un parc relais
        Point p = carte.getProjection().toPixels(new GeoPoint(48086420, -1660530), null);
        toucher(carte, p.x, p.y);
        assertEquals("Triangle", plan.text_station1.getText().toString());
        visibles(View.VISIBLE, plan.esc1, plan.logo11, plan.logo12, plan.relai);
        visibles(View.INVISIBLE, plan.asc1, plan.velo);

        // Le Blosne (indice 1) : un vélo, pas de parc relais, quelle que soit la station d'avant
        p = carte.getProjection().toPixels(new GeoPoint(48087700, -1654300), null);
        // This second touch follows Triangle, so the bike and park-and-ride views must also update
        // when they switch back.
        toucher(carte, p.x, p.y);
        assertEquals("Le Blosne", plan.text_station1.getText().toString());
        visibles(View.VISIBLE, plan.logo11, plan.velo);
        visibles(View.INVISIBLE, plan.logo12, plan.relai);
    }

    @Test
    public void sansServeurLePlanMetroEtLesAlertesSOuvrentSansDonnees() throws Exception {
        // An empty data folder makes every request to the server fail.
        Ecrans.donnees(null, null, null);
        MetroStationsAllMapForm plan = Robolectric.buildActivity(MetroStationsAllMapForm.class).setup().get();
        assertEquals("Anatole France", plan.text_station1.getText().toString());
        // With no equipment data, both the lift and escalator views stay hidden, but the map still
        // opens on its first station.
        visibles(View.INVISIBLE, plan.asc1, plan.esc1);

        AlertStarForm alertes = Robolectric.buildActivity(AlertStarForm.class).setup().get();
        ViewGroup contenu = alertes.findViewById(android.R.id.content);
        String page = shadowOf((WebView) contenu.getChildAt(0)).getLastLoadDataWithBaseURL().data;
        // The page keeps its header but has no news entries.
        assertTrue(page, page.contains("Infos trafic du réseau star") && !page.contains("dernieres-nouvelles0"));
    }

    @Test
    public void lesAlertesStarFontLaPageDuFlux() {
        AlertStarForm alertes = Robolectric.buildActivity(AlertStarForm.class).setup().get();
        ViewGroup contenu = alertes.findViewById(android.R.id.content);
        String page = shadowOf((WebView) contenu.getChildAt(0)).getLastLoadDataWithBaseURL().data;
        // Each news title becomes a link to an anchor further down the same page, where its full
        // text is shown.
        assertTrue(page, page.contains("<a href=\"#dernieres-nouvelles0\"><u>Travaux Ligne 4 : arrêt République déplacé</u></a>"));
        assertTrue(page, page.contains("<u>Accessibilité Métro : ascenseur hors service à Gares</u>"));
        assertTrue(page, page.contains("<div id=\"dernieres-nouvelles1\"><strong>Manifestation Lignes 1 et 8 : déviation rue de Saint-Malo</strong></div><br/>"
                + "<p>Samedi de 14 h à 18 h, les lignes 1 et 8 ne desservent pas l'arrêt Sainte-Anne.</p><br/><a href=\"#haut\">Retour</a>"));
        // The feed must yield no fourth entry.
        assertTrue(page, !page.contains("dernieres-nouvelles3"));
    }
}
