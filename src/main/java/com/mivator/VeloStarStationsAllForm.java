/*
 * Loads every bike station once, at creation, and marks each one on a map. The station list is
 * fetched over HTTP as XML. It is parsed into VeloStation objects kept in the static
 * listVeloStation, and each station becomes one OverlayItem in a single AllVeloItemizedOverlay. If
 * loading fails, a dialog that cannot be dismissed any other way closes the activity. A GPS
 * listener keeps moving the map to the user's position from onCreate until onDestroy. The station
 * views are held in static fields that are rebound on each creation.
 */
package com.mivator;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Affiche sur une carte google maps la position de l'ensemble des stations d'emprunt de vélos
 */
public class VeloStarStationsAllForm extends MapActivity {

	private static final int ID_DIALOG_SEARCHING = 702;


	private MapView mapView;
	private MapController mapController;
	private LocationManager locationManager;
	private GeoUpdateHandler geoUpdateHandler;

	// variables views
	public static ViewGroup velodispos_layout;
	/**
	 * Static so they can be reached without an instance of the activity. prepareViewVariables
	 * reassigns them on every onCreate, so they refer to the views of the most recently created
	 * instance.
	 */
	public static ViewGroup placesdispos_layout;
	public static TextView text_station1;
	public static TextView text_adresse1;
	public static TextView text_placesdispos1;
	public static TextView text_velosdispos1;
	public static int selectedItem = 0;
	
	/**
	 * Built in onCreate and shown only when the station list could not be loaded.
	 */
	AlertDialog alert;
	
	Drawable drawable;
	/**
	 * The map's own overlay list, so adding to it changes what the map draws.
	 */
	List<Overlay> mapOverlays ;
	// gère l'ensemble des overlay
	AllVeloItemizedOverlay itemizedOverlay;
	
	// liste des stations de vélo
	public static VeloStation[] listVeloStation ;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The network fetch and XML parse run here, before the map is configured. Location updates
		// are registered before the early return on failure, so the removeUpdates call in
		// onDestroy always has a registered listener to remove.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mapview1);
		prepareViewVariables();
		
