/*
 * Bus menu screen: it binds three text buttons, their logos and a home button, wires each to open
 * a sub-screen, and plays slide and zoom animations on start. onCreate calls prepareViewVariables
 * before setActionButtons and displayMainMenuOnStart because both use the views it looks up.
 * Disruption alerts open only when a network is active, otherwise a prepared alert is shown. Plans
 * and timetable screens are started for a result, and when either returns RESULT_OK this screen
 * also finishes with RESULT_OK, as the home button does, so the result passes up the chain of
 * screens.
 */
package com.mivator;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public class BusForm extends Activity {
	
	ImageView logo_perturbations;
	ImageView logo_horaires;
	ImageView logo_plans;
	AlertDialog alert;
	TextView button_perturbations;
	TextView button_plans;
	ImageButton button_home;
	TextView button_horairesbus;
	ViewGroup viewgroup;
	Context ctx;
	
	/**
	 * Request codes that onActivityResult uses to tell which sub-screen returned.
	 */
	private static final int ACTIVITY_PLANS = 603;
	private static final int ACTIVITY_HORAIRESBUS = 604;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ctx=this;
        setContentView(R.layout.bus);
        
        prepareViewVariables();
        setActionButtons();
        displayMainMenuOnStart();
    }
    
    void prepareViewVariables() {
    	
    	viewgroup=(ViewGroup) findViewById(R.id.global_layout);
    	button_perturbations = (TextView) findViewById(R.id.bus_bt_alertsstar);
    	button_plans = (TextView) findViewById(R.id.bus_bt_plans);
    	button_horairesbus = (TextView) findViewById(R.id.bus_bt_horairesbus);
    	logo_perturbations = (ImageView) findViewById(R.id.ImageView01);
    	logo_horaires = (ImageView) findViewById(R.id.ImageView02);
    	logo_plans = (ImageView) findViewById(R.id.ImageView03);
    	
        button_home = (ImageButton) findViewById(R.id.button_home);
        button_home.setBackgroundColor(Color.TRANSPARENT);
    	
    	// The no-connection dialog is built once here and shown by openPerturbationForm whenever
    	// isOnline is false; its Ok button only dismisses it.
    	final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Connexion Internet indisponible")
		.setCancelable(false)
		.setPositiveButton("Ok",
		new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
			}
		});
		alert = builder.create();
		
    }
    
    void setActionButtons() {
    	
    	button_perturbations.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View v) {
    			openPerturbationForm();
    		}    		
    	});
    	button_plans.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View v) {
    			openPlansForm();
    		}    		
    	});    	
    	button_horairesbus.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View v) {
    			openHorairesBusForm();
    		}    		
    	});
    	button_home.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View v) {
   			    // RESULT_OK asks the caller to close as well, so the user goes back to the home
   			    // screen.
   			    setResult(RESULT_OK);
   			    finish();
    		}    		
    	});
    	
    }
    
    
   	private void openPerturbationForm(){
   		if(!isOnline()){
       		alert.show();
       	}else{
   		// Started without a request code, so returning from it never triggers onActivityResult and
   		// never closes this screen.
   		Intent i = new Intent(BusForm.this, AlertStarForm.class);
        startActivity(i);
       	}
   	}
    
    private void openPlanMetroForm(){
    }
    private void openEtatMetroForm(){
    }
    private void openHorairesBusForm(){
   		Intent i = new Intent(BusForm.this, RechercherHorairesBusForm.class);
        startActivityForResult(i, ACTIVITY_HORAIRESBUS);
    }
    
    private void openPlansForm(){
   		Intent i = new Intent(BusForm.this, PlansForm.class);
        startActivityForResult(i, ACTIVITY_PLANS);
    }
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		switch(requestCode) {
		case ACTIVITY_PLANS:
			if (resultCode == RESULT_OK) {
				// Passes RESULT_OK on so each screen above closes in turn; any other result keeps
				// this menu open.
				setResult(RESULT_OK);
				finish();
			}
			break;
		case ACTIVITY_HORAIRESBUS:
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK);
				finish();
			}
			break;			
			}
		}
	
	public boolean isOnline() {
        boolean ret=false;
    	try {
            // getActiveNetworkInfo returns null when no network is active, so the call on it
            // throws and control lands in the catch, giving false.
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            ret=cm.getActiveNetworkInfo().isConnectedOrConnecting();
    	}
    	catch(NullPointerException n) {
    		// catches the exception if the device is completely disconnected
    		ret=false;
    	}
        return ret;
	}
	
	void displayMainMenuOnStart() {
		
        Animation animFromRight = AnimationUtils.loadAnimation(this, R.anim.anim_slide_from_right);
        Animation animFromLeft = AnimationUtils.loadAnimation(this, R.anim.anim_slide_from_left);
        button_perturbations.setAnimation(animFromRight);
        button_horairesbus.setAnimation(animFromLeft);
        button_plans.setAnimation(animFromRight);
        
        // Math.random()*2 lies in [0,2), so the cast gives index 0 or 1 and each delay is 1000 or
        // 1200 ms; for example 0.73*2=1.46 gives index 1, so 1200 ms.
        int[] mStartOffset = new int[] {1000, 1200, 1400};
        
		Animation animBut1;
		animBut1=AnimationUtils.loadAnimation(this,R.anim.anim_zoom_in_start);
        animBut1.setStartOffset(mStartOffset[(int)(Math.random()*2)]);
		Animation animBut2=AnimationUtils.loadAnimation(this,R.anim.anim_zoom_in_start);
        animBut2.setStartOffset(mStartOffset[(int)(Math.random()*2)]);
        Animation animBut3=AnimationUtils.loadAnimation(this,R.anim.anim_zoom_in_start);
        animBut3.setStartOffset(mStartOffset[(int)(Math.random()*2)]);
        
       // animBut2 is shared by the home button and the plans logo, so those two start together.
       button_home.startAnimation(animBut2);
       logo_perturbations.startAnimation(animBut1);
       logo_horaires.startAnimation(animBut3);
       logo_plans.startAnimation(animBut2);
		
	}

}
