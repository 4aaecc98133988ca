/*
 * Runs a bus timetable search screen. The user picks the urban or suburban network, a line, a
 * direction, a stop and a day type, and the activity reads bundled comma-separated raw resources
 * to list that stop's departure times. Spinner listeners pass the selections along in turn: a line
 * loads its two directions and picks its stop_times resource, a direction loads the stops of a
 * reference trip, and a stop or day type stores stop_id and service_id in static fields. Pressing
 * the search text runs calculateResults on a worker thread, which maps the line to a route id,
 * collects the matching trip ids, scans the stop_times resource for their times at the chosen
 * stop, and sorts the times before opening a results or no-result screen. The hard-coded line,
 * direction and reference-trip tables are paired by array position and by short name, so their
 * order must stay aligned with each other and with the icon switch in MyCustomAdapter.
 */
package com.mivator;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

/**
 * Also serves as the radio group's checked-change listener. Button clicks are handled by the
 * anonymous listeners set in setActionButtons, not by the onClick of this class.
 */
public class RechercherHorairesBusForm extends Activity implements RadioGroup.OnCheckedChangeListener,View.OnClickListener{
	RadioGroup radiogroup;
	RadioButton radio1;
	RadioButton radio2;
	AlertDialog alertResultatsIncomplets;
	AlertDialog alertAucunResultat;
	ImageButton homeButton;
 	TextView button_trouver;
 	Animation animDroiteGauche; 
 	Context ctx;
 
	
	/* Navigation */
	public static String route_id;
	/**
	 * These statics hold the current search criteria and the result. The listeners write them and
	 * calculateResults reads them. Because they are static, they outlive this activity instance
	 * and are shared with any other instance.
	 */
	public static String route_short_name;// id de la ligne
	public static String trip_headsign; // direction
	public static String typeHoraires;//  Semaine/Samedi/Dimanche
	public static String service_id;// U1/U2/U3/S1/S2/S3
	public static String stop_name;
	public static String stop_id;// attt differences trips/stops
	/**
	 * Selects which of the urban or suburban tables every lookup and index uses.
	 * prepareViewVariables sets it to true, and the radio group flips it.
	 */
	public static boolean urbanLine;
	/**
	 * calculateResults fills this with sorted hh:mm strings before the results screen opens, or
	 * sets it to null when no time was found.
	 */
	public static String[] listDepartureTimesTries; //Heures departs triees
	
	private static final String TAG="*** Debug BUS ***";
	/**
	 * Request code used when opening the results screen; onActivityResult does not check it.
	 */
	private static final int ACTIVITY_RESHORAIRES=701;
	/**
	 * Dialog id handled by onCreateDialog and shown while the search thread runs.
	 */
	private static final int ID_DIALOG_SEARCHING = 702;
	/**
	 * True while the type spinner is on its first entry. While it is true, onCheckedChanged
	 * recomputes typeHoraires from today's date instead of keeping a fixed day.
	 */
	public static boolean	optionNextBus;
	/**
	 * Position of the selected line in the current table. The direction listener reads it to pick
	 * the headsign, so the line listener must set it before a direction is handled.
	 */
	private int indiceLigne; 
	/**
	 * Stops resource read by prepareStopList and getStopId. Its first line is a header; each data
	 * row has the id in column 0 and the name in column 2.
	 */
	private static final int STOPS = R.raw.stops;
	/**
	 * Trips resource scanned by getTripIds. Each row has the trip id in column 0 and the headsign
	 * in column 3.
	 */
	private static final int TRIPS = R.raw.trips;
	/**
	 * Shared by every method that reads a resource; each one reassigns it before wrapping it in
	 * its own reader.
	 */
	InputStream inputStream1; 

	/**
	 * Urban lines in spinner order. Each entry holds a route id such as "01-88", a short name such
	 * as "1" that getRouteId and the line listener look up, and the label shown after it. An
	 * entry's position is the spinner position that the direction table, the icon switch and
	 * indiceLigne also use.
	 */
	public static final Triplet[]listLignesUrbaines=
	{
		new Triplet("01-88","1" ,"CHENE-GERMAIN /ST JACQUES")
		,new Triplet("02-88","2","La Poterie - Haut Sancé / Grand Quartier")
		,new Triplet("03-88","3","Alma / St Laurent")
		,new Triplet("04-88","4","Beauregard / Beaulieu Atalante")
		,new Triplet("05-88","5","Lycée Bréquigny / Patton")
		,new Triplet("06-88","6","Rennes (République) / Cesson Sévigné (b  loisirs)")
		,new Triplet("07-88","7","Rennes (République) / Chantepie")
		,new Triplet("08-88","8","SAINT GREGOIRE - POTERIE")
		,new Triplet("09-88","9","Cleunay / Saint Laurent")
		,new Triplet("11-88","11","Saint Saëns - ZI Sud Est / Stade Rennais ZI Ouest")
		,new Triplet("30-88","30","Rigourdière - Stade Rennais")
		,new Triplet("31-88","31","BEAULIEU /CHURCHILL")
		,new Triplet("32-88","32","Triangle/Beaulieu/Clos courtel")
		,new Triplet("33-88","33","St Jacques -Bréquigny - Poterie/")
		,new Triplet("34-88","34","ZI Sud Est Cesson / ZI Sud Est La Poterie")
		,new Triplet("44-88","44","République - joliot curie")
		
	};
	/**
	 * Must keep the same order as listLignesUrbaines, because it is read by spinner position. The
	 * two texts are directions 0 and 1. They are compared verbatim with column 3 of the trips
	 * resource, while getListDirections displays them without their first two characters.
	 */
	public static final Triplet [] listDirectionsLignesUrbaines =
	{
	
		 new Triplet("01-88","1 St Jacques Morinais","1 Chêne Germain")
		,new Triplet("02-88","2 Poterie - Haut Sancé","2 Grand Quartier")
		,new Triplet("03-88","3 Alma","3 saint Laurent")
		,new Triplet("04-88","4 Beaulieu Atalante","4 Villejean U - Beauregard")
		,new Triplet("05-88","5 Bréquigny","5 Patton")
		,new Triplet("06-88","6 Rennes République","6 Cesson-Sévigné")
		,new Triplet("07-88","7 Rennes République","7 Chantepie Rosa Parks")
		,new Triplet("08-88","8 La Poterie","8 St Grégoire Ricocquais")
		,new Triplet("09-88","9 St Laurent","9 Cleunay Centre Cial")
		,new Triplet("11-88","11 Saint Saëns","11 Saint Saëns Monniais")
		,new Triplet("30-88","30 Stade Rennais","30 Cesson Rigourdière")
		,new Triplet("31-88","31 Beaulieu Ecole de Chimie","31 Churchill Bourgogone")
		,new Triplet("32-88","32 Beaulieu Restau U","32 Triangle")
		,new Triplet("33-88","33 Chantepie Cucé","33 St Jacques Gautrais")
		,new Triplet("34-88","34 Cesson St Etienne","34 La Poterie")
		,new Triplet("44-88","44 Express République","44 Joliot Curie")
		
	};

