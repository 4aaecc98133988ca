/*
 * Shows a menu for choosing how to travel by car, bike, bus or an eco page, and holds helpers that
 * fetch and parse XML from a remote transport data service. onCreate binds the views, attaches the
 * click handlers and starts the entry animations. Car and bike forms open only when a network is
 * active, and a RESULT_OK from the car, bike or bus form finishes this activity as well. The
 * parsing helpers fill the shared fields listVeloStation, listRelayparks, listMetroStations and
 * listEquipments. getListStation must build the metro array before fillEquipments and
 * fillEquipmentStatus, because both index into state made by earlier steps.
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

public class SedeplacerForm extends Activity {
	
	/**
	 * Set to this activity in onCreate.
	 */
	Context ctx;
	/**
	 * Built once in prepareViewVariables and shown again each time a car or bike form is requested
	 * with no network.
	 */
	AlertDialog alert;
	
	/**
	 * Relay-park states are String codes, the same type as the state text the relay-park parser
	 * copies from the XML.
	 */
	private final static String PARKRELAY_OUVERT = "0";
	private final static String PARKRELAY_FERME = "1";
	private final static String PARKRELAY_COMPLET = "2";
	private final static String PARKRELAY_INDISPONIBLE = "3";
	
	private final static String DIRECTION_KENEDY = "1";
	private final static String DIRECTION_POTERIE = "2";
	
	/**
	 * Distinct request codes, so onActivityResult can tell which child form has returned.
	 */
	private final static int ACTIVITY_VELO = 402;
	private final static int ACTIVITY_BUS = 403;
	private final static int ACTIVITY_VOITURE = 401;
	
	// vue racine, sur laquelle la transition de fin (SwapViews) est postée
	ViewGroup viewgroup;
	
	/**
	 * Filled by the network helpers below. Each one is null until its helper runs. A failed fetch
	 * leaves the field at whatever the helper assigned before parsing.
	 */
	MetroStation[] listMetroStations;
	Relaypark[] listRelayparks;
	VeloStation[] listVeloStation;
	ArrayList<Equipment> listEquipments;

	/**
	 * Some names contain spaces, apostrophes or accents. getHttpAnswer percent-escapes spaces, é,
	 * è and apostrophes before it opens a connection.
	 */
	private static final String[] listDistricts = {
		"Sud-Gare",
		"Francisco Ferrer-Vern-Poterie",
		"Jeanne d'Arc-Longs Champs-Atalante",
		"Bréquigny",
		"Le Blosne",
		"Villejean-Beauregard",
		"St Martin",
		"Maurepas - Patton",
		"Bourg l'Evêque-La Touche-Moulin du Comte",
		"Thabor - St Hélier",
		"Cleunay-Arsenal-Redon",
		"Centre-Ville"
	};

	/**
	 * Pairs of display name and short id. getIndiceStation matches the id against the station text
	 * of equipment records, and getListStation gives listMetroStations the same order as this
	 * table.
	 */
	private static final Couple[] listMetroStationsNames = { 
		new Couple("Anatole France", "ANF"),
		new Couple("Le Blosne", "BLO"),
		new Couple("Charles de Gaulle", "CDG"),
		new Couple("Gares", "GAR"),
		new Couple("Clémenceau", "GCL"),
		new Couple("Henri Fréville", "HFR"),
		new Couple("Italie", "ITA"),
		new Couple("Jacques Cartier", "JCA"),
		new Couple("J.F. Kennedy", "JFK"),
		new Couple("Pontchaillou", "PON"),
		new Couple("La Poterie", "POT"),
		new Couple("République", "REP"),
		new Couple("Sainte Anne", "STA"),
		new Couple("Triangle", "TRI"),
		new Couple("Villejean Université", "VU")
	};
	
	
	/**
	 * The order of the calls matters: prepareViewVariables must bind the view fields before
	 * setActionButtons and displayMainMenuOnStart dereference them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ctx = this;
		setContentView(R.layout.se_deplacer_main);
		prepareViewVariables();
		setActionButtons();
		displayMainMenuOnStart();
	}
	
	ImageButton button_back;
	TextView button_voiture;
	TextView button_velo;
	TextView button_bus;
	ImageButton button_eco1;
	ImageButton button_eco2;
	ImageView logo_metro;
	ImageView logo_velo;
	ImageView logo_voiture;
	
	/**
	 * Looks up every view field and builds the offline dialog. A missing id in the layout makes
	 * findViewById return null, and the later setOnClickListener calls then throw.
	 */
	void prepareViewVariables(){
		
		viewgroup = (ViewGroup) findViewById(R.id.sd_grv_global);
		
		button_voiture = (TextView)findViewById(R.id.sd_bt_voiture);
		button_velo = (TextView)findViewById(R.id.sd_bt_velo);
		button_bus = (TextView)findViewById(R.id.sd_bt_bus);
		logo_metro = (ImageView)findViewById(R.id.ImageView01);
		logo_velo = (ImageView)findViewById(R.id.ImageView02);
		logo_voiture = (ImageView)findViewById(R.id.ImageView03);
		button_eco1 = (ImageButton)findViewById(R.id.ImageView04);
		button_eco2 = (ImageButton)findViewById(R.id.ImageView05);
		
		button_back = (ImageButton)findViewById(R.id.sd_bt_back);
		button_back.setBackgroundColor(Color.TRANSPARENT);
		
		// setCancelable(false) means the back key does not close the dialog. Its Ok listener is
		// empty, so clicking Ok only dismisses the dialog, which is AlertDialog's default
		// behaviour.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Connexion Internet indisponible")
		       .setCancelable(false)
		       .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {}});
		alert = builder.create();
	}
	
	/**
	 * Both eco buttons lead to the same page. The back button ends this activity without setting a
	 * result.
	 */
	void setActionButtons(){
		button_voiture.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openVoitureForm();
			}
		});
		button_velo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openVeloForm();
			}
		});
		button_bus.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openBusForm();
			}
		});
		
		button_eco1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openEcoPostitForm();
			}
		});
		
		button_eco2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openEcoPostitForm();
			}
		});
		
		button_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				quitForm();
			}
		});
	}
	
	public void quitForm(){
		finish();
	}
	
	private void openVoitureForm() {
		// Car and bike forms depend on network data, so they are guarded by isOnline. The bus form
		// is opened without this check.
		if(isOnline() == false){
			alert.show();
		}
		else{
			Intent i = new Intent(this, VoitureForm.class);
			startActivityForResult(i, ACTIVITY_VOITURE);
		}
	}
	
	private void openVeloForm() {
		if(isOnline() == false){
			alert.show();
		}
		else{
			Intent i = new Intent(this, VeloAroundMeForm.class);
			startActivityForResult(i, ACTIVITY_VELO);
		}
	}
	
	private void openBusForm() {
		Intent i = new Intent(this, BusForm.class);
		startActivityForResult(i, ACTIVITY_BUS);
	}
	
	/**
	 * A child that returns RESULT_OK closes this menu too, so the user goes back past it. Any
	 * other result code, including a cancel, leaves the menu shown.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode,intent);
		switch (requestCode) {
		case ACTIVITY_VOITURE:
			if(resultCode == RESULT_OK){
				quitForm();
			}
			break;
		case ACTIVITY_VELO:
			if(resultCode == RESULT_OK){
				quitForm();
			}
			break;
		case ACTIVITY_BUS:
			if(resultCode == RESULT_OK){
				quitForm();
			}
			break;
		
		default:
			break;
		}
	}	
	
	/**
	 * Returns a stream over the response body, or null when the URL is malformed or the connection
	 * or read fails. The failure is only printed. Callers pass the result straight to
	 * DocumentBuilder.parse, which rejects null with IllegalArgumentException.
	 */
	InputStream getHttpAnswer(String _url){
		String url = _url;
		// Escapes a few characters in place. For example, "Le Blosne" becomes "Le%20Blosne" and
		// "Jeanne d'Arc" becomes "Jeanne%20d%27Arc". Other characters are passed through
		// unchanged.
		url = url.replace(" ",  "%20");
		url = url.replace("é", "%E9");
		url = url.replace("è", "%E8");
		url = url.replace("'", "%27");
		InputStream inputStream = null;
		URLConnection urlConx = null;
		try {
			urlConx = new URL(url).openConnection();
		} catch (Exception e) {
			e.printStackTrace();
		}   	
		if (urlConx !=null) {
			try {
				inputStream = urlConx.getInputStream();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return inputStream;
	}
	
	// refuse les DOCTYPE pour éviter la résolution d'entités externes
	private static void secureFactory(DocumentBuilderFactory fabrique) {
		try {
			fabrique.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e) {
			// Reached only when the parser does not support the feature. The fallback stops entity
			// references from being expanded into the tree, but a DOCTYPE is still accepted.
			fabrique.setExpandEntityReferences(false);
		}
	}
	
	/**
	 * The district name is appended as given. Escaping happens later, inside getHttpAnswer.
	 */
	String getUrlFromDistrictSelection(String _district_name) {
		String url = "http://data.keolis-rennes.com/xml/?version=2.0&key="
				+ "YOUR_API_KEY"
				+ "&cmd=getbikestations"
				+ "&param[station]=district"
				+ "&param[value]=" + _district_name;
		return ( url );
	}
	
	/**
	 * Latitude and longitude are passed as strings and appended verbatim, so the caller controls
	 * their format.
	 */
	String getUrlFromPositionSelection( String _lat, String _long ) {
		String url = "http://data.keolis-rennes.com/xml/?version=2.0&key="
				+ "YOUR_API_KEY"
				+ "&cmd=getbikestations"
				+ "&param[station]=proximity"
				+ "&param[mode]=coord"
				+ "&param[lat]=" + _lat
				+ "&param[long]=" + _long;
		return ( url );
	}
	
	String getUrlFromStationIdSelection( String _station_nb ) {
		String url = "http://data.keolis-rennes.com/xml/?version=2.0&key="
					+ "YOUR_API_KEY"
					+ "&cmd=getbikestations"
					+ "&param[station]=number"
					+ "&param[mode]=id"
					+ "&param[value]=" + _station_nb;
		return ( url );
	}
	
	/**
	 * Replaces listVeloStation with one entry per station element of the response. Each field of a
	 * station takes the first text child of the first matching tag.
	 */
	void getListVeloStation(String _url) {
		listVeloStation = new VeloStation[1];
		
		InputStream inputStream = getHttpAnswer(_url);
		
		Document document = null;
		DocumentBuilder constructeur = null;
		DocumentBuilderFactory fabrique = DocumentBuilderFactory.newInstance();
		secureFactory(fabrique);
		try {
			constructeur = fabrique.newDocumentBuilder();
		}
		catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
		try {
			document = constructeur.parse(inputStream);
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		try {
			document.getDocumentElement().normalize();
			NodeList nodeLst = document.getElementsByTagName("station");
			int lenght = nodeLst.getLength();
			// Sized from the response. For example, three station elements give an array of three,
			// with slot s filled from element s.
			listVeloStation = new VeloStation[lenght];
			for (int s = 0; s < lenght; s++) {
				Node fstNode = nodeLst.item(s);
				if (fstNode.getNodeType() == Node.ELEMENT_NODE) {
					Element fstElmnt = (Element) fstNode;
					VeloStation tempVeloStation = new VeloStation();
					
					// If a tag is missing or empty, item(0) or its child is null and the call
					// throws. The outer catch then ends the loop, so the rest of the array stays
					// null.
					NodeList lstNmElmntLst = fstElmnt.getElementsByTagName("number");
					Element lstNmElmnt = (Element) lstNmElmntLst.item(0);
					NodeList lstNm = lstNmElmnt.getChildNodes();
					String temp = lstNm.item(0).getNodeValue();
					// A null text value leaves the field at the VeloStation default rather than
					// overwriting it.
					if(temp != null)
						tempVeloStation.number = temp;
					
					lstNmElmntLst = fstElmnt.getElementsByTagName("name");
					Element lstNmElmnt1 = (Element) lstNmElmntLst.item(0);
					lstNm = lstNmElmnt1.getChildNodes();
					temp = lstNm.item(0).getNodeValue();
					if(temp != null)
						tempVeloStation.name = temp;
					
					lstNmElmntLst = fstElmnt.getElementsByTagName("address");
					Element lstNmElmnt2 = (Element) lstNmElmntLst.item(0);
					lstNm = lstNmElmnt2.getChildNodes();
					temp = lstNm.item(0).getNodeValue();
					if(temp != null)
						tempVeloStation.adress = temp;
					
					lstNmElmntLst = fstElmnt.getElementsByTagName("state");
					Element lstNmElmnt3 = (Element) lstNmElmntLst.item(0);
					lstNm = lstNmElmnt3.getChildNodes();
					temp = lstNm.item(0).getNodeValue();
					if(temp != null)
						tempVeloStation.state = temp;
					
					lstNmElmntLst = fstElmnt.getElementsByTagName("slotsavailable");
					Element lstNmElmnt4 = (Element) lstNmElmntLst.item(0);
					lstNm = lstNmElmnt4.getChildNodes();
					temp = lstNm.item(0).getNodeValue();
					if(temp != null)
						tempVeloStation.slotsavailable = temp;
					
					lstNmElmntLst = fstElmnt.getElementsByTagName("bikesavailable");
					Element lstNmElmnt5 = (Element) lstNmElmntLst.item(0);
					lstNm = lstNmElmnt5.getChildNodes();
					temp = lstNm.item(0).getNodeValue();
					if(temp != null)
						tempVeloStation.bikesavailable = temp;
					
					lstNmElmntLst = fstElmnt.getElementsByTagName("lastupdate");
					Element lstNmElmnt6 = (Element) lstNmElmntLst.item(0);
					lstNm = lstNmElmnt6.getChildNodes();
					temp = lstNm.item(0).getNodeValue();
					if(temp != null)
						tempVeloStation.lastupdate = temp;

					lstNmElmntLst = fstElmnt.getElementsByTagName("latitude");
					Element lstNmElmnt7 = (Element) lstNmElmntLst.item(0);
					lstNm = lstNmElmnt7.getChildNodes();
					temp = lstNm.item(0).getNodeValue();
					if(temp != null)
						tempVeloStation.latitude = temp;
				
					lstNmElmntLst = fstElmnt.getElementsByTagName("longitude");
					Element lstNmElmnt8 = (Element) lstNmElmntLst.item(0);
					lstNm = lstNmElmnt8.getChildNodes();
					temp = lstNm.item(0).getNodeValue();
					if(temp != null)
						tempVeloStation.longitude = temp;
						
					listVeloStation[s] = tempVeloStation;
				}
			}
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	String getUrlForMetroStationStatus() {
		return "http://data.keolis-rennes.com/xml/?version=2.0&key=YOUR_API_KEY&cmd=getmetrostationsstatus";
	}
	
	/**
	 * Linear scan by short id. An unknown id returns 0, so its counts are added to the first
	 * station, "ANF", and never to an error slot.
	 */
	int getIndiceStation(String _id) {
		int taille = listMetroStationsNames.length;
		for(int i = 0 ; i < taille ; i++) {
			if(listMetroStationsNames[i].id.contentEquals(_id))
				return i;
		}
		return 0;
	}
	
	/**
	 * Returns -1 when the id is absent. listEquipments must already have been built by
	 * fillEquipments, or the size call throws.
	 */
	int getIndiceEquipment(String _id) {
		int taille = listEquipments.size();
		for(int i = 0 ; i < taille ; i++) {
			if(listEquipments.get(i).id.contentEquals(_id))
				return i;
		}
		return -1;
	}
	
	/**
	 * The slots match the entries of listMetroStationsNames one to one, so index i here equals the
	 * index getIndiceStation returns.
	 */
	void getListStation() {
		listMetroStations = new MetroStation[listMetroStationsNames.length];
		int taille = listMetroStations.length;
		for( int i = 0 ; i < taille ; i++) {
			listMetroStations[i] = new MetroStation();
			listMetroStations[i].id = listMetroStationsNames[i].id;
			listMetroStations[i].name = listMetroStationsNames[i].nom;
		}
		
		// These three calls must stay in this order. fillEquipments increments counters on the
		// objects created above, and fillEquipmentStatus looks up ids in the list that
		// fillEquipments builds.
		fillMetroStatus();
		fillEquipments();
		fillEquipmentStatus();
	}
	
	/**
	 * Sets status and lastUpdate on existing MetroStation objects, so listMetroStations must have
	 * been allocated first.
	 */
	void fillMetroStatus() {
		String _url = getUrlForMetroStationStatus();
		
		InputStream _is = getHttpAnswer(_url);
		
		Document document = null;
		DocumentBuilder constructeur = null;
		DocumentBuilderFactory fabrique = DocumentBuilderFactory.newInstance();
		secureFactory(fabrique);
		try {
			constructeur = fabrique.newDocumentBuilder();
		}
		catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
		try {
			document = constructeur.parse(_is);
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		try {
			document.getDocumentElement().normalize();
			NodeList nodeLst = document.getElementsByTagName("station");
			int lenght = nodeLst.getLength();
			for (int s = 0; s < lenght; s++) {
				Node fstNode = nodeLst.item(s);
				if (fstNode.getNodeType() == Node.ELEMENT_NODE) {
					Element fstElmnt = (Element) fstNode;

					NodeList lstNmElmntLst = fstElmnt.getElementsByTagName("status");
					Element lstNmElmnt = (Element) lstNmElmntLst.item(0);
					NodeList lstNm = lstNmElmnt.getChildNodes();
					String temp = lstNm.item(0).getNodeValue();
					// The values of each station element go to slot s, its position in the
					// response, and not to the slot of its id. If there are more elements than
					// slots, the index throws and the outer catch ends the loop.
					if(temp != null)
						listMetroStations[s].status = temp;
					
					lstNmElmntLst = fstElmnt.getElementsByTagName("lastUpdate");
					Element lstNmElmnt1 = (Element) lstNmElmntLst.item(0);
					lstNm = lstNmElmnt1.getChildNodes();
					temp = lstNm.item(0).getNodeValue();
					if(temp != null)
						listMetroStations[s].lastUpdate = temp;
				}
			}
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Fields start as empty strings, so a field the parsers never set reads as "" rather than
	 * null.
	 */
	class Equipment {
		String id = "";
		String station = "";
		String type = "";
		String platform = "";
		String state = "";
	}
	
	/**
	 * Rebuilds listEquipments from scratch and, as it goes, counts lifts and escalators per
	 * platform on the matching MetroStation.
	 */
	void fillEquipments() {
		String _url = "http://data.keolis-rennes.com/xml/?version=2.0&key=YOUR_API_KEY&cmd=getequipments";
		
		InputStream _is = getHttpAnswer(_url);
		
		listEquipments = new ArrayList<Equipment>();
		
		Document document = null;
		DocumentBuilder constructeur = null;
		DocumentBuilderFactory fabrique = DocumentBuilderFactory.newInstance();
		secureFactory(fabrique);
		try {
			constructeur = fabrique.newDocumentBuilder();
		}
		catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
		try {
			document = constructeur.parse(_is);
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		try {
			document.getDocumentElement().normalize();
			NodeList nodeLst = document.getElementsByTagName("equipment");
			int lenght = nodeLst.getLength();
			for (int s = 0; s < lenght; s++) {
				String tempStation = "";
				Node fstNode = nodeLst.item(s);
				if (fstNode.getNodeType() == Node.ELEMENT_NODE) {
					Element fstElmnt = (Element) fstNode;
					
					NodeList lstNmElmntLst = fstElmnt.getElementsByTagName("platform");
					Element lstNmElmnt = (Element) lstNmElmntLst.item(0);
					NodeList lstNm = lstNmElmnt.getChildNodes();
					String  tempPlat = lstNm.item(0).getNodeValue();

					// Platform "0" entries are never added to the list. fillEquipmentStatus
					// therefore finds no index for them and skips them.
					if(tempPlat.contentEquals("0")){
						// ne rien faire : les équipements de platform "0" sont ignorés
					}
					else{
						// The entry is added before its other fields are read. If a later tag is
						// missing, the caught exception leaves this partly filled entry at the end
						// of the list and stops parsing.
						listEquipments.add(new Equipment());
						int dernierEqu = listEquipments.size() - 1;

						listEquipments.get(dernierEqu).platform = tempPlat;
						
						lstNmElmntLst = fstElmnt.getElementsByTagName("id");
						Element lstNmElmnt1 = (Element) lstNmElmntLst.item(0);
						lstNm = lstNmElmnt1.getChildNodes();
						String tempId = lstNm.item(0).getNodeValue();
						listEquipments.get(dernierEqu).id = tempId;
						
						lstNmElmntLst = fstElmnt.getElementsByTagName("station");
						Element lstNmElmnt2 = (Element) lstNmElmntLst.item(0);
						lstNm = lstNmElmnt2.getChildNodes();
						tempStation = lstNm.item(0).getNodeValue();
						// Resolves the station's slot for the counters below. For example, an
						// ASCENSEUR at "GAR" on platform "2" gives index 3 and increments
						// listMetroStations[3].nb_ascenseurs_pl2.
						int tempIndice = getIndiceStation(tempStation);
						listEquipments.get(dernierEqu).station = tempStation;
	
						lstNmElmntLst = fstElmnt.getElementsByTagName("type");
						Element lstNmElmnt3 = (Element) lstNmElmntLst.item(0);
						lstNm = lstNmElmnt3.getChildNodes();
						String tempType = lstNm.item(0).getNodeValue();
						listEquipments.get(dernierEqu).type = tempType;
	
						// Only platform "1" counts as the first platform. Every other non-zero
						// platform value is added to the pl2 counters. Types other than the two
						// named here are stored but not counted.
						if(tempType.contentEquals("ASCENSEUR")) {
							if(tempPlat.contentEquals("1")){
								listMetroStations[tempIndice].nb_ascenseurs_pl1++;
							}
							else{
								listMetroStations[tempIndice].nb_ascenseurs_pl2++;
							}
						}
						else {
							if(tempType.contentEquals("ESCALATOR")) {
								if(tempPlat.contentEquals("1")){
									listMetroStations[tempIndice].nb_escalators_pl1++;
								}
								else{
									listMetroStations[tempIndice].nb_escalators_pl2++;
								}
							}
						}
					}
				}
			}
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Copies the state of each equipment from the status feed onto the entries that fillEquipments
	 * created, matching them by id.
	 */
	void fillEquipmentStatus() {
		String _url = "http://data.keolis-rennes.com/xml/?version=2.0&key=YOUR_API_KEY&cmd=getequipmentsstatus";
		
		InputStream _is = getHttpAnswer(_url);
		
		Document document = null;
		DocumentBuilder constructeur = null;
		DocumentBuilderFactory fabrique = DocumentBuilderFactory.newInstance();
		secureFactory(fabrique);
		try {
			constructeur = fabrique.newDocumentBuilder();
		}
		catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
		try {
			document = constructeur.parse(_is);
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		try {
			document.getDocumentElement().normalize();
			NodeList nodeLst = document.getElementsByTagName("equipment");
			int lenght = nodeLst.getLength();
			for (int s = 0; s < lenght; s++) {

				Node fstNode = nodeLst.item(s);

				if (fstNode.getNodeType() == Node.ELEMENT_NODE) {
					Element fstElmnt = (Element) fstNode;

					NodeList lstNmElmntLst = fstElmnt.getElementsByTagName("id");
					Element lstNmElmnt = (Element) lstNmElmntLst.item(0);
					NodeList lstNm = lstNmElmnt.getChildNodes();
					String tempId = lstNm.item(0).getNodeValue();
					// An id absent from listEquipments, such as a platform 0 equipment, is
					// skipped.
					int tempIndice = getIndiceEquipment(tempId);
					if (tempIndice < 0) continue;
					// Writes back the id that was just matched, so the stored value does not
					// change.
					listEquipments.get(tempIndice).id = tempId;
					
					lstNmElmntLst = fstElmnt.getElementsByTagName("state");
					Element lstNmElmnt1 = (Element) lstNmElmntLst.item(0);
					lstNm = lstNmElmnt1.getChildNodes();
					String tempState = lstNm.item(0).getNodeValue();
					listEquipments.get(tempIndice).state = tempState;
				}
			}
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	String getUrlForRelaypark() {
		return "http://data.keolis-rennes.com/xml/?version=2.0&key=YOUR_API_KEY&cmd=getrelayparks";
	}
	
	/**
	 * Builds listRelayparks with one slot per relaypark element, reading each field from the first
	 * text child of its tag.
	 */
	void getListRelaypark(String _url) {
		Relaypark tempRelaypark = new Relaypark();
				
		InputStream inputStream = getHttpAnswer(_url);
		
		Document document = null;
		DocumentBuilder constructeur = null;
		DocumentBuilderFactory fabrique = DocumentBuilderFactory.newInstance();
		secureFactory(fabrique);
		try {
			constructeur = fabrique.newDocumentBuilder();
		}
		catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
		try {
			document = constructeur.parse(inputStream);
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		try {
			document.getDocumentElement().normalize();
			NodeList nodeLst = document.getElementsByTagName("relaypark");
			int lenght = nodeLst.getLength();
			// Allocated only after a successful parse. On a failed fetch, listRelayparks keeps its
			// previous value, which may be null.
			listRelayparks = new Relaypark[lenght];
			
			for (int s = 0; s < lenght; s++) {
				Node fstNode = nodeLst.item(s);
				if (fstNode.getNodeType() == Node.ELEMENT_NODE) {
					Element fstElmnt = (Element) fstNode;
					tempRelaypark = new Relaypark();
					
					NodeList lstNmElmntLst = fstElmnt.getElementsByTagName("name");
					Element lstNmElmnt = (Element) lstNmElmntLst.item(0);
					NodeList lstNm = lstNmElmnt.getChildNodes();
					String temp = lstNm.item(0).getNodeValue();
					if(temp != null)
						tempRelaypark.name = temp;
					
					lstNmElmntLst = fstElmnt.getElementsByTagName("latitude");
					Element lstNmElmnt1 = (Element) lstNmElmntLst.item(0);
					lstNm = lstNmElmnt1.getChildNodes();
					temp = lstNm.item(0).getNodeValue();
					if(temp != null)
						tempRelaypark.latitude = temp;					
					
					lstNmElmntLst = fstElmnt.getElementsByTagName("longitude");
					Element lstNmElmnt2 = (Element) lstNmElmntLst.item(0);
					lstNm = lstNmElmnt2.getChildNodes();
					temp = lstNm.item(0).getNodeValue();
					if(temp != null)
						tempRelaypark.longitude = temp;
					
					lstNmElmntLst = fstElmnt.getElementsByTagName("carparkavailable");
					Element lstNmElmnt3 = (Element) lstNmElmntLst.item(0);
					lstNm = lstNmElmnt3.getChildNodes();
					temp = lstNm.item(0).getNodeValue();
					if(temp != null)
						tempRelaypark.carparkavailable = temp;
					
					lstNmElmntLst = fstElmnt.getElementsByTagName("carparkcapacity");
					Element lstNmElmnt4 = (Element) lstNmElmntLst.item(0);
					lstNm = lstNmElmnt4.getChildNodes();
					temp = lstNm.item(0).getNodeValue();
					if(temp != null)
						tempRelaypark.carparkcapacity = temp;
					
					lstNmElmntLst = fstElmnt.getElementsByTagName("lastupdate");
					Element lstNmElmnt5 = (Element) lstNmElmntLst.item(0);
					lstNm = lstNmElmnt5.getChildNodes();
					temp = lstNm.item(0).getNodeValue();
					if(temp != null)
						tempRelaypark.lastupdate = temp;
					
					lstNmElmntLst = fstElmnt.getElementsByTagName("state");
					Element lstNmElmnt6 = (Element) lstNmElmntLst.item(0);
					lstNm = lstNmElmnt6.getChildNodes();
					temp = lstNm.item(0).getNodeValue();
					if(temp != null)
						tempRelaypark.state = temp;
					
					listRelayparks[s] = tempRelaypark;
				}
			}
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	String getUrlForPointsDeVente() {
		return "http://data.keolis-rennes.com/xml/?version=2.0&key=YOUR_API_KEY&cmd=getpos";
	}
	
	/**
	 * Latitude and longitude are appended unformatted after the base getpos command of
	 * getUrlForPointsDeVente.
	 */
	String getUrlForPointsDeVenteParProximity( String _lat, String _long ) {
		return "http://data.keolis-rennes.com/xml/?version=2.0&key=YOUR_API_KEY&cmd=getpos"
				+ "&param[zone]=city"
				+ "&param[mode]=proximity"
				+ "&param[latitude]=" + _lat
				+ "&param[longitude]=" + _long;
	}
	
	/**
	 * getActiveNetworkInfo returns null when no network is active. The resulting
	 * NullPointerException is swallowed, so the method returns false in that case.
	 */
	public boolean isOnline() {
	    boolean testIsOnline = false;
		try {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            testIsOnline = cm.getActiveNetworkInfo().isConnectedOrConnecting();
        } catch (NullPointerException e) {
  
        }
        return testIsOnline;
	    } 
	
	/**
	 * Started without a request code, so the eco page never triggers onActivityResult and cannot
	 * close this menu.
	 */
	private void openEcoPostitForm() {
		Intent i = new Intent(this, eco_postit_form.class);
		startActivity(i);
	}
	
	/**
	 * Marks this menu as done with RESULT_OK before finishing, so a parent that started it for a
	 * result receives OK.
	 */
	private final class SwapViews implements Runnable {
		public SwapViews() {}
		public void run() {
			setResult(RESULT_OK);
			finish();
		}
	}
	
	private final class DisplayNextView implements Animation.AnimationListener {
		public void onAnimationStart(Animation animation) {
		}
		
		/**
		 * Posting defers SwapViews until after the animation callback returns, and it runs on the
		 * UI thread through viewgroup's handler.
		 */
		public void onAnimationEnd(Animation animation) {
			viewgroup.post(new SwapViews());
		}
		
		public void onAnimationRepeat(Animation animation) {
		}
	}
	
	void displayMainMenuOnStart(){
		
		Animation animFromRight = AnimationUtils.loadAnimation(this, R.anim.anim_slide_from_right);
		Animation animFromLeft = AnimationUtils.loadAnimation(this, R.anim.anim_slide_from_left);
		
		// setAnimation only attaches the animation. It runs when each button is next drawn, which
		// happens as the layout first appears.
		button_bus.setAnimation(animFromRight);
		button_velo.setAnimation(animFromLeft);
		button_voiture.setAnimation(animFromRight);
		
		int[] mStartOffset = new int[]{1000, 1200, 1400};
		
		Animation animBut1 = AnimationUtils.loadAnimation(this, R.anim.anim_zoom_in_start);
		// (int)(Math.random()*2) is 0 or 1, so each offset is 1000 or 1200 ms. For example, a draw
		// of 0.7 gives 1.4, which truncates to index 1 and a delay of 1200.
		animBut1.setStartOffset(mStartOffset[(int) (Math.random()*2)]);
		Animation animBut2 = AnimationUtils.loadAnimation(this, R.anim.anim_zoom_in_start);
		animBut2.setStartOffset(mStartOffset[(int) (Math.random()*2)]);
		Animation animBut3 = AnimationUtils.loadAnimation(this, R.anim.anim_zoom_in_start);
		animBut3.setStartOffset(mStartOffset[(int) (Math.random()*2)]);
		// Each Animation instance is started on two views, one button and one logo. The views in
		// each pair therefore share the same random start offset and appear together.
		button_eco1.startAnimation(animBut1);
		button_eco2.startAnimation(animBut3);
		button_back.startAnimation(animBut2);
		logo_metro.startAnimation(animBut1);
		logo_velo.startAnimation(animBut3);
		logo_voiture.startAnimation(animBut2);
	}
	
}