		// Not cancelable, so the Ok button is the only way out of the dialog, and it ends the
		// activity.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Aucun résultat")
		       .setCancelable(false)
		       .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		        	   VeloStarStationsAllForm.this.finish();
		           }
		       });
		alert = builder.create();
		
		String url = getUrlForAllBikeStations();
		// True when the parse completes; false when any step of fetching or parsing throws.
		boolean chargee = getListVeloStation(url);

		mapView = (MapView) findViewById(R.id.mapview);
		mapView.setBuiltInZoomControls(true);
		mapController = mapView.getController();
        mapController.setZoom(13); 

		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// A minimum time and distance of 0 ask for every GPS fix, so the map keeps recentering on
		// the user as they move. The listener is removed in onDestroy.
		geoUpdateHandler = new GeoUpdateHandler();
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, geoUpdateHandler);

		// A list that could not be loaded has no station to show: the dialog says so and closes.
		if (!chargee) {
			alert.show();
			return;
		}

		// initialisation of overlays
		mapOverlays = mapView.getOverlays();
		// One marker drawable shared by every station item.
		drawable = this.getResources().getDrawable(R.drawable.statesbutton_velo);
		itemizedOverlay = new AllVeloItemizedOverlay(drawable,this);
		
		 // création des overlays
	    int taille = listVeloStation.length;
	    if (taille>0)
	    {
	    	for (int i=0;i<taille;i++)
	    	{
	    	    // GeoPoint takes integer microdegrees. A latitude text of "48.1173" becomes
	    	    // 48117300; the cast truncates any fraction left after scaling.
	    	    int lati = (int) (Double.valueOf(listVeloStation[i].latitude)*1E6);
	    		int longi = (int) (Double.valueOf(listVeloStation[i].longitude)*1E6);
	    		GeoPoint point = new GeoPoint(lati, longi);
	    		// The item title is the station name; the snippet is the same fixed text for every
	    		// station.
	    		OverlayItem overlayitem = new OverlayItem(point, listVeloStation[i].name,"Station vélo STAR");
	    		itemizedOverlay.addOverlay(overlayitem);
	    	}
	    }
	    

		itemizedOverlay.fillFirstItem();
		mapOverlays.add(itemizedOverlay);				
	    
	}
	
	
	/**
	 * Must run after setContentView, because findViewById only finds views in the layout set
	 * there.
	 */
	void prepareViewVariables()
	{
		text_station1 =  (TextView) findViewById(R.id.text_station1);
		text_adresse1 =  (TextView) findViewById(R.id.text_adresse1);
		text_placesdispos1 =  (TextView) findViewById(R.id.text_placesdispos1);
		text_velosdispos1 =  (TextView) findViewById(R.id.text_velosdispos1);
		placesdispos_layout =  (ViewGroup) findViewById(R.id.placesdispos_layout);
		velodispos_layout =  (ViewGroup) findViewById(R.id.velodispos_layout);
	}

	/**
	 * Gère la localisation de l'utilisateur en recherchant la position GPS et centre la carte dessus
	 *
	 */
	public class GeoUpdateHandler implements LocationListener {

		@Override
		public void onLocationChanged(Location location) {
			// The fix is in decimal degrees; it is scaled by 1E6 to the integer form GeoPoint
			// expects, as with the station coordinates.
			int lat = (int) (location.getLatitude() * 1E6);
			int lng = (int) (location.getLongitude() * 1E6);
			GeoPoint point = new GeoPoint(lat, lng);
			// Scrolls smoothly to the new fix instead of jumping; the zoom level is kept.
			mapController.animateTo(point);
			
		}

		@Override
		public void onProviderDisabled(String provider) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the GPS callbacks, which would otherwise keep arriving and driving the map
		// controller after the activity is gone.
		locationManager.removeUpdates(geoUpdateHandler);
	}

	@Override
	protected boolean isRouteDisplayed() {
		// Required by MapActivity; no route is drawn on this map.
		return false;
	}

	

	/**
	 * Replaces the static station list with the stations read from the XML at _url. It returns
	 * false when anything in the extraction throws. That includes a null document left by a failed
	 * fetch or parse, since the first use of doc then throws inside the guarded block.
	 */
	boolean getListVeloStation(String _url) {
		// Keeps the static field non-null while loading; on success it is replaced by an array
		// sized to the station count.
		listVeloStation = new VeloStation[1];
		InputStream in = getHttpAnswer(_url);
		Document doc = null;
		DocumentBuilder constructeur = null;
		DocumentBuilderFactory fabrique = DocumentBuilderFactory.newInstance();
		// refuse les DOCTYPE pour éviter la résolution d'entités externes
		try {
			// If the parser does not support this feature, the exception is only printed and
			// parsing continues without it.
			fabrique.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
		try {
			constructeur = fabrique.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
		try {
			doc = constructeur.parse(in);
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		try{
		    doc.getDocumentElement().normalize();
		    // Matches station elements anywhere in the tree, in document order, so array indexes
		    // follow the order of the XML.
		    NodeList nodeLst = doc.getElementsByTagName("station");
		    int lenght = nodeLst.getLength();
		    // A response with no station element gives an empty array, and the method still
		    // returns true.
		    listVeloStation = new VeloStation[lenght];

		    for (int s = 0; s < lenght; s++) {
		        Node fstNode = nodeLst.item(s);
		    	if (fstNode.getNodeType() == Node.ELEMENT_NODE) {
		            Element fstElmnt = (Element) fstNode;
		            VeloStation tempVeloStation = new VeloStation(); 
		            // Each field is read the same way: the first descendant with the tag, then the
		            // value of its first child node. A missing tag or an empty element makes
		            // item(0) null and throws. That aborts the whole load with false, not just
		            // this station. A first child that is not text yields a null value, and the
		            // field keeps its empty default.
		            NodeList lstNmElmntLst = fstElmnt.getElementsByTagName("number");
		            Element lstNmElmnt = (Element) lstNmElmntLst.item(0);
		            NodeList lstNm = lstNmElmnt.getChildNodes();
		            String temp = lstNm.item(0).getNodeValue();
		            if (temp!=null) tempVeloStation.number= temp; 
		            
		            lstNmElmntLst = fstElmnt.getElementsByTagName("name");
		            lstNmElmnt = (Element) lstNmElmntLst.item(0);
		            lstNm = lstNmElmnt.getChildNodes();
		            temp = lstNm.item(0).getNodeValue();
		            if (temp!=null) tempVeloStation.name=temp;
		            
		            lstNmElmntLst = fstElmnt.getElementsByTagName("address");
		            lstNmElmnt = (Element) lstNmElmntLst.item(0);
		            lstNm = lstNmElmnt.getChildNodes();
		            temp = lstNm.item(0).getNodeValue();
		            if (temp!=null) tempVeloStation.adress=temp;
		            
		            lstNmElmntLst = fstElmnt.getElementsByTagName("state");
		            lstNmElmnt = (Element) lstNmElmntLst.item(0);
		            lstNm = lstNmElmnt.getChildNodes();
		            temp = lstNm.item(0).getNodeValue();
		            if (temp!=null) tempVeloStation.state=temp;
		        
		            lstNmElmntLst = fstElmnt.getElementsByTagName("slotsavailable");
		            lstNmElmnt = (Element) lstNmElmntLst.item(0);
		            lstNm = lstNmElmnt.getChildNodes();
		            temp = lstNm.item(0).getNodeValue();
		            if (temp!=null) tempVeloStation.slotsavailable=temp;
		          
		            lstNmElmntLst = fstElmnt.getElementsByTagName("bikesavailable");
		            lstNmElmnt = (Element) lstNmElmntLst.item(0);
		            lstNm = lstNmElmnt.getChildNodes();
		            temp = lstNm.item(0).getNodeValue();
		            if (temp!=null) tempVeloStation.bikesavailable=temp;
		        
		            lstNmElmntLst = fstElmnt.getElementsByTagName("lastupdate");
		            lstNmElmnt = (Element) lstNmElmntLst.item(0);
		            lstNm = lstNmElmnt.getChildNodes();
		            temp = lstNm.item(0).getNodeValue();
		            if (temp!=null) tempVeloStation.lastupdate=temp;
		          
		            lstNmElmntLst = fstElmnt.getElementsByTagName("latitude");
		            lstNmElmnt = (Element) lstNmElmntLst.item(0);
		            lstNm = lstNmElmnt.getChildNodes();
		            temp = lstNm.item(0).getNodeValue();
		            if (temp!=null) tempVeloStation.latitude=temp;
		            
		            lstNmElmntLst = fstElmnt.getElementsByTagName("longitude");
		            lstNmElmnt = (Element) lstNmElmntLst.item(0);
		            lstNm = lstNmElmnt.getChildNodes();
		            temp = lstNm.item(0).getNodeValue();
		            if (temp!=null) tempVeloStation.longitude=temp;
		            
		            listVeloStation[s]= tempVeloStation;

		          }
		      }
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
		return listVeloStation!=null;
	}
	
	String getUrlForAllBikeStations(){
		// Requests the bike station listing, version 2.0 of the XML interface, with the key passed
		// as a query parameter.
		return "http://data.keolis-rennes.com/xml/?version=2.0&key="+
		"YOUR_API_KEY&cmd=getbikestations";
	}

	InputStream getHttpAnswer(String _url) {
		// Percent-encodes only spaces, apostrophes, é and è, the last two as single Latin-1 bytes;
		// every other character is sent unchanged.
		_url = _url.replace(" ", "%20").replace("é", "%E9").replace("è",
				"%E8").replace("'", "%27");

		InputStream in = null;
		URLConnection urlConx = null;
		try {
			// Any failure here leaves urlConx null, so no stream is opened and null is returned.
			urlConx = new URL(_url).openConnection();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (urlConx != null) {
			try {
				in = urlConx.getInputStream();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Null when either opening the connection or reading from it failed; the caller owns the
		// stream.
		return in;
	}

}