	/**
	 * Reference trip for each short name, read by getRefTripIdFromShortname. That trip's rows in
	 * the line's stop_times resource supply the station list, so the trip must appear in that
	 * resource.
	 */
	public static final Couple[] listRefTripIdLignesUrbaines =
	{
		new Couple("1","1956160")
		,new Couple("2","1956312")
		,new Couple("3","1959694")
		,new Couple("4","1960995")
		,new Couple("5","1963370")
		,new Couple("6","1963811")
		,new Couple("7","1694983")
		,new Couple("8","1963749")
		,new Couple("9","1961764")
		,new Couple("11","1766803")
		,new Couple("30","1767266")
		,new Couple("31","1767393")
		,new Couple("32","1772959")
		,new Couple("33","1788168")
		,new Couple("34","1962341")
		,new Couple("44","1788374")
	};
	

	/**
	 * Suburban counterpart of the urban table, with the same layout. Its order must match
	 * listDirectionsLignesSuburbaines and the suburban icon cases.
	 */
	public static final Triplet []listLignesSuburbaines= 
	{
		
		 new Triplet("50-88","50","Thorigné Fouillard / Rennes")
		,new Triplet("51-89","51","Betton / Rennes")
		,new Triplet("52-89","52","La Chapelle des Ftz / Montgermont / Renn/Stgilles")
		,new Triplet("53-88","53","Rennes (République) / Vezin l'Hermitage Ch Thour")
		,new Triplet("54-89","54","Cintré / Le Rheu / Rennes")
		,new Triplet("55-89","55","Le Verger / Mordelles / Rennes")
		,new Triplet("56-89","56","Chavagne / Moigné / Rennes")
		,new Triplet("57-88","57","Rennes Bruz")
		,new Triplet("59-89","59","Bruz / Rennes / Vern")
		,new Triplet("61-89","61","St Erblon / Noyal Châtillon / Rennes")
		,new Triplet("64-88","64","Rennes (République) / Acigné")
		,new Triplet("65-89","65","Pacé / Rennes")
		,new Triplet("67-89","67","Rennes (République) / Noyal s/Vilaine - Brécé")
		,new Triplet("68-89","68","Gévezé / Rennes")
		,new Triplet("70-89","70","St Sulpice la Forêt / Rennes")
		,new Triplet("71-89","71","Chevaigné / Betton / Rennes")
		,new Triplet("72-89","72","Chartres de Bretagne / Rennes")
		,new Triplet("73-89","73","Corps Nuds / St Armel / Rennes")
		,new Triplet("74-89","74","Bourgbarré / Orgères / Rennes")
		,new Triplet("75-89","75","Nouvoitou / Vern / Rennes")
		,new Triplet("77-89","77","Pacé Mondenin / Rennes")
		,new Triplet("78-89","78","Betton - villejean")
		,new Triplet("91-89","91","Noyal Châtillon / Chartres de Bretagne / Bruz")
		,new Triplet("92-89","92","Thorigné Fouillard / Cesson - Sévigné")
		,new Triplet("93-89","93","Cintré- Gare de l'hermitage")
		,new Triplet("94-89","94","St Sulpice - Chevaigné- Betton Centre")
		,new Triplet("100-89","100","Rennes / ZI de la Haie des Cognets")

	};
	/**
	 * Suburban directions by spinner position. Unlike the urban ones, getListDirections shows them
	 * whole, and the direction listener stores them unchanged as the headsign.
	 */
	private static final Triplet [] listDirectionsLignesSuburbaines =
	{
		new Triplet("50-88","50 Thorigné Fouillard","50 Rennes République")
		,new Triplet("51-89","Betton (Champ Devant)","Rennes (Sainte Anne)")
		,new Triplet("52-89","Montgermont / Chapelle Ftz","Villejean U / Pacé / Saint Gilles")
		,new Triplet("53-88","53 Rennes République","53 La Chapelle Th")
		,new Triplet("54-89","Rennes (Lycée Zola)","Le Rheu / Cintré")
		,new Triplet("55-89","Rennes (Lycée Zola)","Mordelles / Le Verger")
		,new Triplet("56-89","Rennes (Lycée Zola)","Chavagne")
		,new Triplet("57-88","57 St Jacques - Bruz","67 Cesson Rigourdière")
		,new Triplet("59-89","Vern","Bruz (Centre)")
		,new Triplet("61-89","Saint Erblon (Parc d'Activités)","Rennes (H. Fréville)")
		,new Triplet("64-88","64 Rennes République","64 Acigné")
		,new Triplet("65-89","Rennes (Villejean Université)","Pacé (Vergéal) / Parthenay / Clayes")
		,new Triplet("67-89","Brécé (Anjou)","Rennes (République)")
		,new Triplet("68-89","Rennes (Villejean Université)","Gévezé")
		,new Triplet("70-89","Rennes (Sainte Anne)","Saint Sulpice")
		,new Triplet("71-89","Chevaigné (Mairie)","Chevaigné (Mairie)")
		,new Triplet("72-89","Rennes (Henri Fréville)","Chartres (Parc de Loisirs) Pont Péan")
		,new Triplet("73-89","Rennes (La Poterie)","Saint Armel / Corps Nuds")
		,new Triplet("74-89","Rennes (H. Fréville)","Bourgbarré (Marronniers)")
		,new Triplet("75-89","Rennes (La Poterie)","Nouvoitou (Parc des Sports)")
		,new Triplet("77-89","Rennes","Pâtis Roussel")
		,new Triplet("78-89","St Grégoire / Betton (centre)","St Grégoire / Villejean Université")
		,new Triplet("91-89","Bruz","Noyal Châtillon")
		,new Triplet("92-89","Thorigné Fouillard","Cesson Sévigné (Lycée Sévigné)")
		,new Triplet("93-89","L'Hermitage (Gare)","Cintré (Chêne Vert)")
		,new Triplet("94-89","Saint Sulpice","Betton Centre")
		,new Triplet("100-89","Z.I. La Haie des Cognets","Rennes (Henri Fréville)")
	};
	/**
	 * Suburban reference trips keyed by short name, used the same way as the urban ones.
	 */
	public static final Couple [] listRefTripIdLignesSuburbaines=
	{
		new Couple("50","1962517")
		,new Couple("51","1936397")
		,new Couple("52","1933007")
		,new Couple("53","1962571")
		,new Couple("54","1933633")
		,new Couple("55","1934329")
		,new Couple("56","1972093")
		,new Couple("57","1788963")
		,new Couple("59","1934655")
		,new Couple("61","1936343")
		,new Couple("64","1950319")
		,new Couple("65","1932654")
		,new Couple("67","1932762")
		,new Couple("68","1933168")
		,new Couple("70","1992581")
		,new Couple("71","1934270")
		,new Couple("72","1941468")
		,new Couple("73","1935708")
		,new Couple("74","1936455")
		,new Couple("75","1934219")
		,new Couple("77","1934402")
		,new Couple("78","1933518")
		,new Couple("91","1934571")
		,new Couple("92","1934145")
		,new Couple("93","1934326")
		,new Couple("94","1941359")
		,new Couple("100","1934010")
	
	};
	/**
	 * Raw resource id chosen by getStopIdFile when a line is selected. It stays 0 until then, and
	 * it is also 0 for a short name outside the tables.
	 */
	private int stop_timesFile;
	/**
	 * Parallel to tempListStops: station spinner position i holds the name of tempListStops[i].
	 */
	String [] tempListStopNames ;
	Couple [] tempListStops ;
		ArrayAdapter<String> adapterTypeligne;
		/**
		 * The order must match the cases in OnLigneTypehoraireListener: position 0 means next
		 * buses from today, and positions 1 to 3 are fixed day types.
		 */
		private static final String[]choixTypeHoraires={"Prochains bus","Semaine","Samedi","Dimanche"}; //liste hardcode
		Spinner s_ligne;
		Spinner s_direction;
		Spinner s_station;
		Spinner s_typehoraire;
		/**
		 * Every data row of the stops resource as name/id pairs. It is built once in onCreate and
		 * searched linearly by getStop.
		 */
		Couple [] listStops;

  
      
/** Called when the activity is first created. */
@Override
public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ctx=this;
        setContentView(R.layout.bus_rechhoraires);

