/*
 * Robolectric tests of the menu screens. Each test opens an activity, clicks its buttons and
 * checks the activity or intent that gets requested next. Tests then cut the network with
 * horsLigne to check that buttons needing the network open nothing and show the offline alert
 * instead. Screens that close with an animation are checked only after enough frames have passed.
 * prochaine takes each request off the queue, so every click is checked against a fresh queue.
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
import static com.mivator.Ecrans.texte;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Les menus « Se déplacer », bus, voiture, plans, les crédits, le partage par e-mail et les post-it. */
@RunWith(RobolectricTestRunner.class)
public class MenusTest {

    private static <T extends Activity> T ouvrir(Class<T> ecran) {
        // setup runs the activity through create, start, resume and visible, so its layout and
        // click listeners are in place.
        return Robolectric.buildActivity(ecran).setup().get();
    }

    private static void cliquer(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Le clic n'ouvre rien et montre l'alerte hors ligne, qu'on referme. */
    private static void refuseHorsLigne(Activity a, int id) {
        cliquer(a, id);
        // A null here means the click queued no start request.
        assertNull(prochaine(a));
        // The latest alert is the one the click just created.
        AlertDialog alerte = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alerte.isShowing());
        assertEquals("Connexion Internet indisponible", shadowOf(alerte).getMessage().toString());
        // Dismissing leaves no open dialog behind for the next refused click.
        alerte.dismiss();
    }

    /** Le sélecteur demandé ensuite, et l'intention qu'il propose. */
    private static Intent proposee(Activity a) {
        Intent choix = shadowOf(a).getNextStartedActivity();
        // Fails here if the button started its target directly rather than through a chooser.
        assertEquals(Intent.ACTION_CHOOSER, choix.getAction());
        // The chooser carries the real intent in EXTRA_INTENT.
        return choix.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void seDeplacerOuvreChaqueModeEtSeFermeQuandUnEcranRendOk() {
        SedeplacerForm menu = ouvrir(SedeplacerForm.class);
        cliquer(menu, R.id.sd_bt_voiture);
        assertEquals(VoitureForm.class.getName(), prochaine(menu));
        cliquer(menu, R.id.sd_bt_velo);
        assertEquals(VeloAroundMeForm.class.getName(), prochaine(menu));
        // ImageView04 and ImageView05 both request the same post-it screen.
        cliquer(menu, R.id.ImageView04);
        assertEquals(eco_postit_form.class.getName(), prochaine(menu));
        cliquer(menu, R.id.ImageView05);
        assertEquals(eco_postit_form.class.getName(), prochaine(menu));
        horsLigne(menu);
        refuseHorsLigne(menu, R.id.sd_bt_voiture);
        refuseHorsLigne(menu, R.id.sd_bt_velo);
        // Once offline, car and bike are refused but the bus button still opens its menu.
        cliquer(menu, R.id.sd_bt_bus);
        assertEquals(BusForm.class.getName(), prochaine(menu));

        // This intent only names the request. receiveResult delivers a result as if BusForm had
        // returned.
        Intent bus = new Intent(menu, BusForm.class);
        // RESULT_CANCELED must leave the menu open.
        shadowOf(menu).receiveResult(bus, Activity.RESULT_CANCELED, null);
        assertFalse(menu.isFinishing());
        // RESULT_OK must close the menu.
        shadowOf(menu).receiveResult(bus, Activity.RESULT_OK, null);
        assertTrue(menu.isFinishing());

        // A fresh instance is needed because the first menu is already finishing.
        SedeplacerForm autre = ouvrir(SedeplacerForm.class);
        cliquer(autre, R.id.sd_bt_back);
        assertTrue(autre.isFinishing());
    }

    @Test
    public void leMenuBusOuvreSesEcransEtAccueilRendOk() {
        BusForm bus = ouvrir(BusForm.class);
        cliquer(bus, R.id.bus_bt_alertsstar);
        assertEquals(AlertStarForm.class.getName(), prochaine(bus));
        cliquer(bus, R.id.bus_bt_horairesbus);
        assertEquals(RechercherHorairesBusForm.class.getName(), prochaine(bus));
        cliquer(bus, R.id.bus_bt_plans);
        assertEquals(PlansForm.class.getName(), prochaine(bus));
        horsLigne(bus);
        // Offline, only the alerts button is checked for refusal.
        refuseHorsLigne(bus, R.id.bus_bt_alertsstar);
        cliquer(bus, R.id.button_home);
        fermeAvecOk(bus);
    }

    @Test
    public void leMenuVoitureOuvreCartesRelaisTaxiEtPostit() {
        VoitureForm voiture = ouvrir(VoitureForm.class);
        cliquer(voiture, R.id.voiture_bt_park);
        // The parking map is offered through a chooser as a geo: query on a KML address.
        Intent carte = proposee(voiture);
        assertEquals(Intent.ACTION_VIEW, carte.getAction());
        assertEquals("geo:0,0?q=http://kml.example/parkings.kml", carte.getDataString());
        cliquer(voiture, R.id.voiture_bt_taxi);
        assertEquals("geo:0,0?q=http://kml.example/stationnements_taxis.kml", proposee(voiture).getDataString());
        cliquer(voiture, R.id.voiture_bt_parkr);
        assertEquals(ParkingRelayForm.class.getName(), prochaine(voiture));
        cliquer(voiture, R.id.ImageButton01);
        assertEquals(EcoRelaisPostitForm.class.getName(), prochaine(voiture));

        // The taxi phone button first asks a question and only opens the directory page if the
        // user answers yes.
        cliquer(voiture, R.id.voiture_bt_taxitel);
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(question).getMessage().toString().endsWith("de chercher un taxi sur Pages Jaunes"));
        question.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling the looper runs the work posted by the dialog click before the dialog and queue
        // are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(question.isShowing());
        assertNull(prochaine(voiture));
        cliquer(voiture, R.id.voiture_bt_taxitel);
        // The second click is expected to show the same dialog again, since its positive button is
        // pressed through the earlier reference.
        question.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent pagesJaunes = shadowOf(voiture).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pagesJaunes.getAction());
        assertEquals(voiture.getString(R.string.url_pagesjaunes), pagesJaunes.getDataString());

