/*
 * Builds a search form for organisations in the Rennes area and runs the search against an XML web
 * service. The user picks a theme and sub-theme from spinners, or a keyword that maps to theme and
 * sub-theme ids, and an advanced toggle adds city, reception type and accessibility filters. Each
 * spinner listener turns the selected position into an id by indexing the static array that fed
 * its adapter, and stores that id in a field. Pressing the search label shows a progress dialog
 * and starts a thread. The thread builds a query URL from those fields, parses the returned
 * organisations with DOM, stores them in the static listOrganisations and starts ListOrganismes.
 * Sub-themes are downloaded inside the theme selection callback each time a real theme is chosen.
 */
package com.mivator;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * The public static fields belong to the class, not to one screen, so they outlive this activity
 * instance. calculateResults writes listOrganisations from the search thread just before
 * ListOrganismes is started.
 */
public class RechercherForm extends Activity implements OnCheckedChangeListener, OnClickListener {
	
	//List of organizations which appears after a search
	public static ArrayList<Organisation> listOrganisations;
	//Organization to display
	public static Organisation orgToDisplay;
	//ID of organization
	public static int id_org=0;
	
	//Selectable values and their ids
	private static final Couple[] listThemes = new Couple[]{
		new Couple("Sélectionner", ""),
		new Couple("ACCUEIL PETITE ENFANCE","11"),
		new Couple("ADMINISTRATIONS","121"),
		new Couple("CENTRES D'INFORMATION","133"),
		new Couple("CULTES","114"),
		new Couple("CULTURE, LOISIRS","8"),
		new Couple("DEPLACEMENTS, STATIONNEMENT, MOBILITE","5"),
		new Couple("ECONOMIE, COMMERCE, CONSOMMATION","102"),
		new Couple("EMPLOI, FORMATION","128"),
		new Couple("ENSEIGNEMENT","9"),
		new Couple("ENVIRONNEMENT, CADRE DE VIE","117"),
		new Couple("ETRANGERS","24"),
		new Couple("LOGEMENT, HEBERGEMENT","27"),
		new Couple("PERSONNES AGEES","78"),
		new Couple("PERSONNES EN SITUATION DE HANDICAP","85"),
		new Couple("SANTE","91"),
		new Couple("SOCIAL","107"),
		new Couple("SPORTS","74")
	};
	
	/**
	 * Keyword suggestions: each entry is keyword, theme id, sub-theme id. An empty sub-theme id
	 * means the search filters only by theme.
	 */
	private static final Triplet[] listMotscle = new Triplet[]{
		new Triplet("ACCUEIL PETITE ENFANCE","11",""),
		new Triplet("ADMINISTRATIONS","121",""),
		new Triplet("CENTRES D'INFORMATION","133",""),
		new Triplet("CULTES","114",""),
		new Triplet("CULTURE, LOISIRS","8",""),
		new Triplet("DEPLACEMENTS, STATIONNEMENT, MOBILITE","5",""),
		new Triplet("ECONOMIE, COMMERCE, CONSOMMATION","102",""),
		new Triplet("EMPLOI, FORMATION","128",""),
		new Triplet("ENSEIGNEMENT","9",""),
		new Triplet("ENVIRONNEMENT, CADRE DE VIE","117",""),
		new Triplet("ETRANGERS","24",""),
		new Triplet("LOGEMENT, HEBERGEMENT","27",""),
		new Triplet("PERSONNES AGEES","78",""),
		new Triplet("PERSONNES EN SITUATION DE HANDICAP","85",""),
		new Triplet("SANTE","91",""),
		new Triplet("SOCIAL","107",""),
		new Triplet("SPORTS","74",""),
		new Triplet("CRECHES","11","44"),
		new Triplet("ASSISTANTES MATERNELLES","11","44"),
		new Triplet("EAU","121","124"),
		new Triplet("GAZ","121","124"),
		new Triplet("ELECTRICITE","121","124"),
		new Triplet("COLLECTIVITES","121","126"),
		new Triplet("ETAT","121","126"),
		new Triplet("JUSTICE","121","122"),
		new Triplet("DROIT","121","122"),
		new Triplet("LA POSTE","121","125"),
		new Triplet("POMPIERS","121","123"),
		new Triplet("POLICE","121","123"),
		new Triplet("GENDARMERIE","121","123"),
		new Triplet("VILLE DE RENNES","121","127"),
		new Triplet("MAIRIE","121","127"),
		new Triplet("RENNES METROPOLE","121","127"),
		new Triplet("ECOLES PRIMAIRES","9","50"),
		new Triplet("ECOLES MATERNELLES","9","49"),
		new Triplet("UNIVERSITES","9","54"),
		new Triplet("HOPITAUX","91","93"),
		new Triplet("CLINIQUES","91","93"),
		new Triplet("URGENCES MEDICALES","91","96"),
		new Triplet("CENTRES SOCIAUX","107","110")
	};
	
	/**
	 * Position 0, Rennes with id 1, is the spinner's initial choice and the only city for which
	 * OnVilleSelectedListener offers the district list. City ids are sent only by the advanced URL
	 * builder; the simple one always sends the literal rennes.
	 */
	private static final Couple[] listVilles = new Couple[]{
		new Couple("Rennes","1"),
		new Couple("Acigné","13"),
		new Couple("Betton","12"),
		new Couple("Bourgbarré","21"),
		new Couple("Brécé","25"),
		new Couple("Bruz","7"),
		new Couple("Cesson Sévigné","4"),
		new Couple("Chantepie","24"),
		new Couple("Chartres de Bretagne","10"),
		new Couple("Chavagne","26"),
		new Couple("Chevaigné","27"),
		new Couple("Cintré","28"),
		new Couple("Clayes","29"),
		new Couple("Corps-Nuds","30"),
		new Couple("Gévezé","31"),
		new Couple("L'Hermitage","14"),
		new Couple("La Chapelle-des-Fougeretz","32"),
		new Couple("La Chapelle-Thouarault","33"),
		new Couple("Le Rheu","18"),
		new Couple("Le Verger","34"),
		new Couple("Montgermont","35"),
		new Couple("Mordelles","11"),
		new Couple("Nouvoitou","19"),
		new Couple("Noyal-Châtillon-sur-Seiche","6"),
		new Couple("Orgères","22"),
		new Couple("Pacé","8"),
		new Couple("Parthenay-de-Bretagne","36"),
		new Couple("Pont-Péan","20"),
		new Couple("Saint-Armel","16"),
		new Couple("Saint-Erblon","37"),
		new Couple("Saint-Gilles","17"),
		new Couple("Saint-Grégoire","5"),
		new Couple("Saint-Jacques-de-la-Lande","15"),
		new Couple("Saint-Sulpice-la-Forêt","38"),
		new Couple("Thorigné-Fouillard","39"),
		new Couple("Vern-sur-Seiche","2"),
		new Couple("Vezin-le-Coquet","3")
	};
	