        // Initial stop name; the station listener overwrites it once the station spinner reports a
        // selection.
        stop_name="Airlande";
        indiceLigne=0;
        // Matches the type spinner's first entry, so a network change recomputes today's day type
        // until another entry is picked.
        optionNextBus=true;  
     // Must run before any direction is handled, because the direction listener resolves stop ids
     // through getStop over listStops.
     prepareStopList();
     prepareViewVariables();
     // Must come after prepareViewVariables, since it attaches listeners to the views found there.
     // The first selection each spinner then reports starts the line, direction and station chain.
     setActionButtons();

    displayMainMenuOnStart();
    
}

/**
 * Builds the indeterminate progress dialog for ID_DIALOG_SEARCHING. It is cancelable, and
 * cancelling only closes the dialog; the search thread keeps running.
 */
@Override
protected Dialog onCreateDialog(int id) {
	Dialog dialog;
    switch(id) {
    case ID_DIALOG_SEARCHING:
        ProgressDialog loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("Recherche en cours...");
        loadingDialog.setIndeterminate(true);
        loadingDialog.setCancelable(true);
        dialog = loadingDialog;
        break;
    default:
        dialog = super.onCreateDialog(id);
        break;
    }
    return dialog;
}
 
/**
 * Builds the line spinner labels by joining the short name and the label and dropping the first
 * two characters. For example, "1" and "CHENE-GERMAIN /ST JACQUES" give "1 CHENE-GERMAIN /ST
 * JACQUES", then "CHENE-GERMAIN /ST JACQUES". For a two-digit name like "11", the result starts
 * with the separating space. The output keeps the input's length and order.
 */
String [] getListNom(Triplet [] _listTriplets)
 {
	int length = _listTriplets.length;
	String [] list = new String[length];
	for(int i=0; i<length;i++){
	//Reduire X1 / X2 =X const indépendant de ligne_id
	String temp = new StringBuilder().append(_listTriplets[i].theme_id).append(" ").append(_listTriplets[i].sstheme_id).toString().substring(2) ;
	
	list[i]=temp;
	}
	return list;
}

/**
 * Copies the names out of the stop pairs in the same order, keeping station position i aligned
 * with tempListStops[i]. Every entry must be non-null, because each name is read directly.
 */
String [] getListStopNames(Couple[] _listStops){
	int taille = _listStops.length;
	String [] tempList = new String[taille];
	for(int i=0;i<taille;i++){
		tempList[i]=_listStops[i].nom;
	}
	return tempList;
	
}

/**
 * Reports RESULT_OK to the caller and closes the screen; the home button calls it.
 */
public void quitForm(){
	setResult(RESULT_OK);
	finish();                	
}



/**
 * Switching between urban and suburban resets the line index and swaps the line list. Changing the
 * adapter makes the line spinner fire its selection again, which in turn refreshes directions and
 * stops. The service id is recomputed because its U/S prefix depends on urbanLine; the day type
 * chosen in the type spinner stays, and only "next buses" takes today's again.
 */
public void onCheckedChanged(RadioGroup radiogr, int checkedId) {
	if (checkedId == radio1.getId()) {
		// The flag must change before setAdapter, because MyCustomAdapter reads urbanLine while
		// drawing rows and takes its labels from the matching table.
		urbanLine=true;
		indiceLigne=0;
		s_ligne.setAdapter(new MyCustomAdapter(this,R.layout.row, getListNom(RechercherHorairesBusForm.listLignesUrbaines)));
		if(optionNextBus) typeHoraires = getCurrentTypeHoraire();
		
		service_id= getServiceId(typeHoraires,urbanLine);
		 
	}
	else {
		urbanLine=false;
		indiceLigne=0;
		s_ligne.setAdapter(new MyCustomAdapter(this,R.layout.row, getListNom(RechercherHorairesBusForm.listLignesSuburbaines)));
		if(optionNextBus) typeHoraires = getCurrentTypeHoraire();
		
		service_id=getServiceId(typeHoraires,urbanLine);
		
	}
       }




public void onClick(View view) {
       }


/**
 * Finds the views and gives the line and type spinners their first adapters. The spinner listeners
 * are attached later in setActionButtons.
 */
void prepareViewVariables(){

		
		// Matches the urban adapter given to s_ligne below; onCheckedChanged treats radio1 as the
		// urban choice.
		urbanLine=true;

		radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
		radio1=(RadioButton) findViewById(R.id.radio1);
		radio2=(RadioButton) findViewById(R.id.radio2);
		radiogroup.setOnCheckedChangeListener(this);

	
		homeButton=(ImageButton) findViewById(R.id.button_home);
		homeButton.setBackgroundColor(Color.TRANSPARENT);
		button_trouver=(TextView) findViewById(R.id.text_trouver);
		
		s_ligne=(Spinner) findViewById(R.id.spinner_ligne);
		
		s_ligne.setAdapter(new MyCustomAdapter(this,R.layout.row, getListNom( RechercherHorairesBusForm.listLignesUrbaines))); //initialisation a la valeur par défaut
		s_direction=(Spinner) findViewById(R.id.spinner_direction);
		s_station=(Spinner) findViewById(R.id.spinner_station);
		s_typehoraire=(Spinner) findViewById(R.id.spinner_typehoraire);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,RechercherHorairesBusForm.choixTypeHoraires);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		s_typehoraire.setAdapter(adapter);
		
		
		 // Both alerts are built once here with an Ok button that does nothing but close them.
		 // They are not cancelable, so that button is the way to close them.
		 AlertDialog.Builder builder = new AlertDialog.Builder(this); 
	        builder.setMessage("Aucun résultat, veuillez changer vos critères de recherche")
	        .setCancelable(false)
	        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int id) {
	                 }
	        });
	      alertAucunResultat= builder.create(); 
	      
	      
	         builder = new AlertDialog.Builder(this); 
	        builder.setMessage("Attention cette ligne ne circule pas toute l'année, veuillez consulter le site star.fr")
	        .setCancelable(false)
	        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int id) {
	                 
	           }
	        });
	        alertResultatsIncomplets= builder.create();
	        
	        

        
        
	}
