/*
 * Robolectric tests of the organisation search. The form fills its sub-theme list from the local
 * data server, and Trouver runs the search on another thread. The test then builds the
 * ListOrganismes screen from the intent it requests and reads its rows as one string.
 * Ecrans.donnees switches the server to an empty folder so that downloads fail, and the @After
 * method restores the normal folder. The last tests follow a result into its detail screen and its
 * map button.
 */
package com.mivator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.mivator.Ecrans.animer;
import static com.mivator.Ecrans.horsLigne;
import static com.mivator.Ecrans.prochaine;
import static com.mivator.Ecrans.texte;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RechercherFormTest {

    @After
    public void donneesNormales() {
        Ecrans.donneesNormales();
    }

    private RechercherForm ouvrir() {
        // The server is started on every open, before the form asks it for sub-themes.
        serveur.ServeurDonnees.demarrer();
        RechercherForm form = Robolectric.buildActivity(RechercherForm.class).setup().get();
        animer(100);
        return form;
    }

    /** Choisit une ligne d'une liste déroulante et laisse son écouteur répondre. */
    private static void choisir(RechercherForm form, int spinner, int position) {
        ((Spinner) form.findViewById(spinner)).setSelection(position);
        // 50 ms of frames let the posted selection listener run and refill any dependent list.
        animer(50);
    }

    /** "Trouver", attend la fin de la recherche (faite dans un fil) et ouvre l'écran des résultats. */
    private static ListOrganismes trouver(RechercherForm form) throws InterruptedException {
        form.findViewById(R.id.text_trouver).performClick();
        Intent resultats = null;
        // Polls up to 500 × 20 ms, about 10 s, without running the looper, so the start request
        // must be queued from the search thread itself.
        for (int t = 0; t < 500 && resultats == null; t++) {
            Thread.sleep(20);
            resultats = shadowOf(form).getNextStartedActivity();
        }
        // These frames let the form's remaining main-thread work run before the results screen is
        // built.
        animer(50);
        assertEquals(ListOrganismes.class.getName(), resultats.getComponent().getClassName());
        return Robolectric.buildActivity(ListOrganismes.class, resultats).setup().get();
    }

    /** "N résultats trouvés" puis, pour chaque ligne, le nom et l'adresse. */
    private static String lignes(ListOrganismes liste) {
        ListView vue = liste.findViewById(R.id.ListView01);
        // The summary line comes first, for example "2 résultats trouvés".
        StringBuilder texte = new StringBuilder(((TextView) liste.findViewById(R.id.TextView01)).getText());
        // The adapter is checked for null so that a screen with no result list still yields its
        // summary.
        for (int i = 0; vue.getAdapter() != null && i < vue.getAdapter().getCount(); i++) {
            View ligne = vue.getAdapter().getView(i, null, vue);
            // Rows are separated by '|', and '/' separates name from address.
            texte.append('|').append(((TextView) ligne.findViewById(R.id.TextView01)).getText())
                    .append('/').append(((TextView) ligne.findViewById(R.id.TextView02)).getText());
        }
        return texte.toString();
    }

    @Test
    public void choisirUnThemeRemplitLesSousThemesEtHorsLigneAlerte() throws Exception {
        RechercherForm form = ouvrir();
        choisir(form, R.id.spinner_theme, 15); // SANTE
        Spinner sousThemes = form.findViewById(R.id.spinner_sstheme);
        // Position 15 must give exactly two sub-themes, in server order.
        assertEquals(2, sousThemes.getCount());
        assertEquals("Hôpitaux, cliniques", sousThemes.getItemAtPosition(0));
        assertEquals("Urgences médicales", sousThemes.getItemAtPosition(1));

        Ecrans.donnees(null, null, null); // les sous-thèmes ne se téléchargent plus
        choisir(form, R.id.spinner_theme, 2);
        // When the download fails, the list falls back to the single entry "Tous".
        assertEquals(1, sousThemes.getCount());
        assertEquals("Tous", sousThemes.getItemAtPosition(0));

        horsLigne(form);
        choisir(form, R.id.spinner_theme, 9); // ENSEIGNEMENT
        assertEquals("Tous", sousThemes.getItemAtPosition(0));
        // Offline, the form shows a different message from the menu's "Connexion Internet
        // indisponible".
        assertEquals("Problème de connexion au réseau",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void trouverParThemeListeLesOrganismesDeRennesDuSousThemeEtDuQuartier() throws Exception {
        RechercherForm form = ouvrir();
        choisir(form, R.id.spinner_theme, 15);
        assertEquals("2 résultats trouvés|CHU Pontchaillou/2, rue Henri Le Guilloux\n35000 Rennes"
                + "|Clinique de la Sagesse/4, place Saint-Guénolé\n35000 Rennes", lignes(trouver(form)));
        choisir(form, R.id.spinner_sstheme, 1);
        assertEquals("1 résultats trouvés|Urgences pédiatriques/16, boulevard de Bulgarie\n35200 Rennes", lignes(trouver(form)));
        choisir(form, R.id.spinner_sstheme, 0);
        // With sub-theme 0 back, the district alone narrows the two results to one.
        choisir(form, R.id.spinner_quartier, 12); // Villejean - Beauregard
        assertEquals("1 résultats trouvés|CHU Pontchaillou/2, rue Henri Le Guilloux\n35000 Rennes", lignes(trouver(form)));
        Ecrans.donnees(null, null, null); // la connexion échoue pendant la recherche
        // A search whose connection fails still opens the results screen, with zero rows.
        assertEquals("0 résultats trouvés", lignes(trouver(form)));
    }

    @Test
    public void trouverParMotCleListeSonTheme() throws Exception {
        RechercherForm form = ouvrir();
        form.findViewById(R.id.radio2).performClick();
        // radio2 switches to keyword mode: the keyword field shows and the theme spinner is hidden
        // but kept in the layout.
        assertEquals(View.VISIBLE, form.findViewById(R.id.motcle).getVisibility());
        assertEquals(View.INVISIBLE, form.findViewById(R.id.spinner_theme).getVisibility());
        // The item-click listener is called directly with position 8, without a real list view.
        form.autoCompleteMotcle.getOnItemClickListener().onItemClick(null, null, 8, 8); // ENSEIGNEMENT
        String trouves = lignes(trouver(form));
        assertTrue(trouves, trouves.startsWith("3 résultats trouvés|École maternelle Liberté/"));
        assertTrue(trouves, trouves.contains("|École primaire Bréquigny/") && trouves.contains("|Université Rennes 2/"));
    }

    @Test
    public void laRechercheAvanceeFiltreParCommuneAccueilEtAccessibiliteEtFermeeLesIgnore() throws Exception {
        RechercherForm form = ouvrir();
        choisir(form, R.id.spinner_theme, 15);
        View plusMoins = form.findViewById(R.id.button_plusmoins);
        // plusmoins toggles the advanced filters. Frames must pass before their visibility is
        // checked.
        plusMoins.performClick();
        animer(50);
        assertEquals(View.VISIBLE, form.findViewById(R.id.spinner_ville).getVisibility());
        choisir(form, R.id.spinner_ville, 6); // Cesson Sévigné
        assertEquals("1 résultats trouvés|Polyclinique Sévigné/8, rue du Chêne Germain\n35510 Cesson-Sévigné", lignes(trouver(form)));
        choisir(form, R.id.spinner_ville, 0);
        choisir(form, R.id.spinner_reception, 5); // Accueil sur rendez-vous
        choisir(form, R.id.spinner_accessibility, 2); // Prevenir
        assertEquals("1 résultats trouvés|Clinique de la Sagesse/4, place Saint-Guénolé\n35000 Rennes", lignes(trouver(form)));
        choisir(form, R.id.spinner_ville, 6);
        plusMoins.performClick();
        animer(50);
        // With the advanced filters hidden, the town chosen at position 6 is ignored, so the
        // results are the same two found by theme alone.
        assertEquals(View.GONE, form.findViewById(R.id.spinner_ville).getVisibility());
        assertTrue(lignes(trouver(form)).startsWith("2 résultats trouvés|CHU Pontchaillou/"));
    }

    @Test
    public void unResultatOuvreSaFicheAvecPlanEtRetour() throws Exception {
        RechercherForm form = ouvrir();
        choisir(form, R.id.spinner_theme, 2); // ADMINISTRATIONS, Justice
        ListOrganismes liste = trouver(form);
        ListView vue = liste.findViewById(R.id.ListView01);
        // Clicking row 0 of the results must request OrganismeForm.
        shadowOf(vue).performItemClick(0);
        Intent fiche = shadowOf(liste).getNextStartedActivity();
        assertEquals(OrganismeForm.class.getName(), fiche.getComponent().getClassName());
        OrganismeForm organisme = Robolectric.buildActivity(OrganismeForm.class, fiche).setup().get();
        assertEquals("Tribunal judiciaire de Rennes", texte(organisme, R.id.nom));
        assertEquals("Tribunal de première instance.\nPermanences d'avocats gratuites le mercredi.",
                texte(organisme, R.id.info));
        assertEquals("Lundi au vendredi 8h30-17h", texte(organisme, R.id.horaires));
        assertEquals("Tél: 02 99 00 20 02\nSite web: http://www.justice.example",
                texte(organisme, R.id.contact));
        assertEquals("7, rue Pierre Abélard\n35000 Rennes", texte(organisme, R.id.adresse));

        organisme.findViewById(R.id.bouton_plan).performClick();
        Intent choix = shadowOf(organisme).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, choix.getAction());
        Intent carte = choix.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, carte.getAction());
        // In the address, spaces become '+' while the comma, accent and newline stay, so "7, rue
        // Pierre Abélard\n35000 Rennes" becomes "7,+rue+Pierre+Abélard\n35000+Rennes".
        assertEquals("geo:0,0?q=7,+rue+Pierre+Abélard\n35000+Rennes", carte.getDataString());
        organisme.findViewById(R.id.back).performClick();
        assertTrue(organisme.isFinishing());
    }

    @Test
    public void trouverSansRienChoisirOuvreDesResultatsVides() throws Exception {
        // A list left in the static field from an earlier search must not appear in the new
        // results.
        RechercherForm.listOrganisations = new ArrayList<>(); // une recherche précédente
        RechercherForm.listOrganisations.add(new Organisation());
        ListOrganismes liste = trouver(ouvrir());
        assertEquals("Aucun résultat trouvé", lignes(liste));
        // une fiche rouverte sans liste de résultats : le bouton du plan n'a pas d'adresse à chercher
        OrganismeForm fiche = Robolectric.buildActivity(OrganismeForm.class).setup().get();
        fiche.findViewById(R.id.bouton_plan).performClick();
        assertEquals(null, shadowOf(fiche).getNextStartedActivity());
    }
}
