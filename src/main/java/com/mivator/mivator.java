/*
 * Main menu screen of the app. onCreate first launches the intro animation activity, then loads
 * the layout, stores the widgets in fields and attaches click listeners. It switches to night
 * backgrounds depending on the current hour and plays the entry animations. Buttons and
 * options-menu entries each start another activity or open a URL. The fields filled by
 * prepareViewVariables are shared by every later step, so that method must run after
 * setContentView and before anything that touches a widget. The search button is the only action
 * gated on network availability.
 */
package com.mivator;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class mivator extends Activity {
	    
	Context ctx;
    //widgets
    ImageView logo_appli;
    ImageButton button_email, button_rennes, button_info;
    TextView button_rechercher, button_sedeplacer, label_rech, label_depl;
    ViewGroup global_layout;
    AlertDialog alert;
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ctx = this;
        
        // startActivity only queues the intro activity, so the rest of onCreate still runs and
        // this menu is built underneath it.
        animIntroduction();
        
        setContentView(R.layout.main);   
        // Must follow setContentView, because findViewById searches the inflated layout.
        // setActionButtons, setNightMode and displayMainMenuOnStart all dereference the fields
        // assigned here.
        prepareViewVariables();
        setActionButtons();
        //nuit
        if ( nightTime()) setNightMode();
        // Runs last so that the night backgrounds are already in place when the widgets animate
        // in.
        displayMainMenuOnStart();
    }
    
    
    private void animIntroduction(){
    	Intent i = new Intent(this, AnimIntroActivity.class);
        startActivity(i);
    }
    
    /* Gestion du menu */
    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        // Inflates title_icon into the options menu. Returning true makes the menu displayable.
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.title_icon, menu);
	    return true;
    }

    @Override
    public boolean onMenuItemSelected(int featureId, android.view.MenuItem item) {
    	boolean retour;
        // Each of the four known item ids opens its form and reports the event as consumed. Any
        // other id is passed to the superclass, which decides the return value.
        switch (item.getItemId()) {
            //==> Menu Bus 
        	case R.id.menu_bus:
            	openHorairesBusForm();
                retour = true;
                break;
            case R.id.menu_velo:
            	openVeloStarForm();
            	retour = true;
            	break;
            case R.id.menu_relais:
            	openRelaisForm();
            	retour = true;
            	break;
            case R.id.menu_plans:
            	openPlansForm();
            	retour = true;
            	break;	
            default:
            	retour = super.onMenuItemSelected(featureId, item);
                break;
        }
        return retour;
    }
     
    private void prepareViewVariables(){
    	//variables pour uniformiser la mise à jour des vues
	    global_layout = (ViewGroup)findViewById(R.id.global_layout);
	    //récupération des widgets et variables
        logo_appli = (ImageView)this.findViewById(R.id.text_titlegame);
        button_rechercher = (TextView)this.findViewById(R.id.text_new);
        button_sedeplacer = (TextView)this.findViewById(R.id.text_help);
        label_rech = (TextView)this.findViewById(R.id.label_rech);
        label_depl = (TextView)this.findViewById(R.id.label_depl);
        button_email = (ImageButton) this.findViewById(R.id.button_share_msg);
        button_rennes = (ImageButton) this.findViewById(R.id.button_share_fb);
        button_info = (ImageButton) this.findViewById(R.id.button_info);
        // A transparent background leaves only the button images visible.
        button_email.setBackgroundColor(Color.TRANSPARENT);
        button_rennes.setBackgroundColor(Color.TRANSPARENT);
        button_info.setBackgroundColor(Color.TRANSPARENT);
        
      //popup si la connexion à internet n'est pas active
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog is built once here and reused by openRechercherForm on every offline click.
        // Because it is not cancelable, back or an outside touch cannot close it; only the Ok
        // button, whose empty listener relies on the button's default dismiss, can.
        builder.setMessage("Connexion Internet indisponible")
        	   .setCancelable(false)
               .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                   }
               });
        alert = builder.create();
    } 
    
    
    private void setActionButtons(){

    	// Each click listener only forwards to a private open method. The navigation logic lives
    	// in those methods.
    	button_rechercher.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				openRechercherForm();
			}

		});
    	
    	button_sedeplacer.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				openSedeplacerForm();
			}

		});

        button_email.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				openSendMailActivity();
			}
		});
         
        button_rennes.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				openUrlRennes();				
			}
		});
        
        button_info.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				openInfoForm();				
			}
		});
    }    
   
    
    /** Lancement animations du menu principal */
    void displayMainMenuOnStart() { 
        //  définition des animations 
        //
        Animation animFromRight = AnimationUtils.loadAnimation(this, R.anim.anim_slide_from_right);
        Animation animFromLeft = AnimationUtils.loadAnimation(this, R.anim.anim_slide_from_left);
        
        // The button and its label share one Animation instance, so they slide in together.
        // setAnimation lets the animation play when the view is next drawn rather than restarting
        // it.
        button_rechercher.setAnimation(animFromRight);
        label_rech.setAnimation(animFromRight);
        button_sedeplacer.setAnimation(animFromLeft);
        label_depl.setAnimation(animFromLeft);
        
        // définition des animations en décalé pour les boutons et le logo
        int mStartOffset[]={1000,1200,1400};
        Animation animBut1 = AnimationUtils.loadAnimation(this, R.anim.anim_zoom_in_start);
        // Math.random() * 2 lies in [0, 2), and the cast truncates it to index 0 or 1. For
        // example, 0.73 gives 1.46, then 1, which selects a 1200 ms offset. Each of the four zoom
        // animations draws its own value, so the icons and logo appear at staggered times.
        animBut1.setStartOffset(mStartOffset[(int) (Math.random() * 2)]);
        Animation animBut2 = AnimationUtils.loadAnimation(this, R.anim.anim_zoom_in_start);
        animBut2.setStartOffset(mStartOffset[(int) (Math.random() * 2)]);
        Animation animBut3 = AnimationUtils.loadAnimation(this, R.anim.anim_zoom_in_start);
        animBut3.setStartOffset(mStartOffset[(int) (Math.random() * 2)]);
        Animation animBut4 = AnimationUtils.loadAnimation(this, R.anim.anim_zoom_in_start);
        animBut4.setStartOffset(mStartOffset[(int) (Math.random() * 2)]);
                
        button_email.startAnimation(animBut1);
        button_info.startAnimation(animBut3);
        button_rennes.startAnimation(animBut2);
        logo_appli.startAnimation(animBut4);
    }
    
    /**
     * Ouvre fenetre d'information
     */
    private void openInfoForm() {
    	Intent i = new Intent(this, CreditForm.class);
        startActivity(i);
    }
    
    /**
     * Ouvre fenetre d'envoi de mail
     */
    private void openSendMailActivity() {
		Intent i = new Intent(this, SendMail.class);
	    startActivity(i);
    }

    /**
     * Ouvre l'adresse url_rennes
     */
    private void openUrlRennes() {
    	// The URL comes from a string resource and is handed to whatever app handles ACTION_VIEW
    	// for that URI.
    	String url =  getString(R.string.url_rennes);
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }
    
    /**
     * Ouvre fenetre de recherche si la connexion est active
     */
    private void openRechercherForm() {
    	
    	// Offline, the shared dialog is shown and the search activity is not started.
    	if( !isOnline() ) {    		
            alert.show();
		} else {
			Intent i = new Intent(this, RechercherForm.class);
	        startActivity(i);
		}
    }
    
    /**
     * Ouvre fenetre pour me deplacer
     */
    private void openSedeplacerForm() {
    	Intent i = new Intent(this, SedeplacerForm.class);
        startActivity(i);
    }

    public boolean isOnline() { 
        boolean connecte = false; 
        try { 
            // Online means any active network connected or connecting.
            ConnectivityManager cm = ( ConnectivityManager ) getSystemService( Context.CONNECTIVITY_SERVICE );
            // getActiveNetworkInfo returns null when there is no active network. The resulting
            // NullPointerException is swallowed, leaving connecte false, so that case counts as
            // offline.
            connecte = cm.getActiveNetworkInfo().isConnectedOrConnecting(); 
            } catch ( NullPointerException e ) 
            {}
        return connecte; 
    }
    
    //definition jour ou nuit
    private boolean nightTime() {
    	Date currentDate = new Date();
 		// date au format heures
 		SimpleDateFormat sdf_hour = new SimpleDateFormat("H",Locale.FRANCE);
 		// Pattern "H" gives the hour of day from 0 to 23, without padding, in the device's default
 		// time zone.
 		String heures = sdf_hour.format(currentDate);
 		// For example, 21:30 gives "21", and 21.0 > 20 means night. 06:59 gives 6, which is also
 		// night. Hours 7 through 20 inclusive count as day.
 		float f_heure = Float.valueOf(heures);
 		// nuit si le fond doit être noir
 		boolean isNight = f_heure < 7 || f_heure > 20 ;
 		return isNight;
    }
    
    private void setNightMode(){
    	// Replaces the logo, the screen background and both main buttons with their night
    	// drawables. It is applied only once, in onCreate, so the mode reflects the hour when the
    	// activity was created.
    	logo_appli.setBackgroundResource(R.drawable.logo_blanc);
		global_layout.setBackgroundResource(R.drawable.bg_parlement_nuit);
		button_rechercher.setBackgroundResource(R.drawable.bouton_bleu_nuit);
		button_sedeplacer.setBackgroundResource(R.drawable.bouton_bleu_nuit);
    }
    
    /**
     * Ouvre fenetre bus
     */
    private void openHorairesBusForm() {
    	// Reached only through the menu_bus item in onMenuItemSelected, like the three form
    	// openers below.
    	Intent i = new Intent(this, RechercherHorairesBusForm.class);
        startActivity(i);
    }
    
    /**
     * Ouvre fenetre velostar
     */
    private void openVeloStarForm() {
    	Intent i = new Intent(this, VeloAroundMeForm.class);
        startActivity(i);
    }
    
    /**
     * Ouvre fenetre parking relais
     */
    private void openRelaisForm() {
    	Intent i = new Intent(this, ParkingRelayForm.class);
        startActivity(i);
    }
    
    /**
     * Ouvre fenetre plans
     */
    private void openPlansForm() {
    	Intent i = new Intent(this, PlansForm.class);
        startActivity(i);
    }
}