/**
 * The search text triggers openResults and the home button triggers quitForm. Each spinner gets
 * its own listener: a line refreshes the directions, a direction refreshes the stations, and a
 * station or day type stores the search criteria.
 */
private void setActionButtons(){
      
        button_trouver.setOnClickListener(new View.OnClickListener() { 
            public void onClick(View v) {
            	openResults();
               
            }
        });
        
        homeButton.setOnClickListener(new View.OnClickListener() { 
            public void onClick(View v) {
            	quitForm();
               
            }
        });


      	s_ligne.setOnItemSelectedListener(new OnLigneSelectedListener());
      	s_direction.setOnItemSelectedListener(new OnDirectionSelectedListener());
	    s_station.setOnItemSelectedListener(new OnLigneStationListener());
	    s_typehoraire.setOnItemSelectedListener(new OnLigneTypehoraireListener());
	
        
	}




///////////////////////////////////////CONTROLEUR///////////////////////////////////////////////////////
	private boolean calculateResults() {
		// Runs on the search thread. It turns the stored criteria into a route id and a service
		// id, finds the trips, reads their times at the stop and sorts them. It returns true only
		// when at least one time was found; a NullPointerException along the way, such as an unset
		// selection or no matching trip, makes it return false.
		boolean res=false;
		
		   
		try {	
			// Preparation des variables pour les requetes
			route_id	= getRouteId(route_short_name,urbanLine);
			if(!urbanLine){
				if(route_short_name.contentEquals("50") || route_short_name.contentEquals("53") || 
						route_short_name.contentEquals("57")|| route_short_name.contentEquals("64")||route_short_name.contentEquals("67"))
					service_id= service_id.replace("S", "U");
				else
					service_id= service_id.replace("U", "S");
				
			}

	        // Any missing criterion ends the search with false before the trips resource is read.
	        if(route_short_name==null || route_id==null || trip_headsign==null||stop_id==null || service_id==null){			
	        	return false;
	        }

			// Requetes de recherche d'horaires
			ArrayList<String> listTripIds	= getTripIds(service_id, route_id, trip_headsign);
			// A null trip list from getTripIds throws inside getDepartureTimes, and the catch
			// below turns that into no result.
			ArrayList<String> listDepartureTimes = getDepartureTimes(listTripIds, stop_id,route_short_name);
					
			// Tri des heures
			listDepartureTimesTries	= getDepartureTimesTries(listDepartureTimes);
			
			
			// Null only when getDepartureTimes found no time at the stop.
			res=listDepartureTimesTries==null?false:true;
		}catch(NullPointerException e){}

		return res;
	}
	
	/**
	 * Shows the progress dialog, then runs the resource scans on a new thread so they stay off the
	 * UI thread. On success it opens the results screen for a result with ACTIVITY_RESHORAIRES;
	 * otherwise it opens the AucunResultat screen. In both cases calculateResults has already set
	 * listDepartureTimesTries.
	 */
	private void openResults(){
		showDialog(ID_DIALOG_SEARCHING);

		new Thread(new Runnable(){
	    public void run() {
			if(calculateResults()){
				dismissDialog(ID_DIALOG_SEARCHING);
				Intent i = new Intent(ctx, ListHorairesForm.class);
	        	
	        	startActivityForResult(i, ACTIVITY_RESHORAIRES);

	  
			}
			else {
				dismissDialog(ID_DIALOG_SEARCHING);
				Intent i = new Intent(ctx, AucunResultat.class);
	        	startActivity(i);
			}
	    
	    }   
	}).start();

}
			
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    	setDefaultBackgroundButtons();
               
    }


    
	void setDefaultBackgroundButtons(){
   
	}

/**
 * Scans every row of the trips resource, header included. It keeps column 0 of each row that
 * contains the text "service_id,route_id" and whose column 3 equals the headsign exactly; for
 * example, "U3" and "01-88" search for "U3,01-88". It returns the ids in file order, which
 * getDepartureTimes depends on, or null when nothing matches or reading fails.
 */