	/**
	 * Index 0, Tous, has an empty id, and OnQuartierSelectedListener maps position 0 to "" so no
	 * district parameter is added. Other positions index this array, and they exist only while the
	 * district spinner holds the adapter built from it.
	 */
	private static final Couple[] listDistrictsRennes = new Couple[]{
		new Couple("Tous",""),
		new Couple("Bourg-L'Evêque - La Touche - Moulin du Comte","3"),
		new Couple("Bréquigny","12"),
		new Couple("Centre","1"),
		new Couple("Cleunay - Arsenal - Redon","9"),
		new Couple("Francisco-Ferrer - Landry - Poterie","7"),
		new Couple("Jeanne d'Arc - Longs-Champs - Beaulieu","6"),
		new Couple("Le Blosne","11"),
		new Couple("Maurepas - Bellangerais","5"),
		new Couple("Saint-Martin","4"),
		new Couple("Sud-Gare","8"),
		new Couple("Thabor - Saint-Hélier -  Alphonse Guérin","2"),
		new Couple("Villejean - Beauregard","10")
	};
	
	/**
	 * Same shape as the district list: position 0 means no filter, and any other position gives
	 * the id sent as param[accessibility] in advanced search.
	 */
	private static final Couple[] listAccessibility = new Couple[]{
		new Couple("Tous",""),
		new Couple("Accessible en totalité","1"),
		new Couple("Prevenir","2"),
		new Couple("Rez-de-chaussée uniquement","3"),
		new Couple("Non renseigné","4")
	};
	