        cliquer(voiture, R.id.button_home);
        fermeAvecOk(voiture);
    }

    @Test
    public void lesPlansSOuvrentEnLigneEtSontRefusesHorsLigne() {
        PlansForm plans = ouvrir(PlansForm.class);
        // On this screen the ids bus_bt_alertsstar, bus_bt_horairesbus and bus_bt_plans open the
        // metro map, the urban plan and the suburban plan.
        cliquer(plans, R.id.bus_bt_alertsstar);
        assertEquals(MetroStationsAllMapForm.class.getName(), prochaine(plans));
        cliquer(plans, R.id.bus_bt_horairesbus);
        assertEquals(plans.getString(R.string.url_planbus_urb), shadowOf(plans).getNextStartedActivity().getDataString());
        cliquer(plans, R.id.bus_bt_plans);
        assertEquals(plans.getString(R.string.url_planbus_sub), shadowOf(plans).getNextStartedActivity().getDataString());
        // plan_centre replaces the content view with a WebView whose HTML refers to the centre map
        // image.
        cliquer(plans, R.id.plan_centre);
        ViewGroup contenu = plans.findViewById(android.R.id.content);
        WebView page = (WebView) contenu.getChildAt(0);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("plan_centre.jpg"));

        // A second instance is used because the first one's content has been replaced by the
        // WebView.
        PlansForm horsLigne = ouvrir(PlansForm.class);
        horsLigne(horsLigne);
        for (int id : new int[] {R.id.bus_bt_alertsstar, R.id.bus_bt_horairesbus, R.id.bus_bt_plans, R.id.plan_centre}) {
            refuseHorsLigne(horsLigne, id);
        }
        // After every refusal the normal layout is still in place.
        assertTrue(horsLigne.findViewById(R.id.global_layout) != null);
        cliquer(horsLigne, R.id.button_home);
        fermeAvecOk(horsLigne);
    }

    @Test
    public void lesCreditsMontrentLInfoEtSeFermentApresLeGlissement() {
        CreditForm credits = ouvrir(CreditForm.class);
        assertEquals(credits.getString(R.string.info), texte(credits, R.id.text_details));
        // The validate button starts an exit animation, so the screen finishes only after 700 ms
        // of frames.
        cliquer(credits, R.id.validbutton);
        assertFalse(credits.isFinishing());
        animer(700);
        fermeAvecOk(credits);

        CreditForm retour = ouvrir(CreditForm.class);
        // Both key events are sent, so the screen sees a full back press, which also runs the
        // animated exit.
        retour.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        retour.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(retour.isFinishing());
        animer(700);
        fermeAvecOk(retour);
    }

    @Test
    public void lePartageParEMailProposeLeMessagePuisSeFerme() {
        SendMail mail = ouvrir(SendMail.class);
        // SendMail starts the chooser as soon as it opens, with no click.
        Intent choix = shadowOf(mail).getNextStartedActivity();
        assertEquals(mail.getString(R.string.ready_to_send), choix.getStringExtra(Intent.EXTRA_TITLE));
        Intent envoi = choix.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, envoi.getAction());
        assertEquals("text/plain", envoi.getType());
        assertEquals(mail.getString(R.string.emailsubject), envoi.getStringExtra(Intent.EXTRA_SUBJECT));
        // The body is the two string resources joined with nothing between them.
        assertEquals(mail.getString(R.string.emailbody_begin) + mail.getString(R.string.emailbody_end),
                envoi.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(mail.isFinishing());
    }

    @Test
    public void chaquePostitSAfficheEtSeFermeApresLeZoomArriere() {
        Class<?>[] ecrans = {eco_postit_form.class, EcoRelaisPostitForm.class};
        int[] images = {R.drawable.postit_eco, R.drawable.postit_ecorelais};
        for (int i = 0; i < ecrans.length; i++) {
            // asSubclass allows building either post-it class from the Class<?> array.
            Activity postit = ouvrir(ecrans[i].asSubclass(Activity.class));
            ImageView image = postit.findViewById(R.id.ImageView01);
            assertEquals(images[i], shadowOf(image.getDrawable()).getCreatedFromResId());
            // The first 600 ms let the entrance animation end before the tap.
            animer(600);
            // A tap on layout1 starts a zoom out, so finishing is checked only after a further 600
            // ms.
            cliquer(postit, R.id.layout1);
            assertFalse(postit.isFinishing());
            animer(600);
            fermeAvecOk(postit);
        }
    }
}
