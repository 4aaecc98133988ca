/*
 * Presents a screen of transport choices and holds helpers that fetch and parse transit data from
 * a remote XML service. The car and bus buttons start their screens with startActivityForResult,
 * and the back button slides the layout out before finishing with RESULT_OK. Each fetch method
 * follows the same path: getHttpAnswer opens a stream, a DOM parser reads it, and the text of
 * chosen child elements is copied into VeloStation, MetroStation, Equipment or Relaypark objects
 * kept in instance fields. Failures are printed and swallowed, so callers see a field left partly
 * filled or unchanged rather than an exception. Metro data needs a fixed call order, which
 * getListStation enforces: build the station table first, then status, equipment and equipment
 * status.
 */
package com.mivator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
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
 * Activity that offers car, bike and bus buttons and keeps parsed transit data in instance fields,
 * which stay set until the next call of the matching fetch method.
 */
public class InfotrafficForm extends Activity {
	
	// Activités appelées
	
	private final static int ACTIVITY_VOITURE = 401;
	/**
	 * Request codes sent with startActivityForResult; onActivityResult gets them back as
	 * requestCode.
	 */
	private final static int ACTIVITY_VELO = 402;
	private final static int ACTIVITY_BUS = 403;
	
	/**
	 * Set to this activity in onCreate and used as the Context when loading the exit animation.
	 */
	Context ctx;
	
	/**
	 * Root layout of the screen: it is the view that slides out in quitForm and whose message
	 * queue runs the finishing step.
	 */
	ViewGroup viewgroup;
	
	TextView button_voiture;
	TextView button_velo;
	TextView button_bus;
	ImageButton button_back;
	TextView text_a;
	
	/**
	 * The layout must be set before prepareViewVariables, since findViewById searches the current
	 * content view and would return null without it; listeners are attached only after the views
	 * are found.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{         
		super.onCreate(savedInstanceState); 
		ctx=this;
		setContentView(R.layout.se_deplacer_main); 
		
		prepareViewVariables();
		setActionButtons();
		
	}
	
	void prepareViewVariables() 
	{
		viewgroup=(ViewGroup) findViewById(R.id.sd_grv_global);
		button_voiture=(TextView) findViewById(R.id.sd_bt_voiture);											
		button_velo=(TextView) findViewById(R.id.sd_bt_velo);																		
		button_bus=(TextView) findViewById(R.id.sd_bt_bus);		
		button_back=(ImageButton) findViewById(R.id.sd_bt_back);
		// Clears the image button's background so only its image shows over the layout.
		button_back.setBackgroundColor(Color.TRANSPARENT);
	}

	
	/**
	 * Each listener only forwards to one private method, so changing what a button does means
	 * changing openVoitureForm, openVeloForm, openBusForm or quitForm.
	 */
	void setActionButtons()
	{
		button_voiture.setOnClickListener(new TextView.OnClickListener()
		{
			public void onClick(View v) 
			{
				openVoitureForm();
			}
        });
		
		button_velo.setOnClickListener(new TextView.OnClickListener()
		{
			public void onClick(View v) 
			{
				openVeloForm();
			}
		});
		
		button_bus.setOnClickListener(new TextView.OnClickListener()
		{
			public void onClick(View v) 
			{
				openBusForm();
			}
		});
		
		button_back.setOnClickListener(new TextView.OnClickListener()
		{
			public void onClick(View v) 
			{
				quitForm();
			}
		});
	}
	
	/**
	 * The activity does not finish at once: the slide animation runs first, and DisplayNextView
	 * schedules SwapViews when it ends, which sets RESULT_OK and calls finish.
	 */
	public void quitForm()
	{
		Animation anim1=AnimationUtils.loadAnimation(ctx, R.anim.anim_slide_left_right);
		anim1.setAnimationListener(new DisplayNextView());
		viewgroup.startAnimation(anim1);
	}
	 
	
	
	// Règle les actions de l'activité
	
	// Méthode pour basculer sur l'activité "Voiture"
	private void openVoitureForm()
	{
		// A request code lets the car screen's result come back through onActivityResult tagged
		// with ACTIVITY_VOITURE, 401.
		Intent i = new Intent(this, VoitureForm.class);
		startActivityForResult(i, ACTIVITY_VOITURE);
	}
	
	// Méthode pour basculer sur l'activité "Vélo" (pas encore disponible)
	private void openVeloForm()
	{
	}
	