private ArrayList<String> getTripIds(String _service_id, String _route_id,String _trip_headsign)
	{
		inputStream1 = getResources().openRawResource(TRIPS);
		ArrayList<String> listTrip_id= new ArrayList<String>();
		BufferedReader bufferedReader = new BufferedReader( new InputStreamReader(inputStream1));
		String inputLine;
		try {
			while ((inputLine= bufferedReader.readLine())!= null)
			{
				String[]res=inputLine.split(",");
				
				
			// A containment test rather than a column comparison: the service id and route id must
			// appear next to each other, in this order, somewhere in the row.
			String trucRecherche = new StringBuilder().append(_service_id).append(",").append(_route_id).toString();

				if ( inputLine.contains(trucRecherche) && res[3].contentEquals(_trip_headsign))
				{
					listTrip_id.add(res[0]);
				}
				
				
			}
				bufferedReader.close();
				if(listTrip_id.size() ==0)
					listTrip_id=null;
        } catch (IOException e) {
			listTrip_id=null;
			e.printStackTrace();
		}
		
		return listTrip_id;

	}



	private String [] getTripHeadsign(String route_id){

		String [] direction	= new String[2];
		

		int taille = RechercherHorairesBusForm.listDirectionsLignesUrbaines.length;

		for(int i=0;i<taille;i++){
			if(listDirectionsLignesUrbaines[i].motcle.contentEquals(route_id)){
				direction[0]= listDirectionsLignesUrbaines[i].theme_id;
				direction[1]= listDirectionsLignesUrbaines[i].sstheme_id;
				return direction;
			}
			
		}


		return null;
	}

	
	
	/**
	 * Makes one pass over the line's stop_times resource. For each trip id in list order, it takes
	 * the first time whose stop column begins with the same two characters as the chosen stop. It
	 * assumes each trip's rows are contiguous and appear in the same order as the list; once a
	 * sought trip's rows have passed, that trip is not found and the scan runs on to the end. It
	 * returns hh:mm strings in list order, or null when nothing matched.
	 */
	private ArrayList<String> getDepartureTimes(ArrayList<String> _listTrip_ids,String _stop_id, String _route_short_name){
		int nbrTrips = _listTrip_ids.size();
		inputStream1 = getResources().openRawResource(stop_timesFile);
		// Only a two-character prefix is compared, the same length getStopId keeps from a stop id.
		String temp_stop_id = _stop_id.substring(0, 2);
		String tempheure;
		ArrayList<String> listStop_id= new ArrayList<String>();
		BufferedReader bufferedReader = new BufferedReader( new InputStreamReader(inputStream1));
		String inputLine;
		// indiceTrip_id is the trip being sought and prevTrip_idTrouve the last trip whose rows
		// were met. start stays true until the first such row. normal is false inside a met trip
		// until its stop is found, and fin ends the loop once the list is used up.
		int indiceTrip_id=0;
		boolean fin=false;
		boolean normal=false;
		int prevTrip_idTrouve=-1;
		boolean start=true;
		
		try {

			while ((inputLine= bufferedReader.readLine())!= null &&indiceTrip_id<nbrTrips && !fin)
			{  
				//parser une ligne non nulle a un temps
				
				try{
					String[]res=inputLine.split(",");
					// Inside a met trip whose stop has not been found, the first row of a
					// different trip moves the search to the next id. For example, if trip 0 ends
					// without the stop, that row raises the index to 1 and is then tested against
					// trip 1 just below.
					if(!start && !normal && !fin){					
						//On  est tjrs enssemble sur le même trip id

						//Si pas notre id a rechercher on incremente
						if(!res[0].contentEquals(_listTrip_ids.get(prevTrip_idTrouve)))
							indiceTrip_id++;
						
						if(indiceTrip_id< nbrTrips)
							normal=true;						
						else 
							fin=true;
						
						
					}
					
					//Si notre id : 
					if (res[0].contentEquals(_listTrip_ids.get(indiceTrip_id)) && !fin)
					{
						// A row of the sought trip clears normal, so the check above runs again on
						// the next row.
						start=false;
						normal=false;
						prevTrip_idTrouve=indiceTrip_id;
						
						//Si le stop_id concorde
						if (res[1].startsWith(temp_stop_id) )
						{
							//transformer le format horaire hh:mm:ss en hh:mm
							tempheure=res[4].substring(0, 5);

							// After a hit, the search moves to the next trip and normal stays
							// true. The remaining rows of this trip are therefore skipped instead
							// of counting as a miss, and only the first matching row per trip is
							// kept.
							listStop_id.add(tempheure);
							indiceTrip_id++;
							normal=true;

						}
					}
					
				}			
				catch(IndexOutOfBoundsException e){
					// Rows with fewer than five fields, or with time text shorter than five
					// characters, are logged and skipped.
					e.printStackTrace();
				}



			}
			bufferedReader.close();
			if(listStop_id.size() ==0)
				listStop_id=null;


		}
		catch(IOException e) {
			e.printStackTrace();
		}

		return listStop_id;
	}

	/**
	 * Maps a short name to its stop_times raw resource, whose suffix follows the line's route id;
	 * for example, "51" (route "51-89") gives stop_times_51_89. Any name outside the tables gives
	 * 0.
	 */
	private int getStopIdFile(String route_short_name){
		int res;		
		if(route_short_name.contentEquals("1"))
				res=  R.raw.stop_times_01_88;				
		else if(route_short_name.contentEquals("2"))
			res= R.raw.stop_times_02_88;
		else if(route_short_name.contentEquals("3"))
			res= R.raw.stop_times_03_88;
		else if(route_short_name.contentEquals("4"))
			res= R.raw.stop_times_04_88;
		else if(route_short_name.contentEquals("5"))
			res= R.raw.stop_times_05_88;
		else if(route_short_name.contentEquals("6"))
			res= R.raw.stop_times_06_88;
		else if(route_short_name.contentEquals("7"))
			res= R.raw.stop_times_07_88;
		else if(route_short_name.contentEquals("8"))
			res= R.raw.stop_times_08_88;
		else if(route_short_name.contentEquals("9"))
			res= R.raw.stop_times_09_88;
		else if(route_short_name.contentEquals("11"))
			res= R.raw.stop_times_11_88;
		else if(route_short_name.contentEquals("30"))
			res= R.raw.stop_times_30_88;
		else if(route_short_name.contentEquals("31"))
			res= R.raw.stop_times_31_88;
		else if(route_short_name.contentEquals("32"))
			res= R.raw.stop_times_32_88;
		else if(route_short_name.contentEquals("33"))
			res= R.raw.stop_times_33_88;
		else if(route_short_name.contentEquals("34"))
			res= R.raw.stop_times_34_88;
		else if(route_short_name.contentEquals("44"))
			res= R.raw.stop_times_44_88;
		else if(route_short_name.contentEquals("50"))
			res= R.raw.stop_times_50_88;
		else if(route_short_name.contentEquals("51"))
			res= R.raw.stop_times_51_89;
		else if(route_short_name.contentEquals("52"))
			res= R.raw.stop_times_52_89;
		else if(route_short_name.contentEquals("53"))
			res= R.raw.stop_times_53_88;
		else if(route_short_name.contentEquals("54"))
			res= R.raw.stop_times_54_89;
		else if(route_short_name.contentEquals("55"))
			res= R.raw.stop_times_55_89;
		else if(route_short_name.contentEquals("56"))
			res= R.raw.stop_times_56_89;
		else if(route_short_name.contentEquals("57"))
			res= R.raw.stop_times_57_88;
		else if(route_short_name.contentEquals("59"))
			res= R.raw.stop_times_59_89;
		else if(route_short_name.contentEquals("61"))
			res= R.raw.stop_times_61_89;
		else if(route_short_name.contentEquals("64"))
			res= R.raw.stop_times_64_88;
		else if(route_short_name.contentEquals("65"))
			res= R.raw.stop_times_65_89;
		else if(route_short_name.contentEquals("67"))
			res= R.raw.stop_times_67_89;
		else if(route_short_name.contentEquals("68"))
			res= R.raw.stop_times_68_89;
		else if(route_short_name.contentEquals("70"))
			res= R.raw.stop_times_70_89;
		else if(route_short_name.contentEquals("71"))
			res= R.raw.stop_times_71_89;
		else if(route_short_name.contentEquals("72"))
			res= R.raw.stop_times_72_89;
		else if(route_short_name.contentEquals("73"))
			res= R.raw.stop_times_73_89;
		else if(route_short_name.contentEquals("74"))
			res= R.raw.stop_times_74_89;
		else if(route_short_name.contentEquals("75"))
			res= R.raw.stop_times_75_89;
		else if(route_short_name.contentEquals("77"))
			res= R.raw.stop_times_77_89;
		else if(route_short_name.contentEquals("78"))
			res= R.raw.stop_times_78_89;
		else if(route_short_name.contentEquals("91"))
			res= R.raw.stop_times_91_89;
		else if(route_short_name.contentEquals("92"))
			res= R.raw.stop_times_92_89;
		else if(route_short_name.contentEquals("93"))
			res= R.raw.stop_times_93_89;
		else if(route_short_name.contentEquals("94"))
			res= R.raw.stop_times_94_89;
		else if(route_short_name.contentEquals("100"))
			res= R.raw.stop_times_100_89;
		else res=0;
		return res;
	}

	/**
	 * Copies the times into an array and sorts it as text. Text order equals time order because
	 * each entry is a fixed-width hh:mm taken with substring(0, 5); for example, "07:45" sorts
	 * before "12:10". A null input gives null, which calculateResults reads as no result.
	 */
	String [] getDepartureTimesTries(ArrayList<String> _listDepartureTimes){
		
		String[] res = null;
		if(_listDepartureTimes==null){
			return null;
		}
		else{
			int taille = _listDepartureTimes.size();
			res= _listDepartureTimes.toArray(new String[taille] );
			//TRI	
			Arrays.sort(res);

		}
		return res;
	}		

	String [] getListDirections(int _indice){
		//Renvoie les deux directions de la ligne _indice

		String res[];
		// Urban labels drop their two-character prefix, so "1 Chêne Germain" shows as "Chêne
		// Germain", while suburban labels are shown whole. Result positions 0 and 1 match what
		// OnDirectionSelectedListener reads from the same entry.
		if(urbanLine)
			res= new String[]{RechercherHorairesBusForm.listDirectionsLignesUrbaines[_indice].theme_id.substring(2),RechercherHorairesBusForm.listDirectionsLignesUrbaines[_indice].sstheme_id.substring(2)};		
		else res=new String[]{RechercherHorairesBusForm.listDirectionsLignesSuburbaines[_indice].theme_id,RechercherHorairesBusForm.listDirectionsLignesSuburbaines[_indice].sstheme_id}; 
		
		return res;

	}
	
	
	
	// TRANSCO
		private String  getRouteId(String route_short_name, boolean _urbanLine){
			// Returns the route id of the entry whose short name matches; for example, "1" gives
			// "01-88" and "100" gives "100-89". It returns null when the name is not in the table
			// chosen by the flag.
			if(_urbanLine){
				int taille = RechercherHorairesBusForm.listLignesUrbaines.length;
				for(int i=0;i<taille;i++){	
					if(RechercherHorairesBusForm.listLignesUrbaines[i].theme_id.contentEquals(route_short_name))
						return RechercherHorairesBusForm.listLignesUrbaines[i].motcle;
				}
			}
			else{
				int taille = RechercherHorairesBusForm.listLignesSuburbaines.length;
				for(int i=0;i<taille;i++){	
					if(RechercherHorairesBusForm.listLignesSuburbaines[i].theme_id.contentEquals(route_short_name))
						return RechercherHorairesBusForm.listLignesSuburbaines[i].motcle;
				}
			}
			return null;
		}

		/**
		 * Maps a day type and network to a service id: Semaine gives U3 or S3, Samedi gives U2 or
		 * S2, and Dimanche gives U1 or S1. Any other text gives an empty string, and a null day
		 * type throws.
		 */
		private String getServiceId(String _typeHoraires,boolean _urbanLine)
{
	String serviceId="";

	if(_typeHoraires.contentEquals("Semaine"))
	{
		if(_urbanLine)
			serviceId="U3";
		else
			serviceId="S3";
	}
	else if(_typeHoraires.contentEquals("Samedi"))
	{
		if(_urbanLine)
			serviceId="U2";
		else 
			serviceId="S2";
	}
	else if(_typeHoraires.contentEquals("Dimanche"))
	{
		if(_urbanLine)
			serviceId="U1";
		else
			serviceId="S1";
	}



	return serviceId;

}

