/*
 * Shows the metro stations on a map and fills per-station data from three XML web requests.
 * onCreate binds the layout's views to static fields and builds the station list from the fixed
 * name table. It then fetches metro status, the equipment list and equipment status, in that
 * order, parsing each reply with DOM into the static listMetroStations and listEquipments. Next it
 * adds a red line overlay through fifteen fixed points and an itemized overlay with one item per
 * entry of listMetroPositions, then centres the map. A GPS listener registered in onCreate moves
 * the map to each new fix until onDestroy removes it.
 */
package com.mivator;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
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
import com.google.android.maps.Projection;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class MetroStationsAllMapForm extends MapActivity  {
	
	private MapView mapView;
    private MapController mapController;
    private LocationManager locationManager;
    private GeoUpdateHandler geoUpdateHandler;
    
    
    
    /**
     * Public static, so they are reached through the class name rather than an instance; each
     * onCreate overwrites them with the views of the newest layout.
     */
    public static TextView text_station1;
    public static TextView asc1;
    public static TextView esc1;
    public static TextView logo11;
    public static TextView logo12;
    public static TextView logo13;
    public static TextView logo14;
    public static TextView logo15;
    public static TextView logo16;
    public static TextView logo17;
    public static TextView logo18;
    public static TextView logo19;
    public static TextView velo;
    public static TextView relai;

    public static ViewGroup ligne1_ayout;
    public static ViewGroup ligne2_ayout;
    public static ViewGroup ligne3_ayout;
    public static ViewGroup ligne4_ayout;

    public static int selectedItem = 0;
    /**
     * Built by getListStation with one entry per listMetroStationsNames pair at the same index, so
     * index i in the names, the positions and this array all describe one station.
     */
    public static MetroStation[]listMetroStations;
    /**
     * Holds only equipments whose platform is not "0"; fillEquipmentStatus looks its entries up by
     * id, so it must be filled first.
     */
    public static ArrayList<Equipment> listEquipments;
	/**
	 * getIndiceStation matches the station text of each equipment against the id field of these
	 * pairs, and the same field becomes each map item's title.
	 */
	public static final Couple[]listMetroStationsNames={
			new Couple("Anatole France", "ANF"),
			new Couple("Le Blosne", "BLO" ),
			new Couple( "Charles de Gaulle", "CDG" ),
			new Couple( "Gares", "GAR" ),
			new Couple( "Cl\u00E9menceau", "GCL" ),
			new Couple( "Henri Fr\u00E9ville", "HFR" ),
			new Couple( "Italie", "ITA" ),
			new Couple( "Jacques Cartier", "JCA" ),
			new Couple( "J.F. Kennedy", "JFK" ),
			new Couple( "Pontchaillou", "PON" ),
			new Couple( "La Poterie", "POT" ),
			new Couple( "R\u00E9publique", "REP" ),
			new Couple( "Sainte Anne", "STA" ),
			new Couple( "Triangle", "TRI" ),
			new Couple( "Villejean Universit\u00E9", "VU" ),
	};
	// Position of each station, in the same order as listMetroStationsNames
	private static final Couple[]listMetroPositions={
			new Couple("-1.68746" , "48.1181"),
			new Couple("-1.65430" , "48.0877"),
			new Couple("-1.67699" , "48.1055"),
			new Couple("-1.67216" , "48.10387"),
			new Couple("-1.67436" , "48.09364"),
			new Couple("-1.67475" , "48.08756"),
			new Couple("-1.66775" , "48.08657"),
			new Couple("-1.67543" , "48.09759"),
			new Couple("-1.71094" , "48.12122"),
			new Couple("-1.69334" , "48.12157"),
			new Couple("-1.64456" , "48.08754"),
			new Couple("-1.67912" , "48.10970"),
			new Couple("-1.68043" , "48.11448"),
			new Couple("-1.66053" , "48.08642"),
			new Couple("-1.70383" , "48.12126"),
	};
    
    
    /**
     * getListStation makes its three requests one after another inside onCreate, so the screen
     * appears only after every reply has been read or has failed.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
        setContentView(R.layout.mapview_metro);
        mContext = this;
        
        prepareViewVariables();
        
        // The dialog's only button closes this activity, and setCancelable(false) keeps the back
        // key from dismissing it any other way.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Aucun r\u00E9sultat")
        	   .setCancelable(false)
        	   .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
        	       public void onClick(DialogInterface dialog, int id) {
        	    	   MetroStationsAllMapForm.this.finish();
        	       }
        	   });
        alert = builder.create();
        
        getListStation();
 
        mapView = (MapView) findViewById(R.id.mapview);
        mapView.setBuiltInZoomControls(true);
        mapController = mapView.getController();
        // A minimum time and distance of 0 ask for every GPS fix, and GeoUpdateHandler recentres
        // the map on each one until onDestroy removes it.
        mapController.setZoom(13);
 
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        geoUpdateHandler = new GeoUpdateHandler();
        locationManager.requestLocationUpdates(
                LocationManager.GPS_PROVIDER, 0, 0, geoUpdateHandler);
        
        mapOverlays = mapView.getOverlays();
        
        drawable = this.getResources().getDrawable(R.drawable.statesbutton_metro);
		itemizedOverlay = new AllMetroItemizedOverlay(drawable, this);

		// The projection is taken once here and is used by MyOverlay.draw on every redraw.
		projection = mapView.getProjection();
        
        {
        	// The line overlay is added before the itemized overlay, so the station markers are
        	// drawn on top of the line.
        	mapOverlays.add(new MyOverlay());

    		int taille = listMetroPositions.length;
    		if(taille>0)
    		{
    			for (int i = 0; i < taille ; i++) {
	    			// Scaling by 1e6 and truncating turns the degree strings into GeoPoint's
	    			// integer microdegrees, e.g. "48.1181" to about 48118100; a string that is not
	    			// a number throws NumberFormatException out of onCreate.
	    			int lati = (int)( Double.valueOf(listMetroPositions[i].id ) * 1e6);
	    			int longi = (int)( Double.valueOf(listMetroPositions[i].nom ) * 1e6);
	    			
    				GeoPoint point = new GeoPoint(lati,longi);
    				
    		        // Index i ties each position to the name pair at the same index, so both
    		        // tables must keep the same length and order; a shorter name table throws
    		        // here.
    		        OverlayItem overlayitem = new OverlayItem(point, listMetroStationsNames[i].id, "M\u00E9tro ligne A");
    		        itemizedOverlay.addOverlay(overlayitem);
    			}
    		}
        }
        
        itemizedOverlay.fillFirstItem();
        mapOverlays.add(itemizedOverlay);
        // Fixed starting centre in microdegrees; a later GPS fix moves the map away from it
        // through GeoUpdateHandler.
        GeoPoint point = new GeoPoint(48097577, -1675140);
        mapController.setCenter(point);
    }
    
    /**
     * Each id must exist in the layout that setContentView has already inflated; a missing id
     * leaves the matching static field null.
     */
    void prepareViewVariables() {
    	
        text_station1= (TextView)findViewById(R.id.text_station1);
        asc1= (TextView)findViewById(R.id.asc1);
        esc1= (TextView)findViewById(R.id.esc1);
        logo11= (TextView)findViewById(R.id.logo11);
        logo12= (TextView)findViewById(R.id.logo12);
        logo13= (TextView)findViewById(R.id.logo13);
        logo14= (TextView)findViewById(R.id.logo14);
        logo15= (TextView)findViewById(R.id.logo15);
        logo16= (TextView)findViewById(R.id.logo16);
        logo17= (TextView)findViewById(R.id.logo17);
        logo18= (TextView)findViewById(R.id.logo18);
        logo19= (TextView)findViewById(R.id.logo19);
        velo= (TextView)findViewById(R.id.velo);
        relai= (TextView)findViewById(R.id.relai);
		
        ligne1_ayout=(ViewGroup)findViewById(R.id.ligne1_ayout);
        ligne2_ayout=(ViewGroup)findViewById(R.id.ligne2_ayout);
        ligne3_ayout=(ViewGroup)findViewById(R.id.ligne3_ayout);
        ligne4_ayout=(ViewGroup)findViewById(R.id.ligne4_ayout);
		
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Without this the location manager keeps calling GeoUpdateHandler, and through it this
		// activity's map controller, after the activity is gone.
		locationManager.removeUpdates(geoUpdateHandler);
	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}
    
    /**
     * Moves the map to each GPS fix; the three provider callbacks are empty, so losing or
     * regaining GPS changes nothing on screen.
     */
    public class GeoUpdateHandler implements LocationListener 
	{
    	@Override
    	public void onLocationChanged(Location loc) {
			// Degrees times 1E6, truncated toward zero, give the microdegree integers that
			// GeoPoint takes.
			int lat = (int) (loc.getLatitude() * 1E6);
			int lng = (int) (loc.getLongitude() * 1E6);
			
			GeoPoint point = new GeoPoint(lat, lng);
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
    
    private static final int ID_DIALOG_SEARCHING = 702;
    AlertDialog alert;
	Context mContext;
	List<Overlay> mapOverlays;
	AllMetroItemizedOverlay itemizedOverlay;
	Drawable drawable;
    public Projection projection;
    

    String getUrlForAllBikeStations() {
		return "http://data.keolis-rennes.com/xml/?version=2.0&key=YOUR_API_KEY&cmd=getbikestations";
	};

	/**
	 * Percent-escapes spaces, é, è and apostrophes before opening the URL, e.g. "Le Blosne"
	 * becomes "Le%20Blosne". Returns null when the connection cannot be opened, and also returns
	 * null when getting the response stream fails.
	 */
	InputStream getHttpAnswer( String _url ) {
    	_url = _url.replace(" ", "%20").replace("\u00E9", "%E9").replace("\u00E8", "%E8").replace("'", "%27");
    	URLConnection urlConx=null;
		InputStream _is=null;
		try {
			urlConx = new URL( _url).openConnection();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
    	
		if(urlConx!=null ) {
	    	try {
				_is = urlConx.getInputStream();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return _is;
		}
		else
			return null;
    }
	
    /**
     * Creates one MetroStation per name pair before the three fills, which index into this array;
     * fillEquipments must also run before fillEquipmentStatus, which only updates equipments
     * already in listEquipments.
     */
    void getListStation() {
    	listMetroStations = new MetroStation[listMetroStationsNames.length];
    	
    	int taille=listMetroStations.length;
        for(int i=0;i<taille ;i++) {
        	listMetroStations[i] = new MetroStation();
        	listMetroStations[i].id =  listMetroStationsNames[i].id;
        	listMetroStations[i].name = listMetroStationsNames[i].nom;
        }
        
        fillMetroStatus();
        fillEquipments();
        fillEquipmentStatus();
	}
    
    /**
     * Copies status and lastUpdate text into listMetroStations by position: the s-th station
     * element fills entry s, so the reply must list stations in the order of
     * listMetroStationsNames.
     */
    void fillMetroStatus() {
    	
    	String _url = "http://data.keolis-rennes.com/xml/?version=2.0&key=YOUR_API_KEY&cmd=getmetrostationsstatus";
        InputStream _is = getHttpAnswer(_url);
        
        Document document=null;
        
        DocumentBuilder constructeur=null;
		DocumentBuilderFactory fabrique = DocumentBuilderFactory.newInstance();
		try {
			// Makes the parser reject any reply that declares a DOCTYPE; if the parser lacks this
			// feature, the exception is only printed and parsing goes on without it.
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
			// A null stream from getHttpAnswer makes parse throw IllegalArgumentException and
			// leaves document null; the next block then throws NullPointerException, which its
			// catch prints, so every status keeps its default.
			document = constructeur.parse( _is );
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		
		// Any failure in this block, such as a missing element, an element with no text, or more
		// station elements than entries, ends the whole loop; entries already filled keep their
		// values.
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
				// A null value leaves the entry's previous status in place.
				if(temp!=null) listMetroStations[s].status = temp;
				
		        lstNmElmntLst = fstElmnt.getElementsByTagName("lastUpdate");
		        Element lstNmElmnt1 = (Element) lstNmElmntLst.item(0);
		        lstNm = lstNmElmnt1.getChildNodes();
		        temp = lstNm.item(0).getNodeValue();
		        if(temp!=null) listMetroStations[s].lastUpdate = temp;
		        
			}
        }
		} catch (Exception e) {e.printStackTrace();}
    }
    
    /**
     * Reads the equipment list, creating one Equipment for each entry whose platform is not "0"
     * and counting lifts and escalators per station and platform in listMetroStations. Parser
     * setup and failure handling match fillMetroStatus.
     */
    void fillEquipments() {
    	
    	String _url = "http://data.keolis-rennes.com/xml/?version=2.0&key=YOUR_API_KEY&cmd=getequipments";
        InputStream _is = getHttpAnswer(_url);
        
        // Replaced on every call, so earlier equipments are discarded; the station counters in
        // listMetroStations are not reset here.
        listEquipments = new ArrayList<Equipment>();
        
        Document document=null;
        
        DocumentBuilder constructeur=null;
		DocumentBuilderFactory fabrique = DocumentBuilderFactory.newInstance();
		try {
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
			document = constructeur.parse( _is );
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
				
				// Equipments on platform "0" are not counted
				NodeList lstNmElmntLst = fstElmnt.getElementsByTagName("platform");
				Element lstNmElmnt = (Element) lstNmElmntLst.item(0);
				NodeList lstNm = lstNmElmnt.getChildNodes();
				String tempPlat = lstNm.item(0).getNodeValue();
				if(!tempPlat.contentEquals("0"))
				{
					// The entry is added before its other fields are read, so an exception on a
					// later element leaves it in the list with some fields still empty.
					listEquipments.add(new Equipment());
					int dernierEqu = listEquipments.size()-1;
					listEquipments.get(dernierEqu).platform = tempPlat;
					
					lstNmElmntLst = fstElmnt.getElementsByTagName("id");
					lstNmElmnt = (Element) lstNmElmntLst.item(0);
					lstNm = lstNmElmnt.getChildNodes();
					String tempId = lstNm.item(0).getNodeValue();
					int tempIndice = getIndiceStation(tempStation);
					listEquipments.get(dernierEqu).id = tempId ;

					lstNmElmntLst = fstElmnt.getElementsByTagName("station");
					lstNmElmnt = (Element) lstNmElmntLst.item(0);
					lstNm = lstNmElmnt.getChildNodes();
					tempStation = lstNm.item(0).getNodeValue();
					// An unknown station text yields index 0, so its lifts and escalators are
					// counted on the first station.
					tempIndice = getIndiceStation(tempStation);
					listEquipments.get(dernierEqu).station = tempStation;
					
					lstNmElmntLst = fstElmnt.getElementsByTagName("type");
					lstNmElmnt = (Element) lstNmElmntLst.item(0);
					lstNm = lstNmElmnt.getChildNodes();
					String tempType = lstNm.item(0).getNodeValue();
					listEquipments.get(dernierEqu).type = tempType;
					
					// Platform "1" counts as the first platform and any other non-zero value as
					// the second: an ASCENSEUR on platform "2" adds one to nb_ascenseurs_pl2.
					// Other types stay in the list but are counted nowhere.
					if(tempType.contentEquals("ASCENSEUR"))
					{
						if(tempPlat.contentEquals("1"))
							listMetroStations[tempIndice].nb_ascenseurs_pl1++;
						else
							listMetroStations[tempIndice].nb_ascenseurs_pl2++;
					}
					else if(tempType.contentEquals("ESCALATOR"))
					{
						if(tempPlat.contentEquals("1"))
							listMetroStations[tempIndice].nb_escalators_pl1++;
						else
							listMetroStations[tempIndice].nb_escalators_pl2++;
					}
				}
				
			}
        }
		} catch (Exception e) {e.printStackTrace();}
    }
    
    /**
     * Copies each equipment's state into the listEquipments entry with the same id; it needs
     * fillEquipments to have run first.
     */
    void fillEquipmentStatus() {
    	
    	String _url = "http://data.keolis-rennes.com/xml/?version=2.0&key=YOUR_API_KEY&cmd=getequipmentsstatus";
        InputStream _is = getHttpAnswer(_url);
        
        Document document=null;
        
        DocumentBuilder constructeur=null;
		DocumentBuilderFactory fabrique = DocumentBuilderFactory.newInstance();
		try {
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
			document = constructeur.parse( _is );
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
				// An id that is not found, such as a platform 0 equipment, is skipped.
				int tempIndice = getIndiceEquipment(tempId);
				if(tempIndice<0) continue;
				listEquipments.get(tempIndice).id = tempId;
				
				lstNmElmntLst = fstElmnt.getElementsByTagName("state");
				Element lstNmElmnt1 = (Element) lstNmElmntLst.item(0);
				lstNm = lstNmElmnt1.getChildNodes();
				String tempState = lstNm.item(0).getNodeValue();
				
				listEquipments.get(tempIndice).state = tempState;
			}
        }
		} catch (Exception e) {e.printStackTrace();}
    }

	// Returns 0 when the station code is not found
	int getIndiceStation(String _id){
		// Linear scan that returns the first pair whose id matches exactly.
		int taille=listMetroStationsNames.length;
		for(int i=0;i<taille ;i++) {
			if(listMetroStationsNames[i].id.contentEquals( _id ))
				return i;
		}
		return 0;
	}
	
	// Returns -1 when the equipment id is not found
	int getIndiceEquipment(String _id){
		// Equipment ids default to "", so contentEquals here never meets a null id; with duplicate
		// ids the first match wins.
		int taille=listEquipments.size();
		for(int i=0;i<taille ;i++) {
			if(listEquipments.get(i).id.contentEquals( _id ))
				return i;
		}
		return -1;
	}
	
	/**
	 * Fields start as empty strings rather than null, so string comparisons on them work before
	 * any reply fills them.
	 */
	class Equipment{
		String id="";
		String station="";
		String type="";
		String platform="";
		String state="";
	}

	// Draws the metro line between consecutive stations
	class MyOverlay extends Overlay
	{
	    public MyOverlay()
	    {
	    }
	 
	    /**
	     * Runs on every redraw: it builds a new paint, projects the fixed points to screen pixels
	     * with the projection taken in onCreate, and strokes a five-pixel red segment between each
	     * neighbouring pair.
	     */
	    @Override
	    public void draw(Canvas canvas, MapView mapv, boolean shadow)
	    {
	        super.draw(canvas, mapv, shadow);                   
	 
	        Paint     mPaint = new Paint();
	        mPaint.setDither(true);
	        mPaint.setColor(Color.RED);
	        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
	        mPaint.setStrokeJoin(Paint.Join.ROUND);
	        mPaint.setStrokeCap(Paint.Cap.ROUND);
	        mPaint.setStrokeWidth(5);
	        
	        // Parallel arrays in microdegrees, one point per index, in drawing order; both must
	        // keep the same length.
	        int[] listLatitudes =  {48087540, 48087700, 48086420, 48086570, 48087560, 48093640, 48097590, 48103870, 48105500, 48109700, 48114480, 48118100, 48121570, 48121260, 48121220};
	        int[] listLongitude =  {-1644560, -1654300, -1660530, -1667750, -1674750, -1674360, -1675430, -1672160, -1676990, -1679120, -1680430, -1687460, -1693340, -1703830, -1710940};
	        
	        // The bound of 14 lets i+1 reach the last index, so the fifteen points give fourteen
	        // segments; adding a point to the arrays also needs this bound raised.
	        for(int i = 0; i < 14; i++) {
	        	GeoPoint gP1 = new GeoPoint(listLatitudes[i], listLongitude[i]);
	        	GeoPoint gP2 = new GeoPoint(listLatitudes[i+1], listLongitude[i+1]);
	 
	        	Point p1 = new Point();
	        	Point p2 = new Point();
	        	Path path = new Path();
	 
	        	projection.toPixels(gP1, p1);
	        	projection.toPixels(gP2, p2);
	 
	        	path.moveTo(p2.x, p2.y);
	        	path.lineTo(p1.x,p1.y);
	 
	        	canvas.drawPath(path, mPaint);
	        }

	    }
	}
}