	// Méthode pour basculer sur l'activité "Bus"
	private void openBusForm()
	{
		// Same pattern as the car screen, with result tagged ACTIVITY_BUS, 403.
		Intent i = new Intent(this, BusForm.class);
		startActivityForResult(i, ACTIVITY_BUS);
	}

	
    // Activity - Activity Communication (recoit les résultats d'une action lancée)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) 
    {
            super.onActivityResult(requestCode, resultCode, intent);

            switch (requestCode) 
            {

                
            }
    }
    
   
    // Récupérer la réponse d'une connection HTTP sous forme d'un flux d'informations
    InputStream getHttpAnswer(String _url)
	{
    	// Only four characters are percent-encoded, one replace after another, the accented
    	// letters as their single ISO-8859-1 byte; for example Jeanne d'Arc becomes
    	// Jeanne%20d%27Arc. Any other character passes through unchanged.
    	String url = _url;
    	url = url.replace(" ", "%20").replace("é", "%E9").replace("è", "%E8").replace("'", "%27");
    	
    	// Stays null when the URL cannot be built or the connection cannot be opened or read; the
    	// exception is only printed, so callers get null instead of an error.
    	InputStream is = null;
        URL urlObj = null;
        
        URLConnection urlConx = null;
        
        try 
        {
        	urlObj = new URL(url);
        	// openConnection does not contact the server yet; the request is made by
        	// getInputStream below, so network failures surface there.
        	urlConx = urlObj.openConnection();
        } 
        catch (Exception e) {e.printStackTrace();}
        
        if(urlConx!=null)
        {
        	try 
        	{
        		is = urlConx.getInputStream();  
        	} 
        	catch (Exception e) {e.printStackTrace();}
        }
    	
    	// The returned stream is open and from here belongs to the caller; the parsing methods
    	// hand it straight to DocumentBuilder.parse.
    	return is;
	}
    
    
//  ##############################################################################################################################
//	##																															##
//	##											STATIONS DE VELO 																##
//	##																															##
//	##############################################################################################################################
    
    
    private static final String url_velo = "http://data.keolis-rennes.com/xml/?version=2.0&key=YOUR_API_KEY&cmd=getbikestations";
    /**
     * Twelve district names. Several contain spaces, apostrophes or accented letters, so a URL
     * built from one of them depends on the replacements made in getHttpAnswer.
     */
    private static final String[] listDistricts = {"Sud-Gare","Francisco Ferrer-Vern-Poterie","Jeanne d'Arc-Longs Champs-Atalante","Bréquigny","Le Blosne","Villejean-Beauregard","St Martin","Maurepas - Patton","Bourg l'Evêque-La Touche-Moulin du Comte","Thabor - St Hélier","Cleunay-Arsenal-Redon","Centre-Ville"};
    
    
    private static final String DIRECTION_KENEDY = "1";
    private static final String DIRECTION_POTERIE = "2";
    
    
    // GÉRÉ LES STATIONS DE VELO
    
    // Fabrique une URL pour retrouver les stations de vélo autour du DISTRICT sélectionné
    String getUrlFromDistrictSelection(String _district_name)
    {
    	// The district name is appended raw; for Le Blosne the query ends with param[value]=Le
    	// Blosne, and the space becomes %20 only later in getHttpAnswer.
    	String url="";
    	url=url_velo+"&param[station]=district&param[value]=";
    	url=url+_district_name;
    	return url;
    }
    
    // Fabrique une URL pour retrouver les stations de vélo autour de la POSITION sélectionnée
    String getUrlFromPositionSelection(String _lat,String _long)
    {
    	String url = "";
    	// Coordinates are inserted as the given strings, so the caller controls their format; for
    	// 48.11 and -1.68 the query ends with param[lat]=48.11&param[long]=-1.68.
    	url=url_velo+"&param[station]=proximity&param[mode]=coord&param[lat]="+_lat+"&param[long]="+_long;
    	return url;
    }
    
    // Fabrique une URL pour retrouver les stations de vélo autour de l'ID sélectionné
    String getUrlFromStationIdSelection(String _station_nb)
    {
    	String url = "";
    	// Selects one station by its number, the same value getListVeloStation stores in
    	// VeloStation.number.
    	url=url_velo+"&param[station]=number&param[mode]=id&param[value]="+_station_nb;
    	return url;
    }
    
    // Liste des Stations de Velo
    VeloStation[] listVeloStation;
	