/**
 * Reads the stops resource after its header and finds the first row whose name column equals the
 * name exactly. It returns the first two characters of that row's id, or null when nothing matches
 * or reading fails.
 */
private String  getStopId(String _stop_name){

	inputStream1 = getResources().openRawResource(RechercherHorairesBusForm.STOPS);
	BufferedReader bufferedReader = new BufferedReader( new  InputStreamReader(inputStream1));

	String inputLine;
	String resultat="";
	try {
		//Lire header
		inputLine= bufferedReader.readLine();
		inputLine =bufferedReader.readLine();

		while ( inputLine!= null )
		{
			String[]res=inputLine.split(",");
			//Correspond
			if(res[2].contentEquals(_stop_name))
			{
				resultat=res[0];
				bufferedReader.close();
				// on garde les deux premiers caractères
				resultat = res[0].substring(0, 2);
				return resultat;
			}
			inputLine= bufferedReader.readLine();
		}
		bufferedReader.close();

		return null;
	} catch (IOException e) {
		e.printStackTrace();
	}
	return null;
}
	

	/**
	 * Lists the stop ids of the line's reference trip in file order. It takes column 1 of every
	 * row with that trip id and stops at the first different row after them, so the trip's rows
	 * must be contiguous. It returns an empty array when the trip is absent, and the line listener
	 * must already have set stop_timesFile.
	 */
	private String [] getListStopIds(String _route_short_name){

		String _tripid = getRefTripIdFromShortname(_route_short_name);
		
		inputStream1 = getResources().openRawResource(stop_timesFile);

		ArrayList<String>listStop_id= new ArrayList<String>();
		BufferedReader bufferedReader = new BufferedReader( new  InputStreamReader(inputStream1));

		boolean route_idTrouve=false;
		boolean isNotEnd=true;
		String inputLine;
		try {
			while ((inputLine = bufferedReader.readLine()) != null && isNotEnd )
			{   
				String[]res=inputLine.split(",");
				//Premiere occurence de la ligne
				if (res[0].contentEquals(_tripid))
				{
					route_idTrouve=true;
					listStop_id.add(res[1]);
				}
				else if (route_idTrouve)
					{
					bufferedReader.close();
					
					return listStop_id.toArray(new String[listStop_id.size()]);
				}
			}
			bufferedReader.close();
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		return listStop_id.toArray(new String[listStop_id.size()]);
	}
	
	/**
	 * Looks up the reference trip id by short name in the table chosen by urbanLine; for example,
	 * "9" gives "1961764" on the urban network. It returns null when the name is absent, such as a
	 * suburban name while urbanLine is true.
	 */
	String getRefTripIdFromShortname(String _route_short_name)
	{

		if(urbanLine){
			int taille = listRefTripIdLignesUrbaines.length;
			for(int i=0;i<taille;i++){	
				String temp = RechercherHorairesBusForm.listRefTripIdLignesUrbaines[i].nom;
				
				if(temp.contentEquals( _route_short_name) )

					return RechercherHorairesBusForm.listRefTripIdLignesUrbaines[i].id;

			}
		}
		else{
			int taille = listRefTripIdLignesSuburbaines.length;
			for(int i=0;i<taille;i++){	
				String temp = RechercherHorairesBusForm.listRefTripIdLignesSuburbaines[i].nom;
				
				if(temp.contentEquals( _route_short_name) )

					return RechercherHorairesBusForm.listRefTripIdLignesSuburbaines[i].id;

			}
		}
		return null;

	}

	
	
	/**
	 * Loads every data row of the stops resource into listStops, taking the name from column 2 and
	 * the id from column 0. If reading fails part way, the rows already read are kept, because
	 * taille counts only added entries.
	 */
	private void prepareStopList()
{
	inputStream1 = getResources().openRawResource(RechercherHorairesBusForm.STOPS);
	ArrayList<Couple> tempListStops= new ArrayList<Couple>();
	int taille=0;
	BufferedReader bufferedReader = new BufferedReader( new  InputStreamReader(inputStream1));

	String inputLine;
	try {
		//Lire header
		inputLine= bufferedReader.readLine();
		inputLine =bufferedReader.readLine();

		while ( inputLine!= null )
		{
			String[]res=inputLine.split(",");
			tempListStops.add(new Couple(res[2],res[0]));
			taille++;
			inputLine= bufferedReader.readLine();
		}
			bufferedReader.close();
	} catch (IOException e) {
		e.printStackTrace();
	}
	
	listStops=new Couple[taille];
	for(int i=0;i<taille;i++){
		listStops[i]= tempListStops.get(i);
	}
}

/**
 * Linear search of listStops by full id. The first match wins if ids repeat, and null is returned
 * when no stop has that id.
 */
private Couple getStop(String _stopid)
{
	
	int taille = listStops.length;
	for(int i=0;i<taille;i++){
		if(listStops[i].id.contentEquals(_stopid))
			return listStops[i];
	}
	return null;
			
		
}
/**
 * Resolves each id in order, so position i of the result is the stop for id i. An id absent from
 * the stops list leaves a null entry.
 */
private Couple[] getListStops(String[] _listStopIds){
	
	int taille = _listStopIds.length;
	Couple[] tempListStops= new Couple[taille];
	for(int i=0;i<taille;i++){
		
		tempListStops[i]= getStop(_listStopIds[i]);
	}
	if(taille<0){
		tempListStops= null;
	}
	return tempListStops;
}


 /**
  * Uses the current date in the default Calendar. Day 7 gives "Samedi", day 1 gives "Dimanche",
  * and any other day gives "Semaine".
  */
 String getCurrentTypeHoraire()
	{
			String jour;
			Date 				currentDate;
			Calendar 	calendar;
			
			currentDate = new Date();	
			calendar 	= Calendar.getInstance();
			calendar.setTime(currentDate);
			// 1 = dimanche ... 7 = samedi
			jour   		= String.valueOf(calendar.get(Calendar.DAY_OF_WEEK));
	
			if(jour.contentEquals("7")){
				return "Samedi";
			}
		
			else if(jour.contentEquals("1")){
				return "Dimanche";
					
			}
		return "Semaine";
		
		 
	}
/**
 * Draws each line row with its label and a per-position icon, using the same view for the closed
 * spinner and its drop-down. The label text ignores the array passed to the constructor and is
 * recomputed from the table chosen by urbanLine at draw time, so the flag must match the adapter
 * in use.
 */
public class MyCustomAdapter extends ArrayAdapter<String> {
 
    public MyCustomAdapter(Context context, int textViewResourceId,String[] objects) {
        super(context, textViewResourceId, objects);
    }
 
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }
 
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    } 	
 
    public View getCustomView(int position, View convertView,
            ViewGroup parent) {
 
        LayoutInflater inflater = getLayoutInflater();
        View row = inflater.inflate(R.layout.row, parent, false);
        TextView label = (TextView) row.findViewById(R.id.weekofday);
        ImageView icon = (ImageView) row.findViewById(R.id.icon);
        
      
        if(urbanLine)
        {
        	String[] res= RechercherHorairesBusForm.this.getListNom(RechercherHorairesBusForm.listLignesUrbaines);
        	label.setText(res[position]);
       
        	switch (position) {
        	case 0:
        		icon.setImageResource(R.drawable.l01);
            	break;
        	case 1:
        		icon.setImageResource(R.drawable.l02);                                  
            	break; 
        	case 2:
        		icon.setImageResource(R.drawable.l03);
            	break;  
            case 3:
            	icon.setImageResource(R.drawable.l04);               
            	break;
            case 4:
            	icon.setImageResource(R.drawable.l05);
            	break;
            case 5:
            	icon.setImageResource(R.drawable.l06);
            	break;
            case 6:
            	icon.setImageResource(R.drawable.l07);
            	break;
            case 7:
            	icon.setImageResource(R.drawable.l08);
            	break;
            case 8:
            	icon.setImageResource(R.drawable.l09);
            	break;
            	
            case 9:
            	icon.setImageResource(R.drawable.l11);
            	break;
            case 10:
            	icon.setImageResource(R.drawable.l30);
            	break;
            case 11:
            	icon.setImageResource(R.drawable.l31);
            	break;
            case 12:
            	icon.setImageResource(R.drawable.l32);
            	break;
            case 13:
            	icon.setImageResource(R.drawable.l33);
            	break;
            case 14:
            	icon.setImageResource(R.drawable.l34);
            	break;
            case 15:
            	icon.setImageResource(R.drawable.l44);
            	break;
            	
            	default : icon.setImageResource(R.drawable.l01);
            		break;
        }           
    }
    else{
    	String[] res= RechercherHorairesBusForm.this.getListNom(RechercherHorairesBusForm.listLignesSuburbaines) ;
    	label.setText(res[position]);
    	
    	switch (position) {
        	case 0:
        		icon.setImageResource(R.drawable.l50);
            	break;
        	case 1:
        		icon.setImageResource(R.drawable.l51);
            	break;
        	case 2:
        		icon.setImageResource(R.drawable.l52);
            	break;
            case 3:
            	icon.setImageResource(R.drawable.l53);               
            	break;
            case 4:
            	icon.setImageResource(R.drawable.l54);
            	break;
            case 5:
            	icon.setImageResource(R.drawable.l55);
            	break;
            case 6:
            	icon.setImageResource(R.drawable.l56);
            	break;
            case 7:
            	icon.setImageResource(R.drawable.l57);
            	break;
            case 8:
            	icon.setImageResource(R.drawable.l59);
            	break;
            case 9:
            	icon.setImageResource(R.drawable.l61);
            	break;
            
            case 10:
            	icon.setImageResource(R.drawable.l64);
            	break;
            case 11:
            	icon.setImageResource(R.drawable.l65);
            	break;
            case 12:
            	icon.setImageResource(R.drawable.l67);
            	break;
            case 13:
            	icon.setImageResource(R.drawable.l68);
            	break;
            case 14:
            	icon.setImageResource(R.drawable.l70);
            	break;
            case 15:
            	icon.setImageResource(R.drawable.l71);
            	break;
            case 16:
            	icon.setImageResource(R.drawable.l72);
            	break;
            case 17:
            	icon.setImageResource(R.drawable.l73);
            	break;
            case 18:
            	icon.setImageResource(R.drawable.l74);
            	break;
            case 19:
            	icon.setImageResource(R.drawable.l75);
            	break;
            case 20:
            	icon.setImageResource(R.drawable.l77);
            	break;
            case 21:
            	icon.setImageResource(R.drawable.l78);
            	break;
            case 22:
            	icon.setImageResource(R.drawable.l91);
            	break;
            case 23:
            	icon.setImageResource(R.drawable.l92);
            	break;
            case 24:
            	icon.setImageResource(R.drawable.l93);
            	break;
            case 25:
            	icon.setImageResource(R.drawable.l94);
            	break;
            	default : icon.setImageResource(R.drawable.l100);
            	break;
    	} 
    	
    }
    return row;
    }
}


