/*
 * Robolectric tests of the main menu. Opening the menu requests the intro screen, and its buttons
 * and options menu items each request their own screen. When offline, the search button shows an
 * alert instead. Tests that look at later requests first call prochaine once to drop the intro's
 * request from the queue.
 */
package com.mivator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.mivator.Ecrans.animer;
import static com.mivator.Ecrans.horsLigne;
import static com.mivator.Ecrans.prochaine;
import static com.mivator.Ecrans.fermeAvecOk;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MivatorTest {

    private mivator ouvrir() {
        return Robolectric.buildActivity(mivator.class).setup().get();
    }

    @Test
    public void leDemarrageDemandeLIntroPuisLesBoutonsOuvrentLeursEcrans() {
        mivator menu = ouvrir();
        // The intro is requested as soon as the menu is set up.
        assertEquals(AnimIntroActivity.class.getName(), prochaine(menu));

        menu.findViewById(R.id.text_new).performClick();
        assertEquals(RechercherForm.class.getName(), prochaine(menu));
        menu.findViewById(R.id.text_help).performClick();
        assertEquals(SedeplacerForm.class.getName(), prochaine(menu));
        menu.findViewById(R.id.button_info).performClick();
        assertEquals(CreditForm.class.getName(), prochaine(menu));
        menu.findViewById(R.id.button_share_msg).performClick();
        assertEquals(SendMail.class.getName(), prochaine(menu));
        menu.findViewById(R.id.button_share_fb).performClick();
        // The share button opens a web page as a plain ACTION_VIEW intent, with no chooser.
        Intent vue = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, vue.getAction());
        assertEquals(menu.getString(R.string.url_rennes), vue.getDataString());
    }

    @Test
    public void horsLigneRechercherAfficheLAlerteEtNOuvreRien() {
        mivator menu = ouvrir();
        // Drops the intro request, so the null below checks only what the click started.
        prochaine(menu);
        horsLigne(menu);
        menu.findViewById(R.id.text_new).performClick();
        assertNull(prochaine(menu));
        assertEquals("Connexion Internet indisponible",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void chaqueChoixDuMenuOptionsOuvreSonEcran() {
        mivator menu = ouvrir();
        prochaine(menu);
        int[] choix = {R.id.menu_bus, R.id.menu_velo, R.id.menu_relais, R.id.menu_plans};
        Class<?>[] ecrans = {RechercherHorairesBusForm.class, VeloAroundMeForm.class, ParkingRelayForm.class, PlansForm.class};
        for (int i = 0; i < choix.length; i++) {
            // onMenuItemSelected must return true for each handled item.
            assertTrue(menu.onMenuItemSelected(0, new RoboMenuItem(choix[i])));
            assertEquals(ecrans[i].getName(), prochaine(menu));
        }
        RoboMenu options = new RoboMenu(menu);
        // The options menu is built separately to check an item title.
        menu.onCreateOptionsMenu(options);
        assertEquals("Plans", options.findItem(R.id.menu_plans).getTitle().toString());
    }

    @Test
    public void lIntroMontreSesDeuxEcransPuisFinitAvecOk() {
        // Only create runs at first, so the welcome layout can be captured before start.
        ActivityController<AnimIntroActivity> controleur = Robolectric.buildActivity(AnimIntroActivity.class).create();
        AnimIntroActivity intro = controleur.get();
        ViewGroup bienvenue = intro.findViewById(R.id.layout1);
        assertFalse(intro.isFinishing());
        controleur.start().resume().visible();
        animer(4000);
        // After 4 s, layout1 resolves to a different view, so the second screen has replaced the
        // first.
        assertTrue(bienvenue != intro.findViewById(R.id.layout1));
        fermeAvecOk(intro);
    }
}