	/**
	 * Replaces listVeloStation with the stations from the response at _url, one VeloStation per
	 * station element, each field copied as raw text.
	 */
	void getListVeloStation(String _url)
	{
    	// One-slot placeholder holding null; it remains the result if the fetch or parse fails
    	// before the real array is allocated below.
    	listVeloStation=new VeloStation[1];
    	VeloStation tempVeloStation = new VeloStation();
    	InputStream _is = getHttpAnswer(_url);
    	Document document = null;
        DocumentBuilder constructeur = null;
        DocumentBuilderFactory fabrique = DocumentBuilderFactory.newInstance();
        // Makes the parser reject any document that contains a DOCTYPE declaration; if the parser
        // does not recognise this feature, the exception is printed and parsing goes on without
        // it.
        try { fabrique.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true); }
        catch (ParserConfigurationException e) {e.printStackTrace();}
        try 
        {
                constructeur = fabrique.newDocumentBuilder();
        }
        catch (ParserConfigurationException e) {e.printStackTrace();}
        try 
        {
                // A null stream from getHttpAnswer makes parse throw IllegalArgumentException,
                // leaving document null; the next block then throws NullPointerException into its
                // own catch, so the placeholder is kept.
                document = constructeur.parse(_is);
        }
        catch (SAXException e) {e.printStackTrace();} 
        catch (IOException e) {e.printStackTrace();}
        catch (IllegalArgumentException e) {e.printStackTrace();}
        
        try
        {
                // Merging adjacent text nodes lets item(0) of each child element hold its whole
                // text rather than a fragment.
                document.getDocumentElement().normalize();
                NodeList nodeLst = document.getElementsByTagName("station");
                int lenght = nodeLst.getLength();
                // Sized from the response count, with station s stored at slot s; if any field
                // lookup throws, the outer catch ends the loop and that slot and all later ones
                // stay null.
                listVeloStation=new VeloStation[lenght];
                for (int s = 0; s < lenght; s++) 
                {
                    Node fstNode = nodeLst.item(s);
                    if (fstNode.getNodeType() == Node.ELEMENT_NODE) 
                    {
                        Element fstElmnt = (Element) fstNode;
                        // A new object per station so the array slots never share one instance.
                        tempVeloStation = new VeloStation();
                        NodeList lstNmElmntLst = fstElmnt.getElementsByTagName("number");
                        // Every field uses the same steps: the first descendant element with the
                        // tag, then its first child's value. A missing tag or an empty element
                        // makes a step return null and the following call throw, which stops the
                        // loop.
                        Element lstNmElmnt = (Element) lstNmElmntLst.item(0);
                        NodeList lstNm = lstNmElmnt.getChildNodes();
                        String temp;
                        temp = lstNm.item(0).getNodeValue();
                        // A text child's node value is its text; the null check keeps the
                        // VeloStation default when the first child is an element, whose value is
                        // null.
                        if(temp!=null) tempVeloStation.number=temp;
                        
                        lstNmElmntLst = fstElmnt.getElementsByTagName("name");
                        Element lstNmElmnt1 = (Element) lstNmElmntLst.item(0);
                        lstNm = lstNmElmnt1.getChildNodes();
                        temp = lstNm.item(0).getNodeValue();
                        if(temp!=null) tempVeloStation.name=temp;
                        
                        lstNmElmntLst = fstElmnt.getElementsByTagName("address");
                        Element lstNmElmnt2 = (Element) lstNmElmntLst.item(0);
                        lstNm = lstNmElmnt2.getChildNodes();
                        temp = lstNm.item(0).getNodeValue();
                        if(temp!=null) tempVeloStation.adress=temp;
                        
                        lstNmElmntLst = fstElmnt.getElementsByTagName("state");
                        Element lstNmElmnt3 = (Element) lstNmElmntLst.item(0);
                        lstNm = lstNmElmnt3.getChildNodes();
                        temp = lstNm.item(0).getNodeValue();
                        if(temp!=null) tempVeloStation.state=temp;
                        
                        lstNmElmntLst = fstElmnt.getElementsByTagName("slotsavailable");
                        Element lstNmElmnt4 = (Element) lstNmElmntLst.item(0);
                        lstNm = lstNmElmnt4.getChildNodes();
                        temp = lstNm.item(0).getNodeValue();
                        if(temp!=null) tempVeloStation.slotsavailable=temp;
                        
                        lstNmElmntLst = fstElmnt.getElementsByTagName("bikesavailable");
                        Element lstNmElmnt5 = (Element) lstNmElmntLst.item(0);
                        lstNm = lstNmElmnt5.getChildNodes();
                        temp = lstNm.item(0).getNodeValue();
                        if(temp!=null) tempVeloStation.bikesavailable=temp;
                        
                        lstNmElmntLst = fstElmnt.getElementsByTagName("lastupdate");
                        Element lstNmElmnt6 = (Element) lstNmElmntLst.item(0);
                        lstNm = lstNmElmnt6.getChildNodes();
                        temp = lstNm.item(0).getNodeValue();
                        if(temp!=null) tempVeloStation.lastupdate=temp;
                        
                        lstNmElmntLst = fstElmnt.getElementsByTagName("latitude");
                        Element lstNmElmnt7 = (Element) lstNmElmntLst.item(0);
                        lstNm = lstNmElmnt7.getChildNodes();
                        temp = lstNm.item(0).getNodeValue();
                        if(temp!=null) tempVeloStation.latitude=temp;
                        
                        lstNmElmntLst = fstElmnt.getElementsByTagName("longitude");
                        Element lstNmElmnt8 = (Element) lstNmElmntLst.item(0);
                        lstNm = lstNmElmnt8.getChildNodes();
                        temp = lstNm.item(0).getNodeValue();
                        if(temp!=null) tempVeloStation.longitude=temp;
                        
                        
                        listVeloStation[s]=tempVeloStation;
                        
                    }
                }
        }
        catch (Exception e){e.printStackTrace();}
	}

   