public class OnLigneSelectedListener implements AdapterView.OnItemSelectedListener  {

	/**
	 * Stores the position and short name, picks the line's stop_times resource, and gives the
	 * direction spinner a new adapter. That adapter change makes the direction spinner report a
	 * selection, which rebuilds the station list.
	 */
	public void onItemSelected(AdapterView<?> parent, View view, int pos,long id) {
		
		indiceLigne=pos;
		if(urbanLine)
			route_short_name = RechercherHorairesBusForm.listLignesUrbaines[pos].theme_id;
		else
			route_short_name = RechercherHorairesBusForm.listLignesSuburbaines[pos].theme_id;
		
		stop_timesFile=getStopIdFile(route_short_name);
		
		ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(ctx, android.R.layout.simple_spinner_item,RechercherHorairesBusForm.this.getListDirections(pos));
		adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
  		s_direction.setAdapter(adapter3);
	
	}
	public void onNothingSelected(AdapterView parent) {
		}

  }
public class OnDirectionSelectedListener implements AdapterView.OnItemSelectedListener  {

	/**
	 * Sets the headsign from the direction table at indiceLigne, keeping the stored text including
	 * any prefix the display drops. It then rebuilds the stations from the line's reference trip,
	 * so the station list is the same for both directions.
	 */
	public void onItemSelected(AdapterView<?> parent, View view, int pos,long id) {
		if(pos==0){
			if(urbanLine)
				trip_headsign = RechercherHorairesBusForm.listDirectionsLignesUrbaines[indiceLigne].theme_id;
			else
				trip_headsign = RechercherHorairesBusForm.listDirectionsLignesSuburbaines[indiceLigne].theme_id;
				
		}
		if(pos==1){
			if(urbanLine)
				trip_headsign = RechercherHorairesBusForm.listDirectionsLignesUrbaines[indiceLigne].sstheme_id;
			else
				trip_headsign = RechercherHorairesBusForm.listDirectionsLignesSuburbaines[indiceLigne].sstheme_id;
		}
		
		// route_short_name and stop_timesFile come from the line listener, which must have run
		// first.
		String[] tempListStopIds = getListStopIds(route_short_name);
		tempListStops = getListStops(tempListStopIds);
		
		tempListStopNames = getListStopNames(tempListStops);
      	ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(ctx, android.R.layout.simple_spinner_item,tempListStopNames);
		adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
  		s_station.setAdapter(adapter3);		
		
	
	}
	public void onNothingSelected(AdapterView parent) {
		}

  }

