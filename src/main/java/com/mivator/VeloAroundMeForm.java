/*
 * Shows the three bike stations nearest the device, with how many bikes and free slots each has.
 * On creation the activity binds its views, wires its two buttons, then runs fillStationsStatus.
 * That method takes the last stored GPS fix or a fixed fallback position, builds a query URL from
 * it, and calls getListVeloStation. getListVeloStation opens the HTTP stream through
 * getHttpAnswer, parses the XML reply into the static listVeloStation array, and leaves a one-slot
 * array when anything fails. Only a list of exactly three stations is written to the views, and
 * each count is tinted by the same thresholds.
 */
package com.mivator;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class VeloAroundMeForm extends Activity 
{
	/**
	 * Holds the activity itself, assigned first thing in onCreate.
	 */
	Context	ctx;
	
  	ViewGroup viewgroup;
  	/**
  	 * Row containers whose backgrounds are tinted by the free-slot and bike counts of the station
  	 * with the same suffix number.
  	 */
  	ViewGroup placesdispos_layout1;
  	ViewGroup velodispos_layout1;
  	ViewGroup placesdispos_layout2;
  	ViewGroup velodispos_layout2;
  	ViewGroup placesdispos_layout3;
  	ViewGroup velodispos_layout3;
  	/**
  	 * Built in prepareViewVariables but shown only by fillStationsStatus when no stored GPS fix
  	 * exists; setCancelable(false) means the back key cannot dismiss it, only its button can.
  	 */
  	AlertDialog alert;
  	
  	ImageButton button_home;
  	TextView button_plan;
  	TextView text_station1;
  	TextView text_placesdispos1;
  	TextView text_velosdispos1;
  	TextView text_station2;
  	TextView text_placesdispos2;
  	TextView text_velosdispos2;
  	TextView text_station3;
  	TextView text_placesdispos3;
  	TextView text_velosdispos3;
  	
  	TextView text_a;
  	
  	/**
  	 * Replaced with a new array by each getListVeloStation call and read by fillStationsStatus.
  	 * Being static, it belongs to the class rather than to one activity instance.
  	 */
  	public static VeloStation [] listVeloStation;
  	
  	/**
  	 * Both are set in fillStationsStatus and used again in onDestroy to unregister the listener.
  	 */
  	LocationManager locationManager;
  	GeoUpdateHandler geoUpdateHandler;
  	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        ctx = this;
        // The layout must be set before prepareViewVariables, since findViewById only searches the
        // current content view.
        setContentView(R.layout.velo_star_aroundme);
        // Order matters: the views and the alert must exist before the buttons get listeners and
        // before fillStationsStatus fills the views or shows the alert.
        prepareViewVariables();
    	setActionButtons();
        fillStationsStatus();
        
    }
    
    
    /**
     * Looks up every view from the layout and creates the GPS alert without showing it; an id
     * absent from the layout gives null, which fails only later when that view is used.
     */
    void prepareViewVariables()
    {
        viewgroup = (ViewGroup) findViewById(R.id.global_layout);
    	button_plan = (TextView) findViewById(R.id.text_voircarte);
    	text_station1 = (TextView) findViewById(R.id.text_station1);
    	text_placesdispos1 = (TextView) findViewById(R.id.text_placesdispos1);
    	text_velosdispos1 = (TextView) findViewById(R.id.text_velosdispos1);
    	text_station2 = (TextView) findViewById(R.id.text_station2);
    	text_placesdispos2 = (TextView) findViewById(R.id.text_placesdispos2);
    	text_velosdispos2 = (TextView) findViewById(R.id.text_velosdispos2);
    	text_station3 = (TextView) findViewById(R.id.text_station3);
    	text_placesdispos3 = (TextView) findViewById(R.id.text_placesdispos3);
    	text_velosdispos3 = (TextView) findViewById(R.id.text_velosdispos3);
    	placesdispos_layout1 = (ViewGroup) findViewById(R.id.placesdispos_layout1);
    	placesdispos_layout2 = (ViewGroup) findViewById(R.id.placesdispos_layout2);
    	placesdispos_layout3 = (ViewGroup) findViewById(R.id.placesdispos_layout3);
    	velodispos_layout1 = (ViewGroup) findViewById(R.id.velodispos_layout1);
    	velodispos_layout2 = (ViewGroup) findViewById(R.id.velodispos_layout2);
    	velodispos_layout3 = (ViewGroup) findViewById(R.id.velodispos_layout3);
    	
    	
    	button_home = (ImageButton) findViewById(R.id.button_home);
    	// Clears the button background so only its image is drawn.
    	button_home.setBackgroundColor(Color.TRANSPARENT);
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	   	builder.setMessage("GPS indisponible, la localisation utilisée sera le centre ville")
    	   	       .setCancelable(false)
    	   	       .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
    	   	           // Left empty because a positive dialog button already dismisses the dialog
    	   	           // after the click.
    	   	           public void onClick(DialogInterface dialog, int id) {
    	   	           }
    	   	       });
    	   	alert = builder.create();

    }
    
    /**
     * Both listeners are anonymous inner classes, so they call straight into this activity's
     * methods.
     */
    void setActionButtons()
    {
    	button_plan.setOnClickListener( new TextView.OnClickListener()
		{
			public void onClick(View v) 
			{
				openStationsAroundmeForm();
			}
		});
    	button_home.setOnClickListener( new ImageButton.OnClickListener()
		{
			public void onClick(View v) 
			{
				quitForm();
			}
		});
    }
    
    /**
     * Reports RESULT_OK to an activity that started this one for a result, then closes this
     * screen.
     */
    public void quitForm()
    {
    	setResult(Activity.RESULT_OK);
    	finish();
    }
    
    /**
     * Starts VeloStarStationsAllForm on top of this one without waiting for a result, so this
     * activity stays on the back stack.
     */
    private void openStationsAroundmeForm ()
    {
    	Intent i = new Intent(this, VeloStarStationsAllForm.class);
		startActivity(i);
    }
    
    /**
     * Runs synchronously inside onCreate, so the location lookup, the HTTP request and the parsing
     * all finish before the screen is first drawn.
     */
    private void fillStationsStatus()
    {
    	  String myLatitude;
    	  String myLongitude;
    	  
    	  locationManager =  (LocationManager) getSystemService( Context.LOCATION_SERVICE );
    	  // Registers a GPS listener whose callbacks are all empty, so the position used comes
    	  // only from getLastKnownLocation just below. Later fixes never refresh the list. The
    	  // listener is removed in onDestroy.
    	  geoUpdateHandler = new GeoUpdateHandler();
    	  locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, geoUpdateHandler);
    	  // This returns null when the device has no stored fix, which leads to the fallback branch.
    	  Location currentLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
    	  
    	  // With no stored fix, the fixed fallback coordinates are used and the alert is shown,
    	  // but the station lookup below still runs with them.
    	  if (currentLocation == null)
    	  {
    		  // Alert GPS indisponible 
    		    myLatitude =  "48.1096800000";
    		    myLongitude = "-1.6794900000";
    		    alert.show();
    	  }
    	  else
    	  {
    	  	// String.valueOf of the double gives its shortest text form, for example 48.10968
    	  	// becomes "48.10968", before the padding below.
    	  	myLatitude = String.valueOf(currentLocation.getLatitude());
    	  	myLongitude = String.valueOf(currentLocation.getLongitude());
    	  }
    	  
    	  // Pads the coordinate with zeros, then cuts it to exactly 10 characters, so the query
    	  // always carries a fixed-width value. For example, "48.10968" becomes "48.109680000000"
    	  // and then "48.1096800", and "-1.67949" becomes "-1.6794900". Seven zeros keep even the
    	  // shortest value, "0.0", long enough for the cut.
    	  myLatitude = (myLatitude.concat("0000000")).substring(0, 10);
    	  myLongitude = (myLongitude.concat("0000000")).substring(0, 10);

      	  // Both arguments are now exactly 10 characters long.
      	  String url = getUrlFromPositionSelection(myLatitude, myLongitude);
      	  getListVeloStation(url);
          Drawable fond_vert = getResources().getDrawable(R.drawable.fond_vert);
          Drawable fond_orange = getResources().getDrawable(R.drawable.fond_orange);
          Drawable fond_rouge = getResources().getDrawable(R.drawable.fond_rouge);
      	  // After a failure getListVeloStation leaves a one-slot array, so taille is 1 and the
      	  // views keep their layout defaults; any count other than three is skipped in the same
      	  // way.
      	  int taille = listVeloStation.length;
      	  if (taille == 3)
      	  {
	
      		text_station1.setText(listVeloStation[0].name);
	    	text_placesdispos1.setText(listVeloStation[0].slotsavailable);
	    	text_velosdispos1.setText(listVeloStation[0].bikesavailable);
	    	text_station2.setText(listVeloStation[1].name);
	    	text_placesdispos2.setText(listVeloStation[1].slotsavailable);
	    	text_velosdispos2.setText(listVeloStation[1].bikesavailable);
	    	text_station3.setText(listVeloStation[2].name);
	    	text_placesdispos3.setText(listVeloStation[2].slotsavailable);
	    	text_velosdispos3.setText(listVeloStation[2].bikesavailable);

	    	// Counts arrive as text; parsing as a double and then truncating accepts both "7" and
	    	// "7.0", each giving 7. Each count then picks a background: 0 gives fond_rouge, 1 to 4
	    	// gives fond_orange, and 5 or more gives fond_vert, so 3 bikes shows fond_orange.
	    	int bikesavailable = (int)(Double.valueOf(listVeloStation[0].bikesavailable) * 1);
	    	int slotsavailable = (int)(Double.valueOf(listVeloStation[0].slotsavailable) * 1);
	    	if (bikesavailable < 5)
	    	{
	    		if (bikesavailable == 0)
	        	{
	    			velodispos_layout1.setBackgroundDrawable(fond_rouge);
	        	}
	    		else
	    		{
	    			velodispos_layout1.setBackgroundDrawable(fond_orange);
	    		}
	    	}
	    	else
	    	{
	    		velodispos_layout1.setBackgroundDrawable(fond_vert);
	    	}
	    	
	    	
	    	if (slotsavailable < 5)
	    	{
	    		if (slotsavailable == 0)
	    		{
	    			placesdispos_layout1.setBackgroundDrawable(fond_rouge);
	    		}
	    		else
	    		{
	    			placesdispos_layout1.setBackgroundDrawable(fond_orange);
	    		}
	    	}
	    	else
			{
				placesdispos_layout1.setBackgroundDrawable(fond_vert);
			}
	    	
	    	
	    	// The same parse and tint rule, applied to the second station.
	    	bikesavailable = (int)(Double.valueOf(listVeloStation[1].bikesavailable) * 1);
	    	slotsavailable = (int)(Double.valueOf(listVeloStation[1].slotsavailable) * 1);
	    	if (bikesavailable < 5)
	    	{
	    		if (bikesavailable == 0)
	        	{
	    			velodispos_layout2.setBackgroundDrawable(fond_rouge);
	        	}
	    		else
	    		{
	    			velodispos_layout2.setBackgroundDrawable(fond_orange);
	    		}
	    	}
	    	else
	    	{
	    		velodispos_layout2.setBackgroundDrawable(fond_vert);
	    	}
	    	if (slotsavailable < 5)
	    	{
	    		if (slotsavailable == 0)
	    		{
	    			placesdispos_layout2.setBackgroundDrawable(fond_rouge);
	    		}
	    		else
	    		{
	    			placesdispos_layout2.setBackgroundDrawable(fond_orange);
	    		}
	    	}
	    	else
			{
				placesdispos_layout2.setBackgroundDrawable(fond_vert);
			}
	    	
	    	

	    	// The same parse and tint rule, applied to the third station.
	    	bikesavailable = (int)(Double.valueOf(listVeloStation[2].bikesavailable) * 1);
	    	slotsavailable = (int)(Double.valueOf(listVeloStation[2].slotsavailable) * 1);
	    	if (bikesavailable < 5)
	    	{
	    		if (bikesavailable == 0)
	        	{
	    			velodispos_layout3.setBackgroundDrawable(fond_rouge);
	        	}
	    		else
	    		{
	    			velodispos_layout3.setBackgroundDrawable(fond_orange);
	    		}
	    	}
	    	else
	    	{
	    		velodispos_layout3.setBackgroundDrawable(fond_vert);
	    	}
	    	if (slotsavailable < 5)
	    	{
	    		if (slotsavailable == 0)
	    		{
	    			placesdispos_layout3.setBackgroundDrawable(fond_rouge);
	    		}
	    		else
	    		{
	    			placesdispos_layout3.setBackgroundDrawable(fond_orange);
	    		}
	    	}
	    	else
			{
				placesdispos_layout3.setBackgroundDrawable(fond_vert);
			}
    	  }
    }
    
    @Override
    protected void onDestroy()
    {
    	super.onDestroy();
    	// Unregisters the listener added in fillStationsStatus so the location manager no longer
    	// holds it after the activity is destroyed.
    	locationManager.removeUpdates(geoUpdateHandler);
    }
    
    /**
     * As an inner class each instance keeps a reference to the enclosing activity, which is why
     * onDestroy must remove it from the location manager.
     */
    public class GeoUpdateHandler implements LocationListener {

		public void onLocationChanged(Location location) 
		{
		}	

		public void onProviderDisabled(String provider){
		}
		
		public void onProviderEnabled(String provider){
		}

		public void onStatusChanged(String provider, int status, Bundle extras){
		}
	}
        
    /**
     * Fetches and parses the station reply for _url into listVeloStation. The field starts as a
     * one-slot array holding null, so callers always find a non-null array even when nothing below
     * succeeds.
     */
    void getListVeloStation(String _url)
    {
		listVeloStation = new VeloStation[1];
	    InputStream inputStream;
	    Document document = null;
	    // Null when the connection fails; parse then throws IllegalArgumentException, which is
	    // caught below, and document stays null.
	    inputStream = getHttpAnswer(_url);

	    DocumentBuilder constructeur = null;
	    DocumentBuilderFactory fabrique = DocumentBuilderFactory.newInstance();
	    // Refuse DOCTYPE declarations so no external entity is resolved
	    try
	    {
	      fabrique.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
	    }
	    catch(ParserConfigurationException e) 
	    {
			e.printStackTrace();
        }
	    try
	    {
	      constructeur = fabrique.newDocumentBuilder();
	    }
	    catch(ParserConfigurationException e) 
	    {
			e.printStackTrace();
        }
	    try
	    {
	      document = constructeur.parse(inputStream);
	    }
	    catch(SAXException se)
	    {
	      se.printStackTrace();
	    }
	    catch(IOException ioe)
	    {
	    	ioe.printStackTrace();
	    }
	    catch(IllegalArgumentException iae)
	    {
	    	iae.printStackTrace();
	    }
        
        
        // A null document makes getDocumentElement throw here, and the catch turns that into the
        // one-slot result. normalize merges adjacent text nodes so that item(0) below reads a
        // field's whole text rather than a fragment.
        try 
        {
                // XML page Parsing
                document.getDocumentElement().normalize();
                NodeList nodeLst = document.getElementsByTagName("station");
                int lenght = nodeLst.getLength();
                // The array is sized from every <station> tag, but a slot is filled only for
                // element nodes. When an exception stops the loop partway, the catch below puts
                // the one-slot placeholder back, so no half-filled list is shown.
                listVeloStation = new VeloStation[lenght];
                for (int s = 0; s < lenght; s++) 
                {

                        Node fstNode = nodeLst.item(s);

                        // getElementsByTagName returns only elements, so this check holds for each
                        // item it yields.
                        if (fstNode.getNodeType() == Node.ELEMENT_NODE)
                        {
                                Element fstElmnt = (Element) fstNode;
                                VeloStation tempVeloStation = new VeloStation(); 

                                // getElementsByTagName searches all descendants and item(0) takes
                                // the first match. A missing tag, or an empty element with no text
                                // child, throws inside this try, and the whole list is then
                                // abandoned.
                                NodeList lstNmElmntLst = fstElmnt.getElementsByTagName("number");
                                Element lstNmElmnt = (Element) lstNmElmntLst.item(0);
                                NodeList lstNm = lstNmElmnt.getChildNodes();
                                String temp = lstNm.item(0).getNodeValue();
                                // getNodeValue returns null when the first child is not a text
                                // node, for example a nested element; the field then keeps its
                                // default.
                                if (temp != null)
                                	tempVeloStation.number = temp;
                                
                                // Each remaining field repeats the same lookup: first matching
                                // descendant, then the value of its first child. The address text
                                // goes into the field spelled adress.
                                lstNmElmntLst = fstElmnt.getElementsByTagName("name");
                                Element lstNmElmnt1 = (Element) lstNmElmntLst.item(0);
                                lstNm = lstNmElmnt1.getChildNodes();
                                temp = lstNm.item(0).getNodeValue();
                                if (temp != null)
                                	tempVeloStation.name = temp;
                                
                                lstNmElmntLst = fstElmnt.getElementsByTagName("address");
                                Element lstNmElmnt2 = (Element) lstNmElmntLst.item(0);
                                lstNm = lstNmElmnt2.getChildNodes();
                                temp = lstNm.item(0).getNodeValue();
                                if (temp != null)
                                	tempVeloStation.adress = temp;
                                
                                lstNmElmntLst = fstElmnt.getElementsByTagName("state");
                                Element lstNmElmnt3 = (Element) lstNmElmntLst.item(0);
                                lstNm = lstNmElmnt3.getChildNodes();
                                temp = lstNm.item(0).getNodeValue();
                                if (temp != null)
                                	tempVeloStation.state = temp;
                                
                                lstNmElmntLst = fstElmnt.getElementsByTagName("slotsavailable");
                                Element lstNmElmnt4 = (Element) lstNmElmntLst.item(0);
                                lstNm = lstNmElmnt4.getChildNodes();
                                temp = lstNm.item(0).getNodeValue();
                                if (temp != null)
                                	tempVeloStation.slotsavailable = temp;
                                
                                lstNmElmntLst = fstElmnt.getElementsByTagName("bikesavailable");
                                Element lstNmElmnt5 = (Element) lstNmElmntLst.item(0);
                                lstNm = lstNmElmnt5.getChildNodes();
                                temp = lstNm.item(0).getNodeValue();
                                if (temp != null)
                                	tempVeloStation.bikesavailable = temp;
                                
                                lstNmElmntLst = fstElmnt.getElementsByTagName("lastupdate");
                                Element lstNmElmnt6 = (Element) lstNmElmntLst.item(0);
                                lstNm = lstNmElmnt6.getChildNodes();
                                temp = lstNm.item(0).getNodeValue();
                                if (temp != null)
                                	tempVeloStation.lastupdate = temp;

                                lstNmElmntLst = fstElmnt.getElementsByTagName("latitude");
                                Element lstNmElmnt7 = (Element) lstNmElmntLst.item(0);
                                lstNm = lstNmElmnt7.getChildNodes();
                                temp = lstNm.item(0).getNodeValue();
                                if (temp != null)
                                	tempVeloStation.latitude = temp;

                                lstNmElmntLst = fstElmnt.getElementsByTagName("longitude");
                                Element lstNmElmnt8 = (Element) lstNmElmntLst.item(0);
                                lstNm = lstNmElmnt8.getChildNodes();
                                temp = lstNm.item(0).getNodeValue();
                                if (temp != null)
                                	tempVeloStation.longitude = temp;

                                
                                // The slot index follows the tag's position in the reply, so
                                // stations keep the server's order, which fillStationsStatus shows
                                // as rows one to three.
                                listVeloStation[s] = tempVeloStation;
                        }
                }

        } catch (Exception e) 
        {
                e.printStackTrace();
                // Any failure part way through discards the stations already parsed and restores
                // the one-slot array.
                listVeloStation = new VeloStation[1];
        }
    }
    
    /**
     * Appends the two fixed-width coordinates as the lat and long parameters; no encoding is
     * applied here, getHttpAnswer does it.
     */
    String getUrlFromPositionSelection(String _lat, String _long)
    {
    	String url = "http://data.keolis-rennes.com/xml/?version=2.0&key=YOUR_API_KEY&cmd=getbikestations&param[station]=proximity&param[mode]=coord&param[lat]=" + _lat + "&param[long]=" + _long;
    	return url;
    }
    
    /**
     * Returns the response stream for _url, or null when building the URL, opening the connection
     * or reading fails; each error is only printed. The caller must handle a null result.
     */
    InputStream getHttpAnswer(String _url)
    {
    	String url = _url; 
        // Only these four characters are replaced with percent escapes; every other character
        // passes through to the URL unchanged.
        url = url.replace(" ", "%20");
        url = url.replace("é", "%E9");
        url = url.replace("è", "%E8");
        url = url.replace("'", "%27");
       
        
        InputStream inputStream = null;
        URLConnection urlConx = null;

        try
        { 
        	URL url1 = new URL(url);
        	// openConnection does not contact the server yet; the request is sent when
        	// getInputStream is called below.
        	urlConx = url1.openConnection();
        }
        catch(Exception e)
        {
        	e.printStackTrace();
        }
        
        if (urlConx != null) 
        {
      		try 
      		{
      			inputStream = urlConx.getInputStream();
      		}
      		catch(Exception e)
      		{
      			e.printStackTrace();
      		}
        }
        
       	return inputStream;
    }
}
