package com.mivator;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ListHorairesForm extends Activity {
	
	/**
	 * Filled by prepareHorairesStringParHeure and read by the static adapter, so it holds the
	 * schedule of the last ListHorairesForm created.
	 */
	static String[] horairesParHeure;
	TextView text_ligne;
	TextView text_direction;
	TextView text_station;
	ImageView ligneLogo;
	TextView label_prochainbus;
	Context ctx;
	/**
	 * One row per departure, {hour, minute}; hour 24 is stored as 0.
	 */
	int[][] horaires;
	private static final int ID_DIALOG_SEARCHING = 702;
	Animation animDroiteGauche;
	ViewGroup vg;
	ImageButton homeButton;
	String tempsProchainBus;
	/**
	 * Index of the next departure in horaires; stays 0 when the next-bus option is off.
	 */
	int indiceStart = 0;
	AlertDialog alert;
	
	
	/*
	 * Affiche les horaires de passage de la ligne choisie a l'arret choisi, regroupes par heure.
	 */
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        ctx = this;
        setContentView(R.layout.horaires_bus2);
        prepareViewVariables();
        if(isBizzarreLine()){
        	alert.show();
        }
        // Must run before getTempsProchainBus and changeHorairesToPendingBus, which read horaires.
        prepareHorairesInt();
        if(RechercherHorairesBusForm.optionNextBus){
        	tempsProchainBus = getTempsProchainBus();
        	// Trims horaires to start at indiceStart, so the hour grouping below only covers
        	// remaining departures.
        	changeHorairesToPendingBus();
        }
        // Must run after the trim so the list and its count come from the same array.
        prepareHorairesStringParHeure();
        fillInfosGenerales();
		// prepareViewVariables already set vg and started this animation, so the slide-in is
		// started a second time here.
		vg = (ViewGroup) findViewById(R.id.global_layout);
		animDroiteGauche = AnimationUtils.loadAnimation(this, R.anim.anim_slide_right_left);
		vg.startAnimation(animDroiteGauche);
    }
    
    /*
     * Methode d'initialisation des variables liees aux vues
     */
    void prepareViewVariables(){
    	text_ligne = (TextView) findViewById(R.id.ligne_desc);
    	text_direction = (TextView) findViewById(R.id.text_direction);
    	text_station = (TextView) findViewById(R.id.text_station);
    	ligneLogo = (ImageView) findViewById(R.id.logo_ligne);
    	label_prochainbus = (TextView) findViewById(R.id.label_prochainbus);
    	vg = (ViewGroup) findViewById(R.id.global_layout);
    	animDroiteGauche = AnimationUtils.loadAnimation(this, R.anim.anim_slide_right_left);
    	vg.startAnimation(animDroiteGauche);
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
		    builder.setMessage("Attention cette ligne ne circule pas toute l'ann\u00e9e, veuillez v\u00e9rifier sur le site de STAR (star.fr)")
		           .setCancelable(false)
		           .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
		               public void onClick(DialogInterface dialog, int id) {
		               }
		           });
		// Built here but shown only by onCreate, and only for lines listed in isBizzarreLine.
		alert = builder.create();
    }
    
    
	/**
	 * Static, so it reads the static horairesParHeure rather than fields of the activity.
	 */
	private static class EfficientAdapter extends BaseAdapter {
		/*
		 * Classe fournissant un uttilisant les meme views pour chaque item et en les recycleant en enlevent un mecanisme
		 * de "binding".
		 * */
		
	    private LayoutInflater mInflater;

	    public EfficientAdapter(Context context) {
	        // Cache the LayoutInflate to avoid asking for a new one each time.
	        mInflater = LayoutInflater.from(context);
	    }

	    /**
	     * The number of items in the list is the number of different hours
	     * in the schedule.
	     *
	     * @see android.widget.ListAdapter#getCount()
	     */
	    public int getCount() {
	        return horairesParHeure.length;
	    }

	    /**
	     * Since the data comes from an array, just returning the index is
	     * sufficent to get at the data.
	     *
	     * @see android.widget.ListAdapter#getItem(int)
	     */
	    public Object getItem(int position) {
	        return position;
	    }

	    /**
	     * Use the array index as a unique id.
	     *
	     * @see android.widget.ListAdapter#getItemId(int)
	     */
	    public long getItemId(int position) {
	        return position;
	    }

	    /**
	     * Make a view to hold each row.
	     *
	     * @see android.widget.ListAdapter#getView(int, android.view.View,
	     *      android.view.ViewGroup)
	     */
	    public View getView(int position, View convertView, ViewGroup parent) {
	        // A ViewHolder keeps references to children views to avoid unneccessary calls
	        // to findViewById() on each row.
	        ViewHolder holder;

	        // When convertView is not null, we can reuse it directly, there is no need
	        // to re-inflate it. We only inflate a new View when the convertView supplied
	        // by ListView is null.
	        if (convertView == null) {
	            convertView = mInflater.inflate(R.layout.listview_bus, null);

	            // Creates a ViewHolder and store a reference to the child view
	            // we want to bind data to.
	            holder = new ViewHolder();
	            holder.text = (TextView) convertView.findViewById(R.id.TextView01);
	            convertView.setTag(holder);
	        } else {
	            // Get the ViewHolder back to get fast access to the TextViews.
	            holder = (ViewHolder) convertView.getTag();
	        }
	        // Bind the data efficiently with the holder.
	        holder.text.setText(horairesParHeure[position]);
	        // une ligne sur deux a un fond gris clair
	        convertView.setBackgroundColor((position & 1) == 1 ? Color.WHITE : Color.LTGRAY);
	        return convertView;
	    }

	    static class ViewHolder {
	        TextView text;
	        /**
	         * Never set by this adapter; only text is bound.
	         */
	        TextView text2;
	    }
	}
	
	
	/*
	 * Cette methode est appelee quand on click sur "Retour"
	 * On joue l'animation de sortie puis on ferme l'activite.
	 */
	public void quitForm(){
		Animation anim1 = AnimationUtils.loadAnimation(ctx, R.anim.anim_slide_left_right);
		anim1.setAnimationListener(new DisplayNextView());
		// The activity finishes only when this animation ends, through DisplayNextView and
		// SwapViews.
		vg.startAnimation(anim1);
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
            	quitForm();
                return true;
            }
        }
        // Keys other than a Back press are reported as not handled.
        return false;
    }
		 
    private final class SwapViews implements Runnable {
 	    public SwapViews() {}
 	    public void run() {
 	    	setResult(Activity.RESULT_OK);
 	        finish();
 	     }
 	  } 
    
    /*
     * gestion des animations de transition
     */
	private final class DisplayNextView implements Animation.AnimationListener {   	    
    	public void onAnimationStart(Animation animation) {}    	    
  	    public void onAnimationEnd(Animation animation) {
  	    	// Posted to the view queue instead of finishing directly inside the animation
  	    	// callback.
  	    	vg.post(new SwapViews());
  	    }    	    
  	    public void onAnimationRepeat(Animation animation) {}    	    	    
  	}
    
    
    /*
     * Methode remplissent les infos generales de l'arret de maniere dynamique
     */
    
    void fillInfosGenerales(){
		// The header is filled only when departure times exist; the list below is set up either
		// way.
		if(RechercherHorairesBusForm.listDepartureTimesTries!=null ){
			text_ligne.setText(getLigneName(RechercherHorairesBusForm.route_short_name));
			// Urban headsigns have their first two characters dropped; a headsign shorter than two
			// characters throws here.
			if(RechercherHorairesBusForm.urbanLine) text_direction.setText( RechercherHorairesBusForm.trip_headsign.substring(2) );
			else text_direction.setText( RechercherHorairesBusForm.trip_headsign);
			text_station.setText(RechercherHorairesBusForm.stop_name);
			ligneLogo.setImageResource(getLigneLogo(RechercherHorairesBusForm.route_short_name));
			if(RechercherHorairesBusForm.optionNextBus){
				label_prochainbus.setVisibility(View.VISIBLE);
				label_prochainbus.setText(tempsProchainBus);
			}
			else {label_prochainbus.setVisibility(View.GONE);}
		}
		
		
		final ListView l1 = (ListView)  findViewById(R.id.ListView01);
		l1.setAdapter(new EfficientAdapter(this));
		ColorDrawable divcolor = new ColorDrawable(Color.DKGRAY);
		l1.setDivider(divcolor);
		l1.setDividerHeight(2);
		l1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// Row clicks do nothing.
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
		}});

    }
    
    /*
     * Methode retournant le nom de la ligne de bus en fonction de son identifiant
     */
    String getLigneName(String _route_short_name){
    	
    	if(RechercherHorairesBusForm.urbanLine){
	    	int taille = RechercherHorairesBusForm.listLignesUrbaines.length;
	    	for(int i = 0;i < taille; i++){
	    		if(RechercherHorairesBusForm.listLignesUrbaines[i].theme_id.contentEquals(_route_short_name))
	    			return 	RechercherHorairesBusForm.listLignesUrbaines[i].sstheme_id;
	    	}
    	}
    	else{
	    	int taille = RechercherHorairesBusForm.listLignesSuburbaines.length;
	    	for(int i = 0;i < taille; i++){
	    		if(RechercherHorairesBusForm.listLignesSuburbaines[i].theme_id.contentEquals(_route_short_name))
	    			return 	RechercherHorairesBusForm.listLignesSuburbaines[i].sstheme_id;
	    	}
    	}
    	
    	// Returned when no line in the chosen list has a theme_id equal to the given name.
    	return "Erreur";
    }
    
    /*
     * Methode retournant le logo de la ligne de bus en fonction de son identifiant
     */
    int getLigneLogo(String _route_short_name){
    	// Parsed as a double and truncated, so "4" and "4.0" both give 4; non-numeric text throws
    	// NumberFormatException.
    	int ligne = (int) (Double.valueOf( _route_short_name)*1.0);
    	switch(ligne){
    		case 1: return R.drawable.l01;
    		case 2: return R.drawable.l02;
    		case 3: return R.drawable.l03;
    		case 4: return R.drawable.l04;
    		case 5: return R.drawable.l05;
    		case 6: return R.drawable.l06;
    		case 7: return R.drawable.l07;
    		case 8: return R.drawable.l08;
    		case 9: return R.drawable.l09;
    		case 11: return R.drawable.l11;
    		case 30: return R.drawable.l30;
    		case 31: return R.drawable.l31;
    		case 32: return R.drawable.l32;
    		case 33: return R.drawable.l33;
    		case 34: return R.drawable.l34;
    		case 44: return R.drawable.l44;
    		case 50: return R.drawable.l50;
    		case 51: return R.drawable.l51;
    		case 52: return R.drawable.l52;
    		case 53: return R.drawable.l53;
    		case 54: return R.drawable.l54;
    		case 55: return R.drawable.l55;
    		case 56: return R.drawable.l56;
    		case 57: return R.drawable.l57;
    		case 59: return R.drawable.l59;
    		case 61: return R.drawable.l61;
    		case 64: return R.drawable.l64;
    		case 65: return R.drawable.l65;
    		case 67: return R.drawable.l67;
    		case 68: return R.drawable.l68;
    		case 70: return R.drawable.l70;
    		case 71: return R.drawable.l71;
    		case 72: return R.drawable.l72;
    		case 73: return R.drawable.l73;
    		case 74: return R.drawable.l74;
    		case 75: return R.drawable.l75;
    		case 77: return R.drawable.l77;
    		case 78: return R.drawable.l78;
    		case 91: return R.drawable.l91;
    		case 92: return R.drawable.l92;
    		case 93: return R.drawable.l93;
    		case 94: return R.drawable.l94;
    		case 100: return R.drawable.l100;
    		// Unknown line numbers fall back to the line 1 logo.
    		default: return R.drawable.l01; 
    	}
    }
    
    /*
     * prepare les horaires : transforme le tableau de String en tableau de int
     */
    private void prepareHorairesInt(){

        // Assumes each time starts "HH:MM": hours at characters 0-1, minutes at 3-4.
        horaires = new int[RechercherHorairesBusForm.listDepartureTimesTries.length][2];
        final int nbHoraires = horaires.length;
        int temp_hour;
        int temp_min;
        // on remplit le tableau d'int pour chaque horaire au format HH:MM
        for(int i=0; i<nbHoraires;i++)
        {
        	temp_hour = (int)        (Double.valueOf( RechercherHorairesBusForm.listDepartureTimesTries[i].substring(0, 2))*1.0);
        	temp_min = (int)        (Double.valueOf( RechercherHorairesBusForm.listDepartureTimesTries[i].substring(3, 5))*1.0);
        	// Maps hour 24 to 0 only; hours such as 25 stay as they are.
        	if(temp_hour==24) temp_hour=0; // 24h correspond a minuit
        	horaires[i][0] = temp_hour;
        	horaires[i][1] = temp_min;
        }
    }
    
    /*
     * prepare les horaires par 'paquet" d'heures
     */
    private void prepareHorairesStringParHeure(){
    	// calcul de la taille du tableau resultat
    	final int nbHoraires = horaires.length;
    	// First pass counts runs of equal hours, so the input must be sorted for each hour to form
    	// one row. Example: 7:05, 7:40, 8:10 gives 2.
    	int nbHeuresDifferentes = 0;
    	int temp = -1;
    	for(int i=0; i<nbHoraires; i++){
    		if(horaires[i][0] != temp){
    			nbHeuresDifferentes++;
    			temp = horaires[i][0];
    		}
    	}
    	horairesParHeure = new String[nbHeuresDifferentes];
    	
    	temp = -1;
    	int j=-1;
    	for(int i=0; i<nbHoraires; i++){
    		if(horaires[i][0] != temp){
    			j++;
    			// j is a new index at each hour change, so this slot is always null and the else
    			// branch is never taken.
    			if(horairesParHeure[j]==null){
    				// Minutes under 10 get a leading zero: 7 and 5 give "7:05". The hour is not
    				// padded.
    				horairesParHeure[j] = horaires[i][0] +":"+ (horaires[i][1]<10?("0"+horaires[i][1]):horaires[i][1])+"";
    			}
    			else {
    				horairesParHeure[j] = horairesParHeure[j].concat( 
    						"  "+ horaires[i][0] +":"+ (horaires[i][1]<10?("0"+horaires[i][1]):horaires[i][1])+"" );
    			}
    			temp = horaires[i][0];
    		}
    		else{
				// Same hour as the previous departure: appended after two spaces, e.g. "7:05
				// 7:40".
				horairesParHeure[j] = horairesParHeure[j].concat( 
						"  "+ horaires[i][0] +":"+ (horaires[i][1]<10?("0"+horaires[i][1]):horaires[i][1])+"" );
    		}
    		
    	}
    }
    
    
    
    /*
     * Calcule le texte indiquant dans combien de temps passe le prochain bus
     * et memorise l'indice de ce bus dans indiceStart.
     */
    private String getTempsProchainBus(){
    	// Returned unchanged if anything below throws, including running past the end of horaires.
    	String s="Plus de bus aujourdhui";
    	try{
        	String res="Prochain bus dans ";
        	Date currentTime = new Date();
        	// Hour and minute of the device clock, without padding, e.g. "9" and "5".
        	String str_heureActuelle =new SimpleDateFormat("H", Locale.FRANCE).format(currentTime);
        	String str_minuteActuelle=new SimpleDateFormat("m", Locale.FRANCE).format(currentTime);
        	int heureActuelle = (int) (   Double.valueOf( str_heureActuelle ) *1.0);
        	int minuteActuelle = (int)    (   Double.valueOf( str_minuteActuelle )*1.0  );
        	final int taille_horaires = horaires.length;
        	int i=0;
        	// When every departure is earlier, i stops at the end: indiceStart leaves no departure
        	// and reading nextBus below throws, so the catch gives "Plus de bus aujourdhui".
        	while( i<taille_horaires && horaires[i][0]<heureActuelle){
        		i++;
        	}
        	while(i<taille_horaires && horaires[i][1]<minuteActuelle && horaires[i][0]==heureActuelle) i++; 
        	indiceStart = i;
        	int[] nextBus = new int[2];
        	nextBus[0]=horaires[i][0];
        	nextBus[1]=horaires[i][1];
        	int tempsRestant;
        	
        	// At 8:50 with the next bus at 9:10, this gives (60 - 50) + 10 = 20 minutes.
        	if(nextBus[0]==heureActuelle) tempsRestant=nextBus[1]-minuteActuelle;
        	else if(nextBus[0]==heureActuelle+1) tempsRestant=(60 - minuteActuelle)+ nextBus[1];
        	else {
        		// Any other hour, including 0 after midnight, is treated as more than two hours
        		// away.
        		return res.concat("plus de 2 heures");
        	}
        	
        	if(tempsRestant<60){
        		if(tempsRestant==0){
        			s=res.concat("maintenant!");
        		}
        		else{
        			s=res.concat(tempsRestant+" minutes");
        		}
        	}
        	else{
        		// 60 to 119 minutes, e.g. 75 gives "Prochain bus dans 1 heure 15".
        		if(tempsRestant>=60 && tempsRestant < 120){
        			int min = tempsRestant-60;
        			s = res.concat("1 heure "+min);
        		}
        		else {
		        	if(tempsRestant<0) s="Plus de bus aujourdhui";
		        	else  s="plus de 2 heures"; 
        		}
        			
        	}
    	}
    	catch(Exception e){
    		
    	}
    	return s;
    }
    
    /*
     * ne garde que les horaires a partir du prochain bus
     */
    void changeHorairesToPendingBus(){
    	// Rows are shared with the old array, not copied.
    	final int taille = horaires.length - indiceStart;
    	int[][] horairesBis = new int[taille][];
    	for(int i=0; i<taille;i++) {
    		horairesBis[i] = horaires[indiceStart+i];
    	}
    	horaires = horairesBis;
    }
    
    /*
     * lignes qui ne circulent pas toute l'annee
     */
    boolean isBizzarreLine(){
    	// Line numbers repeat across networks, so the urban flag is checked before matching the
    	// number.
    	if(RechercherHorairesBusForm.urbanLine){
    		if(RechercherHorairesBusForm.route_short_name.contentEquals("44")) return true;
    	}
    	else{
    		if(RechercherHorairesBusForm.route_short_name.contentEquals("67")) return true;
    		else if(RechercherHorairesBusForm.route_short_name.contentEquals("71")) return true;
    		else if(RechercherHorairesBusForm.route_short_name.contentEquals("74")) return true;
    		else if(RechercherHorairesBusForm.route_short_name.contentEquals("92")) return true;
    		else if(RechercherHorairesBusForm.route_short_name.contentEquals("93")) return true;
    		else if(RechercherHorairesBusForm.route_short_name.contentEquals("100")) return true;
    	}
    	return false;
    }
}
