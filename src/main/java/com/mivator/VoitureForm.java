/*
 * Shows the car menu and sends each choice elsewhere. The parking and taxi-rank choices open a map
 * chooser on a KML file, the park-and-ride choice opens ParkingRelayForm for a result, and the eco
 * button opens EcoRelaisPostitForm. The taxi phone button first asks for confirmation, then opens
 * a web page whose URL comes from a string resource. The home button, and a RESULT_OK coming back
 * from ParkingRelayForm, both end this screen with RESULT_OK, passing the result up to whatever
 * started it. On creation the buttons and logos play staggered entrance animations.
 */
package com.mivator;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Affiche un menu permettant de choisir un parking ou parking relais à proximité ou un numéro de taxi
 *
 */
public class VoitureForm extends Activity {

	/**
	 * Request code that lets onActivityResult recognise the answer from ParkingRelayForm.
	 */
	private static final int ACTIVITY_PARKRELAY=504;

	AlertDialog alert;
	ImageButton button_eco;
	TextView button_parking;
	TextView button_parkrelay;
	TextView button_taxi;
	ImageButton button_taxitel;	
	ViewGroup viewgroup;
	TextView text_a;
	ImageButton button_home;
	ImageView logo_parking;
	ImageView logo_relais;
	ImageView logo_taxi;
	
	Context ctx;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Order matters: the layout must be set before prepareViewVariables looks up views, and
		// the views must be bound before setActionButtons attaches listeners to them.
		super.onCreate(savedInstanceState);
		ctx=this;
		setContentView(R.layout.voiture);
		
		prepareViewVariables();
		setActionButtons();
		
		displayMainMenuOnStart();

	}

	void prepareViewVariables() {
		viewgroup = (ViewGroup) findViewById(R.id.global_layout);
		button_parking = (TextView) findViewById(R.id.voiture_bt_park);
		button_parkrelay = (TextView) findViewById(R.id.voiture_bt_parkr);
		button_taxi = (TextView) findViewById(R.id.voiture_bt_taxi);
		logo_parking = (ImageView) findViewById(R.id.ImageView01);
		logo_relais = (ImageView) findViewById(R.id.ImageView02);
		logo_taxi = (ImageView) findViewById(R.id.ImageView03);
		button_eco = (ImageButton) findViewById(R.id.ImageButton01);
		button_taxitel = (ImageButton) findViewById(R.id.voiture_bt_taxitel);
		button_home = (ImageButton) findViewById(R.id.button_home);
		button_home.setBackgroundColor(Color.TRANSPARENT);
		
		// Not cancelable, so the user must choose: the positive button opens the taxi search page,
		// the negative one just dismisses the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(VoitureForm.this);
		builder.setMessage("Pocket-rennes vous propose de chercher un taxi sur Pages Jaunes")
		       .setCancelable(false)
		       .setPositiveButton("D'accord", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		        	   openTaxiTelForm();
		           }
		       })
		       .setNegativeButton("Non", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		                dialog.cancel();
		           }
		       });
		alert = builder.create();
		
	}

	void setActionButtons() {

		button_parking.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				openParkingForm();
			}
		});

		button_parkrelay.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				openParkingRelayForm();
			}
		});
		
		button_eco.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				openEcoForm();
			}
		});
		
		button_taxi.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				openTaxiParkingForm();
			}
		});
		
		// Shows the confirmation dialog instead of leaving the app directly.
		button_taxitel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				alert.show();
			}
		});
		

		button_home.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				quitForm();
			}
		});
		
	}

	/**
	 * RESULT_OK tells the caller the user chose to go home.
	 */
	public void quitForm() {
		setResult(RESULT_OK);
		finish();

	}
	
	
	private void openParkingForm() {
		// A geo URI at 0,0 whose query is a KML URL, so a map app loads and displays the file's
		// placemarks. The chooser asks every time which app to use.
		Uri uri1 = Uri.parse("geo:0,0?q=http://kml.example/parkings.kml");
		Intent i = new Intent(Intent.ACTION_VIEW, uri1 );
	    startActivity(Intent.createChooser(i,"Sample Map "));
	}
	
	private void openParkingRelayForm() {
		Intent i = new Intent(this, ParkingRelayForm.class);
		// Started for a result so that a RESULT_OK from it can close this menu too.
		startActivityForResult(i,ACTIVITY_PARKRELAY);
	}
	
	private void openTaxiParkingForm() {
		Uri uri1 = Uri.parse("geo:0,0?q=http://kml.example/stationnements_taxis.kml");
		Intent i = new Intent(Intent.ACTION_VIEW, uri1 );
		startActivity(Intent.createChooser(i,"Sample Map "));
	}
	
	private void openTaxiTelForm() {		
		String url = getString(R.string.url_pagesjaunes);
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		startActivity(i);
	}
	
	private void openEcoForm() {
		// Started without a result; returning from it leaves this menu open.
		Intent i = new Intent(this, EcoRelaisPostitForm.class);
		startActivity(i);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// Only ParkingRelayForm's result is acted on; any other result code, or a cancel from it,
		// leaves the menu on screen.
		switch (requestCode) {
		case ACTIVITY_PARKRELAY:
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK);
				finish();
			}
			break;
		default:
		}
	}
	
	void displayMainMenuOnStart(){
		
		// setAnimation attaches an animation that runs when the view is next drawn, unlike
		// startAnimation, which starts it now.
		Animation animFromRight = AnimationUtils.loadAnimation(this, R.anim.anim_slide_from_right);
		Animation animFromLeft = AnimationUtils.loadAnimation(this, R.anim.anim_slide_from_left);
		button_parking.setAnimation(animFromRight);
		button_parkrelay.setAnimation(animFromLeft);
		button_taxi.setAnimation(animFromRight);
		
		int[] mStartOffset = {1000,1200,1400};
		Animation animBut1 = AnimationUtils.loadAnimation(this, R.anim.anim_zoom_in_start);
		// Math.random()*2 lies in [0, 2), so the cast gives index 0 or 1, and each delay is 1000
		// or 1200 ms.
		animBut1.setStartOffset(mStartOffset[(int) (Math.random()*2)]);
		Animation animBut2 = AnimationUtils.loadAnimation(this, R.anim.anim_zoom_in_start);
		animBut2.setStartOffset(mStartOffset[(int) (Math.random()*2)]);
		Animation animBut3 = AnimationUtils.loadAnimation(this, R.anim.anim_zoom_in_start);
		animBut3.setStartOffset(mStartOffset[(int) (Math.random()*2)]);
		
		// Each Animation object is shared by two views, for example animBut1 by the eco button and
		// the parking logo, so each pair zooms in together.
		button_eco.startAnimation(animBut1);
		button_taxitel.startAnimation(animBut3);
		button_home.startAnimation(animBut2);
		
		logo_parking.startAnimation(animBut1);
		logo_relais.startAnimation(animBut3);
		logo_taxi.startAnimation(animBut2);

	}


}