public class OnLigneStationListener implements AdapterView.OnItemSelectedListener  {

	/**
	 * Takes the id and the name at the same position of the two parallel arrays built by the
	 * direction listener. getDepartureTimes later compares only the first two characters of this
	 * id.
	 */
	public void onItemSelected(AdapterView<?> parent, View view, int pos,long id) {
		
		stop_id=tempListStops[pos].id;
		stop_name=tempListStopNames[pos];							
	}

	public void onNothingSelected(AdapterView parent) {
		}

  }
public class OnLigneTypehoraireListener implements AdapterView.OnItemSelectedListener  {

	/**
	 * Position 0 follows today's day and sets optionNextBus, so a later network change refreshes
	 * the day type; positions 1 to 3 fix the day type. service_id is recomputed for the current
	 * network each time; for example, Samedi on the suburban network gives "S2".
	 */
	public void onItemSelected(AdapterView<?> parent, View view, int pos,long id) {
		switch(pos)
		{
		
		case 0: typeHoraires = getCurrentTypeHoraire();
			optionNextBus=true;
			break;
		case 1: typeHoraires = "Semaine";
			optionNextBus=false;
			break;
		case 2:  typeHoraires = "Samedi";
			optionNextBus=false;
			break;
		case 3: typeHoraires = "Dimanche";
			optionNextBus=false;
			break;
		default : typeHoraires = "Semaine";
			optionNextBus=false;
			break;		
		}
		service_id = getServiceId(typeHoraires,urbanLine);
	}

	public void onNothingSelected(AdapterView parent) {
		}

  }


/**
 * Slides the radio group and the four spinners in one after another, 200 ms apart from 0 to 800
 * ms. It then zooms in the search text and the home button after a randomly chosen delay.
 */
void displayMainMenuOnStart(){
	
	
	Animation animFromRight1 = AnimationUtils.loadAnimation(this,R.anim.anim_slide_from_right);
	Animation animFromRight2 = AnimationUtils.loadAnimation(this,R.anim.anim_slide_from_right);
	animFromRight2.setStartOffset(200);
	Animation animFromRight3 = AnimationUtils.loadAnimation(this,R.anim.anim_slide_from_right);
	animFromRight3.setStartOffset(400);
	Animation animFromRight4 = AnimationUtils.loadAnimation(this,R.anim.anim_slide_from_right);
	animFromRight4.setStartOffset(600);
	Animation animFromRight5 = AnimationUtils.loadAnimation(this,R.anim.anim_slide_from_right);
	animFromRight5.setStartOffset(800);
       
	radiogroup.setAnimation(animFromRight1);
	s_ligne.setAnimation(animFromRight2);
	s_direction.setAnimation(animFromRight3);
	s_station.setAnimation(animFromRight4);
	s_typehoraire.setAnimation(animFromRight5);
	
	//2 valeurs possibles : 1000 ms ou 1200 ms
	int[]mStartOffset={1000,1200,1400};
	Animation animBut1 = AnimationUtils.loadAnimation(this,R.anim.anim_zoom_in_start);
	// Math.random() is below 1, so the product is below 2 and the cast gives index 0 or 1.
	animBut1.setStartOffset(mStartOffset[(int)(Math.random()*2)]);
	
	Animation animBut2 = AnimationUtils.loadAnimation(this,R.anim.anim_zoom_in_start);
	animBut2.setStartOffset(mStartOffset[(int)(Math.random()*2)]);
	
	Animation animBut3 = AnimationUtils.loadAnimation(this,R.anim.anim_zoom_in_start);
	animBut3.setStartOffset(mStartOffset[(int)(Math.random()*2)]);

	button_trouver.startAnimation(animBut3);
	homeButton.startAnimation(animBut2);
}

}