	/**
	 * Ids are not contiguous and two labels repeat (Permanence téléphonique is 43 and 44), so a
	 * choice is resolved by spinner position, never by label. For example, position 2 gives id 2
	 * and position 6 gives id 8.
	 */
	private static final Couple[] listReceptiontypes = new Couple[]{
		new Couple("Tous",""),
		new Couple("Accueil tout public","1"),
		new Couple("Accueil téléphonique","2"),
		new Couple("Horaires de visites","3"),
		new Couple("Réservé aux associations","4"),
		new Couple("Accueil sur rendez-vous","5"),
		new Couple("Permanence d'avocat  (sur rendez vous)","8"),
		new Couple("Permanence juridique (sur rendez vous)","9"),
		new Couple("Permanences","10"),
		new Couple("Réservé aux professionnels","11"),
		new Couple("Répondeur","12"),
		new Couple("Permanences de bénévoles diabétiques","13"),
		new Couple("Accueil des groupes","14"),
		new Couple("Réservé aux scolaires","15"),
		new Couple("Accueil réservé aux adultes","16"),
		new Couple("Accueil de groupes(sur réservation)","17"),
		new Couple("Accueil réservé aux adolescents","18"),
		new Couple("Accueil pour adultes handicapés","19"),
		new Couple("Accueil réservé aux étudiants","20"),
		new Couple("Accueil réservé aux gens du voyage","21"),
		new Couple("Accueil réservé aux activités","22"),
		new Couple("Permanences d'avocats (sans rendez-vous)","23"),
		new Couple("Permanence sur rendez-vous","24"),
		new Couple("Permanences sur rendez-vous","25"),
		new Couple("Réservé aux familles sur rendez-vous","27"),
		new Couple("Horaires des visites sur rendez-vous","28"),
		new Couple("Accueil réservé aux travailleurs handicapés","29"),
		new Couple("Accueil réservé aux personnes venant au parloir","30"),
		new Couple("Réservé aux partenaires du programme","31"),
		new Couple("Réservé aux personnes handicapés (sur  R.V)","32"),
		new Couple("Permanence sans rendez-vous","33"),
		new Couple("Accueil réservé aux personnes en difficultés","34"),
		new Couple("Accueil réservé aux  femmmes  mineures enceintes","35"),
		new Couple("Permanences de bénévoles","36"),
		new Couple("Accueil tout public (sur réservation)","37"),
		new Couple("Accueil des élèves","38"),
		new Couple("Horaires des messes","39"),
		new Couple("Accueil réservé aux enfants handicapés","40"),
		new Couple("Accueil des entreprises","41"),
		new Couple("Accueil réservé aux familles des détenus","42"),
		new Couple("Permanence téléphonique","43"),
		new Couple("Permanence téléphonique","44"),
		new Couple("Réservé aux entreprises","45"),
		new Couple("Accueil réservé aux étrangers","46"),
		new Couple("Consultations sur rendez-vous","47"),
		new Couple("Réservé aux bénévoles d'associations sportives","49"),
		new Couple("Accueil réservé aux enfants","50"),
		new Couple("Accueil tout public (petit bassin)","51"),
		new Couple("Accueil tout public (grand bassin)","52"),
		new Couple("Consultations au cabinet médical","53"),
		new Couple("Visites à domicile","54"),
		new Couple("Accueil réservé à un public spécifique","55"),
		new Couple("Ouverture petit bassin","56"),
		new Couple("Ouverture grand bassin","57"),
		new Couple("Accueil réservé aux jeunes","58"),
		new Couple("Accueil sans rendez-vous","59"),
		new Couple("Accueil tout public (bassin  sportif)","61"),
		new Couple("Accueil tout public (bassin ludique)","62")
	};
	
	
	//Id of the searching progress dialog
	private static final int ID_DIALOG_SEARCHING = 702;
	/**
	 * Set to the activity itself in onCreate, so the inner listener classes can build adapters
	 * with it.
	 */
	Context ctx;
	/**
	 * alert2 is the network alert shown by OnThemeSelectedListener whenever isOnline returns
	 * false.
	 */
	AlertDialog alert, alert2;
	//Views variable
	RadioGroup radiogroup;
	RadioButton radio1, radio2;
	/**
	 * Each spinner's positions line up with the static array its adapter was built from, and the
	 * listeners rely on that match.
	 */
	Spinner s_theme, s_sstheme, s_ville, s_quartier, s_reception, s_accessibilite;
	AutoCompleteTextView autoCompleteMotcle;
	ListView lv;
	TextView button_trouver, text_theme, text_sstheme, text_ville, text_reception, text_accessibility;
	ImageButton homeButton, plusmoinsButton;
	RelativeLayout groupPlus;
	Animation animDroiteGauche, animHautBas, animBasHaut;
	ViewGroup vg;
	/**
	 * The plus/minus button swaps between these two icons to show whether the advanced filters are
	 * open.
	 */
	Drawable d_plus,d_moins;
	//Autres variables
	Couple[] listSousThemes;
	/**
	 * rechAvancee picks which getUrlFromSelection overload the search uses. rechMotcle records
	 * whether the keyword field is shown instead of the theme spinners.
	 */
	boolean rechAvancee, rechMotcle;
	/**
	 * Selected ids, written by the listeners on the UI thread and read by calculateResults on the
	 * search thread. Each stays null until its listener first runs, and themeChoisi is set back to
	 * null when the placeholder theme is selected.
	 */
	String QuartierChoisie, villeChoisie, receptionChoisie, themeChoisi, sousThemeChoisi, accessibiliteChoisie;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Order matters: the view fields must be found before setActionButtons attaches listeners
		// to them, and before displayMainMenuOnStart animates them.
		super.onCreate(savedInstanceState);
		ctx = this;
		setContentView(R.layout.rechercher_main);
		prepareViewVariables();
		setActionButtons();
		displayMainMenuOnStart();
	}

	
    @Override
    protected Dialog onCreateDialog(int id) {
    	Dialog dialog;
    	// Built once by showDialog on the first search. It is cancelable, so Back hides it, but
    	// the search thread keeps running and still calls openResults.
    	if(id==ID_DIALOG_SEARCHING){
    		ProgressDialog loadingDialog = new ProgressDialog(this);
    		loadingDialog.setMessage("Recherche en cours...");
    		loadingDialog.setIndeterminate(true);
    		loadingDialog.setCancelable(true);
    		dialog = loadingDialog;
    	}
    	else{
    		// Any other id goes to the Activity default.
    		dialog = super.onCreateDialog(id);
    	}
    	return dialog;
    }
    
    
    /**
     * Linear scan for the first keyword that matches exactly, case included. For example, "POLICE"
     * gives "121". Text typed freely that is not in listMotscle gives "".
     */
    private String getTheme(String _motcle){
    	int taille = listMotscle.length;
    	for (int i=0; i<taille; i++){
    		if (listMotscle[i].motcle.contentEquals(_motcle)){
    			return listMotscle[i].theme_id;
    			}
    	}
    	return "";
    }
    
    /**
     * Same scan as getTheme, returning the sub-theme id. "POLICE" gives "123", while "SANTE" gives
     * "", which means filter by theme only.
     */
    private String getSstheme(String _motcle){
    	int taille = listMotscle.length;
    	for (int i=0; i<taille; i++){
    		if (listMotscle[i].motcle.contentEquals(_motcle)){
    			return listMotscle[i].sstheme_id;
    			}
    		}
    	return "";
    }
    
    //Function which link the local XML code lists with Java Object manipulated in application
    void prepareViewVariables(){
    	// The form starts in theme mode with the advanced filters closed.
    	rechAvancee=false;
    	rechMotcle=false;
    	radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
		radio1 = (RadioButton) findViewById(R.id.radio1);
		radio2 = (RadioButton) findViewById(R.id.radio2);
		// The activity itself receives radio changes in onCheckedChanged.
		radiogroup.setOnCheckedChangeListener(this);
		text_theme = (TextView) findViewById(R.id.text_theme);
		text_sstheme = (TextView) findViewById(R.id.text_sstheme);
		animHautBas = AnimationUtils.loadAnimation(this, R.anim.anim_slide_top_botom);
    	animBasHaut = AnimationUtils.loadAnimation(this, R.anim.anim_slide_botom_top);
    	groupPlus=(RelativeLayout) findViewById(R.id.plus);
    	plusmoinsButton = (ImageButton) findViewById(R.id.button_plusmoins);
    	plusmoinsButton.setBackgroundColor(Color.TRANSPARENT);
    	text_reception = (TextView) findViewById(R.id.text_reception);
		text_accessibility = (TextView) findViewById(R.id.text_accessibility);
		text_ville = (TextView) findViewById(R.id.text_ville);
		homeButton = (ImageButton) findViewById(R.id.button_home);
		homeButton.setBackgroundColor(Color.TRANSPARENT);
		// The home button only finishes this activity.
		homeButton.setOnClickListener(button_back_listener);
		button_trouver = (TextView) findViewById(R.id.text_trouver);
		s_theme = (Spinner) findViewById(R.id.spinner_theme);
		
		// The adapter holds listThemes names in array order, so the spinner position equals the
		// listThemes index read by OnThemeSelectedListener.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, getListNom(listThemes));
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        s_theme.setAdapter(adapter);
        
        autoCompleteMotcle = (AutoCompleteTextView) findViewById(R.id.motcle);
        // Suggestions are keyword labels only. The ids are found again by label in
        // OnMotcleSelectedListener.
        ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, getListNom(listMotscle));
        autoCompleteMotcle.setAdapter(adapter2);
        
    	s_sstheme = (Spinner) findViewById(R.id.spinner_sstheme);
    	s_ville = (Spinner) findViewById(R.id.spinner_ville);
    	
    	// Built from listVilles in order, so position 0 is Rennes.
    	ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, getListNom(listVilles));
        adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        s_ville.setAdapter(adapter3);
        
    	s_quartier = (Spinner) findViewById(R.id.spinner_quartier);
        // This district adapter is replaced by OnVilleSelectedListener whenever a city is
        // selected.
        ArrayAdapter<String> adapter4 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, getListNom(listDistrictsRennes));
        adapter4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        s_quartier.setAdapter(adapter4);
        
        s_reception = (Spinner) findViewById(R.id.spinner_reception);
        ArrayAdapter<String> adapter5 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, getListNom(listReceptiontypes));
        adapter5.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        s_reception.setAdapter(adapter5);
        
        s_accessibilite = (Spinner) findViewById(R.id.spinner_accessibility);
        ArrayAdapter<String> adapter6 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, getListNom(listAccessibility));
        adapter6.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        s_accessibilite.setAdapter(adapter6);
        
        Resources res = getResources();
        // An alpha of 180 out of 255 makes this frame drawable about 71% opaque.
        res.getDrawable(R.drawable.fram1).setAlpha(180);
        d_plus = res.getDrawable(R.drawable.button_plus);
        d_moins = res.getDrawable(R.drawable.button_moins);
        
        //Initialisation des animations
    	animDroiteGauche = AnimationUtils.loadAnimation(this, R.anim.anim_slide_right_left);
    	//Initialisation des boites de dialogues
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Neither dialog can be dismissed by Back or by an outside touch, only with its Ok button,
		// which does nothing else.
		builder.setMessage("Aucun résultat")
		       .setCancelable(false)
		       .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		        	   //nothing
		           }
		       });
		alert = builder.create();
		
		AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
		builder2.setMessage("Problème de connexion au réseau")
		       .setCancelable(false)
		       .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		        	   //nothing
		           }
		       });
		alert2 = builder2.create();
		
		
    }
    
    @Override
    public void onCheckedChanged(RadioGroup radiogroup, int checkedId){
    		// radio1 is theme mode: the theme and sub-theme spinners show and the keyword field
    		// hides.
    		if (checkedId == radio1.getId()){
    			rechMotcle=false;
    			s_theme.setVisibility(View.VISIBLE);
    			text_theme.setText("Thème:");
    			s_sstheme.setVisibility(View.VISIBLE);
    			text_sstheme.setVisibility(View.VISIBLE);
    			// INVISIBLE rather than GONE keeps the hidden views' space, so the other rows do
    			// not shift when the mode changes.
    			autoCompleteMotcle.setVisibility(View.INVISIBLE);
    			
    			Animation animFromLeft1 = AnimationUtils.loadAnimation(this, R.anim.anim_slide_from_left);
    			Animation animFromLeft2 = AnimationUtils.loadAnimation(this, R.anim.anim_slide_from_left);
    			// The 200 ms offset makes the sub-theme spinner slide in after the theme spinner.
    			animFromLeft2.setStartOffset(200);
    			s_theme.startAnimation(animFromLeft1);
    			s_sstheme.startAnimation(animFromLeft2);
    		}
    		else{
    			// Keyword mode. Switching mode does not clear themeChoisi or sousThemeChoisi; they
    			// keep the last theme or keyword choice until the new input sets them.
    			rechMotcle=true;
    			s_theme.setVisibility(View.INVISIBLE);
    			text_theme.setText("Mot clé:");
    			s_sstheme.setVisibility(View.INVISIBLE);
    			text_sstheme.setVisibility(View.INVISIBLE);
    			autoCompleteMotcle.setVisibility(View.VISIBLE);
    			
    			Animation animFromRight = AnimationUtils.loadAnimation(this, R.anim.anim_slide_from_right);
    			autoCompleteMotcle.startAnimation(animFromRight);
    		}
    }

    /**
     * Position 0 is the placeholder theme: the sub-theme spinner gets a single placeholder entry
     * with an empty id, and themeChoisi is cleared as before any choice. When offline, a real
     * theme choice changes nothing and only shows the network alert.
     */
    public class OnThemeSelectedListener implements OnItemSelectedListener {
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        	if (pos==0){
        		themeChoisi = null;
        		listSousThemes = new Couple[1];
        		listSousThemes[0]=new Couple("Sélectionner d'abord thème","");
            	ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(ctx, android.R.layout.simple_spinner_item, getListNom(listSousThemes));
                adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                s_sstheme.setAdapter(adapter3);
                // The spinner reports position 0 on its first layout too, so when the device
                // starts offline the network alert appears as the form opens.
                if (!isOnline()){
                	alert2.show();
                }
                
        	}
        	else {
        		// When offline, themeChoisi and the sub-theme list keep their previous values.
        		if (!isOnline()){
                	alert2.show();
                }
        		else {
        			// getListSousThemes downloads the sub-themes here, inside the selection
        			// callback. listSousThemes and the adapter are swapped together, so
        			// sousThemeChoisi is taken from the new array when the sub-theme spinner next
        			// reports a selection.
        			themeChoisi = listThemes[pos].id;
        			listSousThemes = getListSousThemes(listThemes[pos].id);
        			ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(ctx, android.R.layout.simple_spinner_item, getListNom(listSousThemes));
        			adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        			s_sstheme.setAdapter(adapter3);
        		}
            }
        }
        public void onNothingSelected(AdapterView parent) {
          // Do nothing.
        }
       
    }
    
    public class OnMotcleSelectedListener implements OnItemClickListener {
        public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        	// pos counts rows of the filtered dropdown, and ArrayAdapter.getItem reads that same
        	// filtered list, so the label clicked is the one looked up. The ids are then found by
        	// label, not by an index into listMotscle.
        	ArrayAdapter<String> tempadapter = (ArrayAdapter<String>) autoCompleteMotcle.getAdapter();
        	String tempMotcle = tempadapter.getItem(pos);
        	// Only a click on a suggestion sets the ids; typing text alone leaves themeChoisi and
        	// sousThemeChoisi unchanged.
        	themeChoisi = getTheme(tempMotcle);
        	sousThemeChoisi = getSstheme(tempMotcle);
        }
       
        public void onNothingSelected(AdapterView parent) {
          // Do nothing.
        }
       
    }
    
    public class OnSousThemeSelectedListener implements OnItemSelectedListener {
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        	// pos indexes the array last loaded into the sub-theme spinner, so listSousThemes must
        	// be replaced together with the adapter.
        	sousThemeChoisi = listSousThemes[pos].id;
        }
       
        public void onNothingSelected(AdapterView parent) {
          // Do nothing.
        }
       
    }
    
    public class OnVilleSelectedListener implements OnItemSelectedListener {
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        	// Any real city changes the district spinner. Rennes at position 0 restores the full
        	// district list, and every other city gets a single Tous row.
        	villeChoisie = listVilles[pos].id;
        	if (pos==0){
        		ArrayAdapter<String> adapter4 = new ArrayAdapter<String>(ctx, android.R.layout.simple_spinner_item, getListNom(listDistrictsRennes));
                adapter4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                s_quartier.setAdapter(adapter4);
        	}
        	else {
        		// With one row, the district spinner can only report position 0, which
        		// OnQuartierSelectedListener turns into no district filter.
        		String[] aucunQuartier = {"Tous"};
        		ArrayAdapter<String> adapter4 = new ArrayAdapter<String>(ctx, android.R.layout.simple_spinner_item, aucunQuartier);
        		adapter4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                s_quartier.setAdapter(adapter4);
        	}
        }
       
        public void onNothingSelected(AdapterView parent) {
          // Do nothing.
        }
       
    }
    
    public class OnQuartierSelectedListener implements OnItemSelectedListener {
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        	// Position 0 always gives "", whichever district adapter is loaded. Other positions
        	// occur only with the full Rennes list, so they index listDistrictsRennes.
        	if (pos==0){
        		QuartierChoisie="";
        	}
        	else {
        		QuartierChoisie=listDistrictsRennes[pos].id;
        	}
        }
       
        public void onNothingSelected(AdapterView parent) {
          // Do nothing.
        }
       
    }
    
    public class OnReceptionSelectedListener implements OnItemSelectedListener {
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        	// Position 0 means no reception filter; other positions index listReceptiontypes
        	// directly.
        	if (pos==0){
        		receptionChoisie="";
        	}
        	else {
        		receptionChoisie=listReceptiontypes[pos].id;
        	}
        }
       
        public void onNothingSelected(AdapterView parent) {
          // Do nothing.
        }
       
    }
    
    public class OnAccessibiliteSelectedListener implements OnItemSelectedListener {
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        	// Position 0 means no accessibility filter; other positions index listAccessibility
        	// directly.
        	if (pos==0){
        		accessibiliteChoisie="";
        	}
        	else {
        		accessibiliteChoisie=listAccessibility[pos].id;
        	}
        }
       
        public void onNothingSelected(AdapterView parent) {
          // Do nothing.
        }
       
    }
    

    
    @Override
   	public void onClick(View arg0) {
   	}
    
    private void setActionButtons(){
    	// The search runs on a new thread so the download and parse do not block the UI thread.
    	// The dialog is shown first so it is up before the thread can call dismissDialog in
    	// openResults.
    	button_trouver.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDialog(ID_DIALOG_SEARCHING);
				Thread thread = new Thread(new Runnable(){ public void run(){ calculateResults(); } });
				thread.start();
			}
		});
		
    	plusmoinsButton.setOnClickListener(new OnClickListener() {
    		
			@Override
			public void onClick(View v) {
				// Closing sets the advanced rows to GONE, which frees their space, and moves the
				// buttons with animBasHaut. Their selected ids are not cleared, but the simple URL
				// builder ignores them. The district spinner is not toggled here.
				if (rechAvancee){
					s_ville.setVisibility(View.GONE);
					s_reception.setVisibility(View.GONE);
					s_accessibilite.setVisibility(View.GONE);
					text_ville.setVisibility(View.GONE);
					text_reception.setVisibility(View.GONE);
					text_accessibility.setVisibility(View.GONE);
					plusmoinsButton.startAnimation(animBasHaut);
					homeButton.startAnimation(animBasHaut);
					button_trouver.startAnimation(animBasHaut);
					rechAvancee=false;
					plusmoinsButton.setImageDrawable(d_plus);
				}
				else {
					// Opening shows the city, reception and accessibility rows with the
					// right-to-left slide, and sets rechAvancee so the next search uses the
					// six-argument URL builder.
					s_ville.setVisibility(View.VISIBLE);
					s_reception.setVisibility(View.VISIBLE);
					s_accessibilite.setVisibility(View.VISIBLE);
					text_ville.setVisibility(View.VISIBLE);
					text_reception.setVisibility(View.VISIBLE);
					text_accessibility.setVisibility(View.VISIBLE);
					s_ville.startAnimation(animDroiteGauche);
					text_ville.startAnimation(animDroiteGauche);
					s_reception.startAnimation(animDroiteGauche);
					text_reception.startAnimation(animDroiteGauche);
					s_accessibilite.startAnimation(animDroiteGauche);
					text_accessibility.startAnimation(animDroiteGauche);
					rechAvancee=true;
					plusmoinsButton.setImageDrawable(d_moins);
				}
			}
		});
		
    	// These listeners are attached after the adapters are set, and each spinner still reports
    	// its initial position 0 once laid out, which fills the chosen-id fields.
    	autoCompleteMotcle.setOnItemClickListener(new OnMotcleSelectedListener());
		s_theme.setOnItemSelectedListener(new OnThemeSelectedListener());
		s_sstheme.setOnItemSelectedListener(new OnSousThemeSelectedListener());
		s_ville.setOnItemSelectedListener(new OnVilleSelectedListener());
		s_quartier.setOnItemSelectedListener(new OnQuartierSelectedListener());
		s_reception.setOnItemSelectedListener(new OnReceptionSelectedListener());
		s_accessibilite.setOnItemSelectedListener(new OnAccessibiliteSelectedListener());
    }
    
    OnClickListener button_back_listener = new OnClickListener() {
		public void onClick(View v) {
			finish();
		}		
	};
	
    
	/**
	 * Called from the search thread: it closes the progress dialog, then starts ListOrganismes,
	 * which is started whether or not the search produced a list.
	 */
	private void openResults(){
		dismissDialog(ID_DIALOG_SEARCHING);
		Intent i = new Intent(this,ListOrganismes.class);
		startActivity(i);
		}
	
	 /**
	  * Simple search. The theme is added only if non-empty, the sub-theme only inside that branch,
	  * the city is always rennes and the district is added if non-empty. For example, theme 91,
	  * sub-theme 93 and district "" append &param[theme]=91&param[subtheme]=93&param[city]=rennes.
	  * A null argument makes contentEquals throw NullPointerException, which calculateResults
	  * catches.
	  */
	 String getUrlFromSelection(String _theme_id, String _soustheme_id, String _QuartierChoisie){
		String url="http://www.data.rennes-metropole.fr/xml/?key=YOUR_API_KEY&version=1.0&cmd=getorganization";
		if (!_theme_id.contentEquals("")){ 
			url = url.concat("&param[theme]="+_theme_id);
			if (!_soustheme_id.contentEquals("") && !_theme_id.contentEquals("")){
				url = url.concat("&param[subtheme]="+_soustheme_id);
			}
		}
		url = url.concat("&param[city]=rennes");
		if (!_QuartierChoisie.contentEquals("")){
			url = url.concat("&param[district]="+_QuartierChoisie);
		}
		return url;
	}
	 
	 /**
	  * Advanced search. Each filter is appended on its own when non-empty, except that the
	  * sub-theme needs a theme too. For example, theme "", city "1", district "", accessibility
	  * "2" and reception "" append &param[city]=1&param[accessibility]=2.
	  */
	 String getUrlFromSelection(String _theme_id, String _soustheme_id, String _QuartierChoisie, String _villeChoisie, String _accessibiliteChoisie, String _receptionChoisie){
		String url="http://www.data.rennes-metropole.fr/xml/?key=YOUR_API_KEY&version=1.0&cmd=getorganization";
		if (!_theme_id.contentEquals("")){ 
			url = url.concat("&param[theme]="+_theme_id);
			}
		if (!_soustheme_id.contentEquals("") && !_theme_id.contentEquals("")){
			url = url.concat("&param[subtheme]="+_soustheme_id);
		}
		if (!_villeChoisie.contentEquals("")){
			url = url.concat("&param[city]="+_villeChoisie);
		}
		if (!_QuartierChoisie.contentEquals("")){
			url = url.concat("&param[district]="+_QuartierChoisie);
		}
		if (!_accessibiliteChoisie.contentEquals("")){
			url = url.concat("&param[accessibility]="+_accessibiliteChoisie);
		}
		if (!_receptionChoisie.contentEquals("")){
			url = url.concat("&param[receptiontype]="+_receptionChoisie);
		}
		return url;
	}
	
	/**
	 * Downloads the answer for _url and makes one Organisation per organization element. Both
	 * return paths give listOrg, so the result is never null. On a failure it holds the
	 * organisations built before the failure, or none.
	 */
	ArrayList<Organisation> getOrganisationList (String _url){
		//openConnection() method
		InputStream inputStream = getHttpAnswer(_url);
		
		//Parsing XML with DOM
		Document document = null;
		DocumentBuilder constructeur = null;
		ArrayList<Organisation> listOrg= new ArrayList<Organisation>();
		
		// A new factory is made on each call, and a feature it rejects is only printed, after
		// which parsing goes on.
		DocumentBuilderFactory fabrique = DocumentBuilderFactory.newInstance(); 
		try {
			//No external entities from downloaded data
			fabrique.setFeature("http://xml.org/sax/features/external-general-entities", false);
			fabrique.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
		try {
			constructeur = fabrique.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
		try {
			// If the connection failed, inputStream is null and parse throws an
			// IllegalArgumentException, caught below, so document stays null. If only constructeur
			// is null, the NullPointerException escapes and the search thread ends there.
			document = constructeur.parse(inputStream);
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		
		try{
			// If parsing failed, document is null and this line throws NullPointerException, which
			// the catch at the end turns into an empty list.
			document.getDocumentElement().normalize();
			NodeList nodeLst = document.getElementsByTagName("organization");
			
		    int lenght = nodeLst.getLength();
		    
		    for (int s = 0; s < lenght; s++) {
		    	Organisation org_temp;
		    	org_temp = new Organisation();
		    	// The coordinates default to "0" when the address lacks them.
		    	String adresse="", latitude="0", longitude="0";
		    	Node fstNode = nodeLst.item(s);
		    	
		    	if (fstNode.getNodeType() == Node.ELEMENT_NODE) {
		    		
		    		Element fstElmnt = (Element) fstNode;
		    		// The id and name reads have no local try: if either tag or its text is
		    		// missing, the exception reaches the outer catch and ends the loop, so later
		    		// organizations are dropped.
		    		NodeList lstNmElmntLst = fstElmnt.getElementsByTagName("id");
		    		Element lstNmElmnt = (Element) lstNmElmntLst.item(0);
		    		NodeList lstNm = lstNmElmnt.getChildNodes();
		    		// normalize() joined adjacent text nodes, so the first child holds the
		    		// element's full text unless other node types are mixed in.
		    		String temp = lstNm.item(0).getNodeValue();
		    		if (temp !=null){
		    			org_temp.id=temp;
		    		}
		    		
		    		
		    		lstNmElmntLst = fstElmnt.getElementsByTagName("name");
		    		Element lstNmElmnt1 = (Element) lstNmElmntLst.item(0);
		    		lstNm = lstNmElmnt1.getChildNodes();
		    		temp = lstNm.item(0).getNodeValue();
		    		if (temp !=null){
		    			org_temp.name=temp;
		    		}
		    		
		    		// Each optional field has its own try: a missing tag or empty element throws
		    		// NullPointerException, which is swallowed, and that field keeps the value
		    		// Organisation gives it.
		    		try{
		    			lstNmElmntLst = fstElmnt.getElementsByTagName("description");
		    			lstNmElmnt1 = (Element) lstNmElmntLst.item(0);
		    			lstNm = lstNmElmnt1.getChildNodes();
		    			temp = lstNm.item(0).getNodeValue();
		    			if (temp !=null){
		    				org_temp.description=temp;
		    			}
		    		} catch (NullPointerException e){}
		    		
		    		try{
		    			lstNmElmntLst = fstElmnt.getElementsByTagName("email");
		    			lstNmElmnt1 = (Element) lstNmElmntLst.item(0);
		    			lstNm = lstNmElmnt1.getChildNodes();
		    			temp = lstNm.item(0).getNodeValue();
		    			if (temp !=null){
		    				org_temp.email=temp;
		    			}
		    		} catch (NullPointerException e){}
		    		
		    		try{
		    			lstNmElmntLst = fstElmnt.getElementsByTagName("information");
		    			lstNmElmnt1 = (Element) lstNmElmntLst.item(0);
		    			lstNm = lstNmElmnt1.getChildNodes();
		    			temp = lstNm.item(0).getNodeValue();
		    			if (temp !=null){
		    				org_temp.information=temp;
		    			}
		    		} catch (NullPointerException e){}
		    		
		    		try{
		    			lstNmElmntLst = fstElmnt.getElementsByTagName("web");
		    			lstNmElmnt1 = (Element) lstNmElmntLst.item(0);
		    			lstNm = lstNmElmnt1.getChildNodes();
		    			temp = lstNm.item(0).getNodeValue();
		    			if (temp !=null){
		    				org_temp.web=temp;
		    			}
		    		} catch (NullPointerException e){}
		    		
		    		
		    		try{
		    			lstNmElmntLst = fstElmnt.getElementsByTagName("schedule");
		    			lstNmElmnt1 = (Element) lstNmElmntLst.item(0);
		    			lstNm = lstNmElmnt1.getChildNodes();
		    			temp = lstNm.item(0).getNodeValue();
		    			if (temp !=null){
		    				org_temp.schedule=temp;
		    			}
		    		} catch (NullPointerException e){}
		    		
		    		// If there is no addresses tag, lstNmElmnt2 is null and every address, phone
		    		// and coordinate block below falls into its own catch, leaving adresse as "".
		    		lstNmElmntLst = fstElmnt.getElementsByTagName("addresses");
		    		Element lstNmElmnt2 = (Element) lstNmElmntLst.item(0);
		    
		    		
		    		
		    		// The address is built in order number, extension, street name, newline,
		    		// zipcode, city. For example 12, bis, rue X, 35000, Rennes gives "12,  bis rue
		    		// X\n35000 Rennes"; the order of these blocks sets the text shown.
		    		try{
		    			NodeList lstNm2 = lstNmElmnt2.getElementsByTagName("number");
		    			Element lstNmElmnt3 = (Element) lstNm2.item(0);
		    			NodeList lstNm3 = lstNmElmnt3.getChildNodes();
		    			temp = lstNm3.item(0).getNodeValue();
			    		if (temp !=null){
			    			adresse = adresse.concat(temp+", ");
			    		}
		    		} catch (NullPointerException e){}
		    		
		    		try{
		    			NodeList lstNm2 = lstNmElmnt2.getElementsByTagName("extension");
		    			Element lstNmElmnt3 = (Element) lstNm2.item(0);
		    			NodeList lstNm3 = lstNmElmnt3.getChildNodes();
		    			temp = lstNm3.item(0).getNodeValue();
			    		if (temp !=null){
			    			adresse = adresse.concat(" "+temp+" ");
			    		}
		    		} catch (NullPointerException e){}
		    		
		    		try{
		    			NodeList lstNm2 = lstNmElmnt2.getElementsByTagName("name");
		    			Element lstNmElmnt3 = (Element) lstNm2.item(0);
		    			NodeList lstNm3 = lstNmElmnt3.getChildNodes();
		    			temp = lstNm3.item(0).getNodeValue();
			    		if (temp !=null){
			    			adresse = adresse.concat(temp);
			    		}
		    		} catch (NullPointerException e){}
		    		
		    		try{
		    			NodeList lstNm2 = lstNmElmnt2.getElementsByTagName("zipcode");
		    			Element lstNmElmnt3 = (Element) lstNm2.item(0);
		    			NodeList lstNm3 = lstNmElmnt3.getChildNodes();
		    			temp = lstNm3.item(0).getNodeValue();
			    		if (temp !=null){
			    			adresse = adresse.concat("\n"+temp);
			    		}
		    		} catch (NullPointerException e){}
		    		
		    		try{
		    			NodeList lstNm2 = lstNmElmnt2.getElementsByTagName("city");
		    			Element lstNmElmnt3 = (Element) lstNm2.item(0);
		    			NodeList lstNm3 = lstNmElmnt3.getChildNodes();
		    			temp = lstNm3.item(0).getNodeValue();
			    		if (temp !=null){
			    			adresse = adresse.concat(" "+temp);
			    		}
		    		} catch (NullPointerException e){}
		    		// adresse is stored even with no city tag, with the parts that were found.
		    		org_temp.adresse=adresse;
		    		
		    		try{
		    			// The phone is read from inside the addresses element, not directly from
		    			// organization.
		    			NodeList lstNm2 = lstNmElmnt2.getElementsByTagName("phone");
		    			Element lstNmElmnt3 = (Element) lstNm2.item(0);
		    			NodeList lstNm3 = lstNmElmnt3.getChildNodes();
		    			temp = lstNm3.item(0).getNodeValue();
			    		if (temp !=null){
			    			org_temp.phone=temp;
			    		}
		    		} catch (NullPointerException e){}
		    	
		    		try{
		    			// The latitude is only stored in a local here. It reaches org_temp only
		    			// through setPosition in the longitude block.
		    			NodeList lstNm2 = lstNmElmnt2.getElementsByTagName("latitude");
		    			Element lstNmElmnt3 = (Element) lstNm2.item(0);
		    			NodeList lstNm3 = lstNmElmnt3.getChildNodes();
		    			temp = lstNm3.item(0).getNodeValue();
			    		if (temp !=null){
			    			latitude=temp;
			    		}
		    		} catch (NullPointerException e){}
		    	
		    		try{
		    			NodeList lstNm2 = lstNmElmnt2.getElementsByTagName("longitude");
		    			Element lstNmElmnt3 = (Element) lstNm2.item(0);
		    			NodeList lstNm3 = lstNmElmnt3.getChildNodes();
		    			temp = lstNm3.item(0).getNodeValue();
			    		if (temp !=null){
			    			longitude=temp;
			    		}
			    		// setPosition runs only after the longitude text is found, so an address
			    		// without a longitude leaves the position unset even when a latitude was
			    		// read.
			    		org_temp.setPosition(latitude, longitude);
		    		} catch (NullPointerException e){}
		    		
		    	}
		    	// The organisation is added even when fstNode is not an element, and then has only
		    	// its defaults.
		    	listOrg.add(org_temp);
		    }
		    	return listOrg;
		      
		} catch (Exception e) {
			e.printStackTrace();
		}
		return listOrg;

	}
	
	/**
	 * Escapes only a space, é, è and the apostrophe before the request; every other character
	 * passes unchanged. It returns null if the URL cannot be opened or read, and the caller's
	 * parse then fails and is caught.
	 */
	InputStream getHttpAnswer (String _url){
		String url = _url;
		url = url.replace(" ", "%20");
		url = url.replace("é", "%E9");
		url = url.replace("è", "%E8");
		url = url.replace("'", "%27");
		InputStream inputStream = null;
		URLConnection urlConx = null;
		try {
			// A malformed URL or a failure to open is printed, and urlConx stays null.
			urlConx = new URL(url).openConnection();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (urlConx!=null){
			try {
				// getInputStream sends the request and waits for the response.
				inputStream = urlConx.getInputStream();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return inputStream;
		
	}

	/**
	 * Fetches the sub-themes of one theme. The array is sized by the count of subtheme nodes, and
	 * a slot stays null when its label or id text is null. On a network or parse failure, or a
	 * missing or empty label or id, it returns the single entry "Tous" with an empty id, so a
	 * search then filters by the theme alone.
	 */
	Couple[] getListSousThemes (String theme_id){
		
		// theme_id is appended as it is, and its value comes from listThemes.
		String url = "http://www.data.rennes-metropole.fr/xml/?key=YOUR_API_KEY&version=1.0&cmd=getsubtheme&param[theme]="+theme_id;
		Couple[] _listSousThemes = new Couple[1];
		InputStream inputStream = getHttpAnswer (url);
		
		//Parsing XML with DOM
		Document document = null;
		DocumentBuilder constructeur = null;
		String temp1="", temp2="";
		DocumentBuilderFactory fabrique = DocumentBuilderFactory.newInstance(); 
		try {
			//No external entities from downloaded data
			fabrique.setFeature("http://xml.org/sax/features/external-general-entities", false);
			fabrique.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
		try {
			constructeur = fabrique.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
		try {
			// A null stream from getHttpAnswer makes parse throw IllegalArgumentException, caught
			// below, so document stays null and the catch at the end supplies the fallback list.
			document = constructeur.parse(inputStream);
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		
		try{
			document.getDocumentElement().normalize();
			NodeList nodeLst = document.getElementsByTagName("subtheme");
		    int lenght = nodeLst.getLength();
		    // The array is made only after the document is read; any exception ends in the catch
		    // below, which replaces it.
		    _listSousThemes = new Couple[lenght];
		    for (int s = 0; s < lenght; s++) {
		      Node fstNode = nodeLst.item(s);
		      if (fstNode.getNodeType() == Node.ELEMENT_NODE) {
		    	  Element fstElmnt = (Element) fstNode;
		    	  
		    	  NodeList lstNmElmntLst = fstElmnt.getElementsByTagName("label");
		    	  Element lstNmElmnt = (Element) lstNmElmntLst.item(0);
		    	  NodeList lstNm = lstNmElmnt.getChildNodes();
		    	  temp1 = lstNm.item(0).getNodeValue();
		    	  
		    	  lstNmElmntLst = fstElmnt.getElementsByTagName("id");
		    	  Element lstNmElmnt1 = (Element) lstNmElmntLst.item(0);
		    	  lstNm = lstNmElmnt1.getChildNodes();
		    	  temp2 = lstNm.item(0).getNodeValue();
		    	  
		    	  // A label or id with null text leaves this slot null rather than failing.
		    	  if (temp1!=null && temp2!=null){
		    		  _listSousThemes[s] = new Couple(temp1,temp2);
		    		}
		      }

		    }
		    return _listSousThemes;
		      
		} catch (Exception e) {
			e.printStackTrace();
			// This single Tous row with an empty id is what the sub-theme spinner shows after any
			// failure.
			_listSousThemes = new Couple[]{new Couple("Tous","")};
		}
		return _listSousThemes;
		
	}
	
	//list of name conversion
	String [] getListNom (Couple[] _listCouples){
		// Copies the labels in array order, so an adapter built from the result has position i
		// equal to index i.
		int length = _listCouples.length; 
		String[] list = new String[length];
		for (int i=0;i<length;i=i+1){
			list[i]=_listCouples[i].nom;
		}
		return list;
	}
	
	String [] getListNom (Triplet[] _listTriplets){
		// The keyword version of getListNom, copying motcle in the same order.
		int length = _listTriplets.length; 
		String[] list = new String[length];
		for (int i=0;i<length;i=i+1){
			list[i]=_listTriplets[i].motcle;
		}
		return list;
	}
    
	//Function which verify if the mobile is connected
    public boolean isOnline(){
    	// getActiveNetworkInfo returns null with no active network; the dereference then throws,
    	// the catch keeps false, and a network still connecting counts as online.
    	boolean connecte= false;
    	try{
    	ConnectivityManager cm =
            (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    	connecte = cm.getActiveNetworkInfo().isConnectedOrConnecting();
    	} catch (NullPointerException e){
    	}
    	return connecte;
    } 
	
    private void calculateResults(){
    	//download following the user parameters and open sub activity to list of results
    	boolean erreur=false;
    	try{
    		// Whether the advanced filters are open picks the URL builder. If a chosen id is still
    		// null, the builder throws NullPointerException, caught below.
    		if (rechAvancee==false){
    			listOrganisations=getOrganisationList(getUrlFromSelection(themeChoisi, sousThemeChoisi, QuartierChoisie));
    		}
    		else {
    			listOrganisations=getOrganisationList(getUrlFromSelection(themeChoisi, sousThemeChoisi, QuartierChoisie, villeChoisie, accessibiliteChoisie, receptionChoisie));
    		}
    		// getOrganisationList returns a list, so this branch runs whenever no exception
    		// occurred, even for an empty result.
    		if (listOrganisations!=null){
		    	openResults();
		    }
    		else {
    			erreur=true;
    		}
    	} catch (NullPointerException e) {
    		// On an exception listOrganisations is set to null, and the results screen is still
    		// opened below.
    		listOrganisations=null;
    		erreur=true;
    	}
		if (erreur){
			openResults();
		}
    }
    
    void displayMainMenuOnStart(){
    	//Display of main view with animations
    	Animation animFromRight1 = AnimationUtils.loadAnimation(this, R.anim.anim_slide_from_right);
		Animation animFromRight2 = AnimationUtils.loadAnimation(this, R.anim.anim_slide_from_right);
		animFromRight2.setStartOffset(200);
		Animation animFromRight3 = AnimationUtils.loadAnimation(this, R.anim.anim_slide_from_right);
		animFromRight3.setStartOffset(400);
		Animation animFromRight4 = AnimationUtils.loadAnimation(this, R.anim.anim_slide_from_right);
		animFromRight4.setStartOffset(600);
		
		// setAnimation schedules each animation to run when the view is next drawn, which here is
		// the first display of the form.
		radiogroup.setAnimation(animFromRight1);
		s_theme.setAnimation(animFromRight2);
		s_sstheme.setAnimation(animFromRight3);
		s_quartier.setAnimation(animFromRight4);
		
		int[] mStartOffset={1000, 1200, 1400};
		
    	Animation animBut1 = AnimationUtils.loadAnimation(this, R.anim.anim_zoom_in_start);
		// (int)(Math.random()*2) is 0 or 1, so each button's zoom starts after 1000 or 1200 ms.
		animBut1.setStartOffset(mStartOffset[(int) (Math.random()*2)]);
		Animation animBut2 = AnimationUtils.loadAnimation(this, R.anim.anim_zoom_in_start);
		animBut2.setStartOffset(mStartOffset[(int) (Math.random()*2)]);
		Animation animBut3 = AnimationUtils.loadAnimation(this, R.anim.anim_zoom_in_start);
		animBut3.setStartOffset(mStartOffset[(int) (Math.random()*2)]);
		
		// The three buttons zoom in on their own random delays, so their order on screen can vary
		// from one opening to the next.
		plusmoinsButton.startAnimation(animBut1);	
		button_trouver.startAnimation(animBut3);
		homeButton.startAnimation(animBut2);
    }
    

   
}