//	##############################################################################################################################
	//##																															##
	//##											STATIONS DE METRO 																##
	//##																															##
	//##############################################################################################################################
	
	
	private static final String PARKRELAY_OUVERT="0";
	private static final String PARKRELAY_FERME="1";
	private static final String PARKRELAY_COMPLET="2";
	private static final String PARKRELAY_INDISPONIBLE="3";
	/**
	 * Built by getListStation in the order of listMetroStationsNames, so index i of both arrays
	 * refers to the same station.
	 */
	MetroStation[] listMetroStations;
	/**
	 * Fifteen pairs of display name and station id; their order fixes the index used by
	 * getIndiceStation, by getListStation and by the positional writes in fillMetroStatus.
	 */
	private static final Couple[] listMetroStationsNames = {new Couple("Anatole France",  "ANF"),
	       new Couple("Le Blosne", "BLO"),
	       new Couple("Charles de Gaulle", "CDG"),
	       new Couple("Gares", "GAR"),
	       new Couple("Clémenceau", "GCL"),
	       new Couple("Henri Fréville",  "HFR"),
	       new Couple("Italie", "ITA"),
	       new Couple("Jacques Cartier",  "JCA"),
	       new Couple("J.F. Kennedy", "JFK"),
	       new Couple("Pontchaillou",  "PON"),
	       new Couple("La Poterie", "POT"),
	       new Couple("République", "REP"),
	       new Couple("Sainte Anne",  "STA"),
	       new Couple("Triangle", "TRI"),
		   new Couple("Villejean Université", "VU")};
	
	
	
	

	/**
	 * Listener for the exit animation of quitForm; only the end callback acts.
	 */
	private final class DisplayNextView implements Animation.AnimationListener 
	 {
         public void onAnimationStart(Animation animation) {}
         public void onAnimationEnd(Animation animation) 
         {
        	 // Posting defers finishing until the animation callback has returned, running it as a
        	 // later message on the view's queue.
        	 viewgroup.post(new SwapViews());
         }
         public void onAnimationRepeat(Animation animation) {}
     }
	 
	 /**
	  * Ends the screen: RESULT_OK reaches the activity that started this one through its
	  * onActivityResult.
	  */
	 private final class SwapViews implements Runnable
      {
         public SwapViews() {}
         public void run() 
         {
       	  	InfotrafficForm.this.setResult(RESULT_OK);
		 	finish();

         }
     }
	
	// Calcul l'indice d'une station dans la liste fixée au format de la réponse de Keolis
	int getIndiceStation(String _id)
	{
		// Linear search returning the first index whose id matches _id exactly; an id absent from
		// the table also yields 0, the index of Anatole France. Example: REP returns 11, and an
		// unknown code returns 0.
		int indice = 0;
		int taille = listMetroStationsNames.length;
		for(int i=0; i<taille;i++)
		{
			if(listMetroStationsNames[i].id.contentEquals(_id))
			{
				indice=i;
				return indice;
			}
		}
		return indice;
	}
	
	// Calcule l'indice dans la liste des équipements
	int getIndiceEquipment(String _id)
	{
		// If the id is not found, the method returns -1, and the status for that id is skipped.
		int indice = -1;
		// Linear scan, so fillEquipmentStatus makes up to list size times response size
		// comparisons; the first entry with a matching id wins if ids repeat.
		int taille = listEquipments.size();
		for(int i=0;i<taille;i++)
		{
			if(listEquipments.get(i).id.contentEquals(_id))
			{
				indice=i;
				return indice;
			}
		}

		return indice;
	}
	
	// Structure pour la liste des équipements
	class Equipment
	{
		/**
		 * Fields hold raw text from the responses and stay empty until set; state stays empty for
		 * equipment that has no entry in the status response.
		 */
		String id="";
		String station="";
		String type="";
		String platform="";
		String state="";
	}
	// Liste des équipements
	ArrayList<Equipment> listEquipments;
	
	// Création de la liste des stations de métro
	void getListStation()
	{
		// Rebuilt on every call, so statuses and counters from an earlier call are discarded and
		// fillEquipments counts into fresh MetroStation objects.
		listMetroStations = new MetroStation[listMetroStationsNames.length];
		
		// Création de la liste avec seulement les noms/ids/statut de stations
		int taille = listMetroStations.length;
		for(int i=0;i<taille;i++)
		{
			listMetroStations[i]=new MetroStation();
			listMetroStations[i].id=listMetroStationsNames[i].id;
			listMetroStations[i].name=listMetroStationsNames[i].nom;
		}
		// Order matters: fillMetroStatus and fillEquipments write into listMetroStations, which
		// must already hold its fifteen objects, and fillEquipmentStatus looks up ids that
		// fillEquipments stored. One call makes three requests in sequence on the calling thread.
		fillMetroStatus();
		fillEquipments();
		fillEquipmentStatus();
		
	}
	
	// Remplit les status des stations de métro
	void fillMetroStatus()
	{
		// Same request that getUrlForMetroStationStatus returns, built inline here.
		String _url="http://data.keolis-rennes.com/xml/?version=2.0&key=YOUR_API_KEY&cmd=getmetrostationsstatus";
		InputStream _is=getHttpAnswer(_url);
		Document document = null;
        DocumentBuilder constructeur = null;
        DocumentBuilderFactory fabrique = DocumentBuilderFactory.newInstance();
        try { fabrique.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true); }
        catch (ParserConfigurationException e) {e.printStackTrace();}
        try {
                constructeur = fabrique.newDocumentBuilder();
        }
        catch (ParserConfigurationException e) {e.printStackTrace();}
        try {
                document = constructeur.parse(_is);
        }
        catch (SAXException e) {e.printStackTrace();} catch (IOException e) {e.printStackTrace();}
        catch (IllegalArgumentException e) {e.printStackTrace();}
        try
        {
                // Statuses are matched by position, not by id: the s-th station element is written
                // to listMetroStations[s]. More than fifteen station elements throw
                // ArrayIndexOutOfBoundsException at index 15, caught below, which ends the loop
                // with the first fifteen filled.
                document.getDocumentElement().normalize();
                NodeList nodeLst = document.getElementsByTagName("station");
                int lenght = nodeLst.getLength();
                for (int s = 0; s < lenght; s++) 
                {
                    Node fstNode = nodeLst.item(s);
                    if (fstNode.getNodeType() == Node.ELEMENT_NODE) 
                    {
                        Element fstElmnt = (Element) fstNode;
                        NodeList lstNmElmntLst = fstElmnt.getElementsByTagName("status");
                        Element lstNmElmnt = (Element) lstNmElmntLst.item(0);
                        NodeList lstNm = lstNmElmnt.getChildNodes();
                        String temp;
                        temp = lstNm.item(0).getNodeValue();
                        if(temp!=null) listMetroStations[s].status=temp;
                        
                        
                        lstNmElmntLst = fstElmnt.getElementsByTagName("lastUpdate");
                        Element lstNmElmnt1 = (Element) lstNmElmntLst.item(0);
                        lstNm = lstNmElmnt1.getChildNodes();
                        temp = lstNm.item(0).getNodeValue();
                        if(temp!=null) listMetroStations[s].lastUpdate=temp;

                    }
                }
        }
        catch (Exception e){e.printStackTrace();}
	}
	
	// Remplit avec les équipements
    void fillEquipments()
    {
    	String _url = "http://data.keolis-rennes.com/xml/?version=2.0&key=YOUR_API_KEY&cmd=getequipments";
    	InputStream _is = getHttpAnswer(_url);
    	// A new list per call, so equipment from an earlier call is dropped even if this fetch
    	// fails.
    	listEquipments=new ArrayList<Equipment>();
    	Document document = null;
        DocumentBuilder constructeur = null;
        DocumentBuilderFactory fabrique = DocumentBuilderFactory.newInstance();
        try { fabrique.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true); }
        catch (ParserConfigurationException e) {e.printStackTrace();}
        try {
                constructeur = fabrique.newDocumentBuilder();
        }
        catch (ParserConfigurationException e) {e.printStackTrace();}
        try {
                document = constructeur.parse(_is);
        }
        catch (SAXException e) {e.printStackTrace();} catch (IOException e) {e.printStackTrace();}
        catch (IllegalArgumentException e) {e.printStackTrace();}
        try
        {
                document.getDocumentElement().normalize();
                NodeList nodeLst = document.getElementsByTagName("equipment");
                int lenght = nodeLst.getLength();
                for (int s = 0; s < lenght; s++) 
                {
                	String tempStation="";
                    Node fstNode = nodeLst.item(s);
                    if (fstNode.getNodeType() == Node.ELEMENT_NODE) 
                    {
                        Element fstElmnt = (Element) fstNode;
                        NodeList lstNmElmntLst = fstElmnt.getElementsByTagName("platform");
                        Element lstNmElmnt = (Element) lstNmElmntLst.item(0);
                        NodeList lstNm = lstNmElmnt.getChildNodes();
                        String tempPlat;
                        tempPlat = lstNm.item(0).getNodeValue();
                        
                        // Equipment whose platform is "0" is never added to listEquipments. Its id
                        // cannot be found later, so its status is skipped.
                        if(tempPlat.contentEquals("0")==false)
                        {
                        
	                        // Added before its fields are read; if a later lookup for this entry
	                        // throws, it stays in the list with its remaining fields empty and the
	                        // loop stops.
	                        listEquipments.add(new Equipment());
	                        // Index of the entry just added, used for every following write to it.
	                        int dernierEqu = listEquipments.size()-1;
	                        
	                        listEquipments.get(dernierEqu).platform=tempPlat;
	                        
	                        lstNmElmntLst = fstElmnt.getElementsByTagName("id");
	                        Element lstNmElmnt1 = (Element) lstNmElmntLst.item(0);
	                        lstNm = lstNmElmnt1.getChildNodes();
	                        String tempId;
	                        tempId = lstNm.item(0).getNodeValue();
	                        listEquipments.get(dernierEqu).id=tempId;
	
	                        lstNmElmntLst = fstElmnt.getElementsByTagName("station");
	                        Element lstNmElmnt2 = (Element) lstNmElmntLst.item(0);
	                        lstNm = lstNmElmnt2.getChildNodes();
	                        tempStation = lstNm.item(0).getNodeValue();
	                        // Unknown station codes map to index 0, so their lifts and escalators
	                        // are counted on the first station of the table.
	                        int tempIndice = getIndiceStation(tempStation);
	                        listEquipments.get(dernierEqu).station=tempStation;
	                        
	                        lstNmElmntLst = fstElmnt.getElementsByTagName("type");
	                        Element lstNmElmnt3 = (Element) lstNmElmntLst.item(0);
	                        lstNm = lstNmElmnt3.getChildNodes();
	                        String tempType;
	                        tempType = lstNm.item(0).getNodeValue();
	
	                        listEquipments.get(dernierEqu).type=tempType;
	                        
	                        // Counting rule: type ASCENSEUR or ESCALATOR, then platform 1 goes to
	                        // the pl1 counter and any other non-zero platform to pl2. Example:
	                        // ESCALATOR on platform 2 at station GAR increments
	                        // listMetroStations[3].nb_escalators_pl2. Other types are stored in
	                        // the list but counted nowhere.
	                        if(tempType.contentEquals("ASCENSEUR"))
	                        {
	                        	if(tempPlat.contentEquals("1"))
	                        	{
	                        		listMetroStations[tempIndice].nb_ascenseurs_pl1++;
	                        	}
	                        	else 
	                        	{
	                        		listMetroStations[tempIndice].nb_ascenseurs_pl2++;
	                        	}
	                        }
	                        else if(tempType.contentEquals("ESCALATOR"))
	                        {
	                        	if(tempPlat.contentEquals("1"))
	                        	{
	                        		listMetroStations[tempIndice].nb_escalators_pl1++;
	                        	}
	                        	else 
	                        	{
	                        		listMetroStations[tempIndice].nb_escalators_pl2++;
	                        	}
	                        }
                        }
                    }
                }
        }
        catch (Exception e){e.printStackTrace();}
		
    }

    // Remplit avec les status des équipements
    void fillEquipmentStatus()
    {
    	String _url = "http://data.keolis-rennes.com/xml/?version=2.0&key=YOUR_API_KEY&cmd=getequipmentsstatus";
    	InputStream _is = getHttpAnswer(_url);
    	Document document = null;
        DocumentBuilder constructeur = null;
        DocumentBuilderFactory fabrique = DocumentBuilderFactory.newInstance();
        try { fabrique.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true); }
        catch (ParserConfigurationException e) {e.printStackTrace();}
        try {
                constructeur = fabrique.newDocumentBuilder();
        }
        catch (ParserConfigurationException e) {e.printStackTrace();}
        try {
                document = constructeur.parse(_is);
        }
        catch (SAXException e) {e.printStackTrace();} catch (IOException e) {e.printStackTrace();}
        catch (IllegalArgumentException e) {e.printStackTrace();}
        try
        {
                document.getDocumentElement().normalize();
                // Status entries use the same equipment tag as the equipment list, but only their
                // id and state are read.
                NodeList nodeLst = document.getElementsByTagName("equipment");
                int lenght = nodeLst.getLength();
                for (int s = 0; s < lenght; s++) 
                {
                    Node fstNode = nodeLst.item(s);
                    if (fstNode.getNodeType() == Node.ELEMENT_NODE) 
                    {
                        Element fstElmnt = (Element) fstNode;
                        NodeList lstNmElmntLst = fstElmnt.getElementsByTagName("id");
                        Element lstNmElmnt = (Element) lstNmElmntLst.item(0);
                        NodeList lstNm = lstNmElmnt.getChildNodes();
                        String tempId;
                        tempId = lstNm.item(0).getNodeValue();
                        
                        // The lookup relies on fillEquipments having run first. A status whose id
                        // is not in listEquipments, such as a platform 0 equipment, is skipped.
                        int tempIndice = getIndiceEquipment(tempId);
                        if (tempIndice < 0) continue;
	                    listEquipments.get(tempIndice).id=tempId;
                        
                        lstNmElmntLst = fstElmnt.getElementsByTagName("state");
                        Element lstNmElmnt1 = (Element) lstNmElmntLst.item(0);
                        lstNm = lstNmElmnt1.getChildNodes();
                        String tempState;
                        tempState = lstNm.item(0).getNodeValue();
                        
                        // If the response lists one id twice, the later state overwrites the
                        // earlier one.
                        listEquipments.get(tempIndice).state=tempState;
                    }
                }
        }
        catch (Exception e){e.printStackTrace();}
		
    }
    
    /**
     * Returns the URL only; no request is made here.
     */
    String getUrlForMetroStationStatus()
    {
    	String url="";
    	url="http://data.keolis-rennes.com/xml/?version=2.0&key=YOUR_API_KEY&cmd=getmetrostationsstatus";
    	return url;
    }
    
    // Gere les P+R
    
	Relaypark[] listRelayparks;
    String getUrlForRelaypark()
    {
    	String url="";
    	url="http://data.keolis-rennes.com/xml/?version=2.0&key=YOUR_API_KEY&cmd=getrelayparks";
    	return url;
    }
    
    
    /**
     * Same fetch, parse and failure handling as getListVeloStation, producing one Relaypark per
     * relaypark element with its name, latitude, longitude, carparkavailable, carparkcapacity,
     * lastupdate and state texts.
     */
    void getListRelaypark(String _url)
    {
		Relaypark tmpRelaypark = new Relaypark();
    	InputStream _is = getHttpAnswer(_url);
    	Document document = null;
        DocumentBuilder constructeur = null;
        DocumentBuilderFactory fabrique = DocumentBuilderFactory.newInstance();
        try { fabrique.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true); }
        catch (ParserConfigurationException e) {e.printStackTrace();}
        try 
        {
                constructeur = fabrique.newDocumentBuilder();
        }
        catch (ParserConfigurationException e) {e.printStackTrace();}
        try 
        {
                document = constructeur.parse(_is);
        }
        catch (SAXException e) {e.printStackTrace();} catch (IOException e) {e.printStackTrace();}
        catch (IllegalArgumentException e) {e.printStackTrace();}
        
        try
        {
                document.getDocumentElement().normalize();
                NodeList nodeLst = document.getElementsByTagName("relaypark");
                int lenght = nodeLst.getLength();
                // Unlike listVeloStation there is no placeholder, so when the fetch or parse fails
                // the field keeps whatever it held before this call, null on the first call.
                listRelayparks=new Relaypark[lenght];
                for (int s = 0; s < lenght; s++) 
                {
                    Node fstNode = nodeLst.item(s);
                    if (fstNode.getNodeType() == Node.ELEMENT_NODE) 
                    {
                        Element fstElmnt = (Element) fstNode;
                        tmpRelaypark = new Relaypark();
                        NodeList lstNmElmntLst = fstElmnt.getElementsByTagName("name");
                        Element lstNmElmnt = (Element) lstNmElmntLst.item(0);
                        NodeList lstNm = lstNmElmnt.getChildNodes();
                        String temp;
                        temp = lstNm.item(0).getNodeValue();
                        if(temp!=null) tmpRelaypark.name=temp;
                        
                        
                        lstNmElmntLst = fstElmnt.getElementsByTagName("latitude");
                        Element lstNmElmnt1 = (Element) lstNmElmntLst.item(0);
                        lstNm = lstNmElmnt1.getChildNodes();
                        temp = lstNm.item(0).getNodeValue();
                        if(temp!=null) tmpRelaypark.latitude=temp;

                        
                        lstNmElmntLst = fstElmnt.getElementsByTagName("longitude");
                        Element lstNmElmnt2 = (Element) lstNmElmntLst.item(0);
                        lstNm = lstNmElmnt2.getChildNodes();
                        temp = lstNm.item(0).getNodeValue();
                        if(temp!=null) tmpRelaypark.longitude=temp;
                        
                        
                        lstNmElmntLst = fstElmnt.getElementsByTagName("carparkavailable");
                        Element lstNmElmnt3 = (Element) lstNmElmntLst.item(0);
                        lstNm = lstNmElmnt3.getChildNodes();
                        temp = lstNm.item(0).getNodeValue();
                        if(temp!=null) tmpRelaypark.carparkavailable=temp;
                        
                        lstNmElmntLst = fstElmnt.getElementsByTagName("carparkcapacity");
                        Element lstNmElmnt4 = (Element) lstNmElmntLst.item(0);
                        lstNm = lstNmElmnt4.getChildNodes();
                        temp = lstNm.item(0).getNodeValue();
                        if(temp!=null) tmpRelaypark.carparkcapacity=temp;
                        
                        lstNmElmntLst = fstElmnt.getElementsByTagName("lastupdate");
                        Element lstNmElmnt5 = (Element) lstNmElmntLst.item(0);
                        lstNm = lstNmElmnt5.getChildNodes();
                        temp = lstNm.item(0).getNodeValue();
                        if(temp!=null) tmpRelaypark.lastupdate=temp;
                        
                        lstNmElmntLst = fstElmnt.getElementsByTagName("state");
                        Element lstNmElmnt6 = (Element) lstNmElmntLst.item(0);
                        lstNm = lstNmElmnt6.getChildNodes();
                        temp = lstNm.item(0).getNodeValue();
                        if(temp!=null) tmpRelaypark.state=temp;
                        
                        // Slot s matches the element's position in the response; slots after a
                        // failed field lookup stay null.
                        listRelayparks[s]=tmpRelaypark;
                        
                    }
                }
        }
        catch (Exception e){e.printStackTrace();}
    }
    
	/**
	 * Base query for the list of sales points, with no filtering parameters.
	 */
	private static final String url_pdv = "http://data.keolis-rennes.com/xml/?version=2.0&key=YOUR_API_KEY&cmd=getpos";
    /**
     * Ends with an open latitude parameter so getUrlForPointsDeVenteParProximity can append the
     * value directly.
     */
    private static final String url_pdv_god = "http://data.keolis-rennes.com/xml/?version=2.0&key=YOUR_API_KEY&cmd=getpos&param[zone]=city&param[mode]=proximity&param[latitude]=";
    
    
    
    /**
     * Returns the unfiltered sales-point URL; no request is made here.
     */
    String getUrlForPointsDeVente()
    {
    	String url="";
    	url=url_pdv;
    	return url;
    }
     
    String getUrlForPointsDeVenteParProximity(String _lat,String _long)
    {
    	// Latitude and longitude are concatenated after url_pdv_god, which ends with
    	// "param[latitude]=". For 48.11 and -1.68 this gives
    	// "...param[latitude]=48.11&param[longitude]=-1.68".
    	String url=url_pdv_god+_lat+"&param[longitude]="+_long;
    	
    	
    	return url;
    }
    
    
}
