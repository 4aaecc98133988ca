/*
 * Fetches an XML feed of relay parks over HTTP, parses it into the static listRelayparks array,
 * and fills four fixed rows with each park's name, free spaces and state. onCreate binds the
 * views, wires the map and home buttons, then runs the load before returning. getHttpAnswer opens
 * the stream, getListRelaypark parses it with DOM, and fillStationsStatus renders only when
 * exactly four parks came back. The static array is shared with ParcRelaisStationsAroundMeForm,
 * which the map link opens and which reads the array for its pins. A failed fetch or parse sets
 * the array to null and leaves the rows as laid out.
 */
package com.mivator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ParkingRelayForm extends Activity {

    private static final int ACTIVITY_AROUNDME=901;
    private static final int ACTIVITY_ALLSTATIONS=902;

    Context ctx ;
    
    TextView button_plan, text_station1, text_placesdispos1, etat_parc1, etat_parc2, 
    text_station2, text_placesdispos2, text_station3, text_placesdispos3, etat_parc3, text_station4, text_placesdispos4, etat_parc4;
    ViewGroup label_station1, label_station2, label_station3, label_station4;
    ImageButton button_home;
    TextView text_a;

    /**
     * Static so the map screen can read the parks loaded here. It outlives this activity and is
     * replaced, or set to null, on each load.
     */
    public static Relaypark[] listRelayparks;    
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        ctx=this;
    	
        
        setContentView(R.layout.parc_relais);

        // Order matters: the view fields must be bound before listeners are attached and rows
        // filled, otherwise those calls dereference null fields.
        prepareViewVariables();
        setActionButtons();
        fillStationsStatus();
        
    }
        
    void prepareViewVariables()
    {
    	button_plan=(TextView)findViewById(R.id.text_voircarte);
    	text_station1=(TextView)findViewById(R.id.text_station1);
    	text_placesdispos1=(TextView)findViewById(R.id.text_placesdispos1);
    	label_station1=(ViewGroup)findViewById(R.id.label_station1);
    	etat_parc1=(TextView)findViewById(R.id.etat_parc1);
    	etat_parc2=(TextView)findViewById(R.id.etat_parc2);
    	label_station2=(ViewGroup)findViewById(R.id.label_station2);
    	text_placesdispos2=(TextView)findViewById(R.id.text_placesdispos2);
    	text_station2=(TextView)findViewById(R.id.text_station2);
    	etat_parc3=(TextView)findViewById(R.id.etat_parc3);
    	label_station3=(ViewGroup)findViewById(R.id.label_station3);
    	text_placesdispos3=(TextView)findViewById(R.id.text_placesdispos3);
    	text_station3=(TextView)findViewById(R.id.text_station3);
    	etat_parc4=(TextView)findViewById(R.id.etat_parc4);
    	label_station4=(ViewGroup)findViewById(R.id.label_station4);
    	text_placesdispos4=(TextView)findViewById(R.id.text_placesdispos4);
    	text_station4=(TextView)findViewById(R.id.text_station4);
    	button_home = (ImageButton)findViewById(R.id.button_home);   	
    	button_home.setBackgroundColor(Color.TRANSPARENT);
    }
    
    void setActionButtons()
    {
    	//On click action for map button
    	button_plan.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View v) {
    			openStationsAroundmeForm();
    		}
    	});

    	//On click action for home button
    	button_home.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View v) {
    			// RESULT_OK tells a caller that started this screen for a result that the user
    			// chose home.
    			setResult(RESULT_OK);
    			finish();
    		}
    	});
    }
    
    private void openStationsAroundmeForm()
    {
	    Intent i = new Intent(this, ParcRelaisStationsAroundMeForm.class);
	    // If the map screen is already in the back stack, the activities above it are closed and
	    // that instance is reused instead of stacking a second copy.
	    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    startActivity(i);
    }    
    
    private void fillStationsStatus()
    {
    	// The fetch and parse finish before any row is filled, so the rows always reflect the load
    	// that just ran.
    	getListRelaypark(getUrlForRelaypark());
    	final int taille = listRelayparks == null ? 0 : listRelayparks.length;
    	// The layout has exactly four rows. Any other count, including the null case, leaves all
    	// four as defined in XML.
    	if (taille ==4){
    		text_station1.setText(listRelayparks[0].name);
    		text_placesdispos1.setText(listRelayparks[0].carparkavailable);
    	    // Parses the free-space text as a double and truncates it, so "12" gives 12 and "3.7"
    	    // gives 3; multiplying by 1 leaves the value unchanged. Non-numeric text throws
    	    // NumberFormatException.
    	    int placesdispos = (int) (Double.valueOf(listRelayparks[0].carparkavailable)*1);
    	    // Colour bands: 0 gives red, 1 to 4 give orange, and 5 or more give green. For
    	    // example, 3 free spaces gives orange. A negative count also takes the orange branch.
    	    if (placesdispos<5){
    	    	if (placesdispos==0) label_station1.setBackgroundResource(R.drawable.fond_rouge);
    	    	else label_station1.setBackgroundResource(R.drawable.fond_orange);
    	    }
    	    else label_station1.setBackgroundResource(R.drawable.fond_vert);
    	    // A state other than "0" hides the row's label group and shows the state text instead,
    	    // for example "FERME" for "1". State "0" shows the label and hides the text.
    	    if (!listRelayparks[0].state.contentEquals("0"))
    	    {
    	    	label_station1.setVisibility(View.INVISIBLE);
    	    	etat_parc1.setVisibility(View.VISIBLE);
    	    	etat_parc1.setText(getEtat(listRelayparks[0].state));
    	    }
    	    else 
    	    {
    	    	label_station1.setVisibility(View.VISIBLE);
    	    	etat_parc1.setVisibility(View.INVISIBLE);    	    	
    	    }
    	    
    		// Rows 2 to 4 repeat the same rules for their own views and array index.
    		text_station2.setText(listRelayparks[1].name);
    		text_placesdispos2.setText(listRelayparks[1].carparkavailable);
    	    placesdispos = (int) (Double.valueOf(listRelayparks[1].carparkavailable)*1);
    	    if (placesdispos<5){
    	    	if (placesdispos==0) label_station2.setBackgroundResource(R.drawable.fond_rouge);
    	    	else label_station2.setBackgroundResource(R.drawable.fond_orange);
    	    }
    	    else label_station2.setBackgroundResource(R.drawable.fond_vert);
       	    if (!listRelayparks[1].state.contentEquals("0"))
	    	{
	    		label_station2.setVisibility(View.INVISIBLE);
	    		etat_parc2.setVisibility(View.VISIBLE);
	    	    etat_parc2.setText(getEtat(listRelayparks[1].state));
	    	}
    	    else
    	    {
    	    	label_station2.setVisibility(View.VISIBLE);
    	    	etat_parc2.setVisibility(View.INVISIBLE);   
    	    }
    	    
    		text_station3.setText(listRelayparks[2].name);
    		etat_parc3.setText(getEtat(listRelayparks[2].state));
    		text_placesdispos3.setText(listRelayparks[2].carparkavailable);
    	    placesdispos = (int) (Double.valueOf(listRelayparks[2].carparkavailable)*1);
    	    if (placesdispos<5){
    	    	if (placesdispos==0) label_station3.setBackgroundResource(R.drawable.fond_rouge);
    	    	else label_station3.setBackgroundResource(R.drawable.fond_orange);
    	    }
    	    else label_station3.setBackgroundResource(R.drawable.fond_vert);
    	    if (!listRelayparks[2].state.contentEquals("0"))
    	    {
    	    	label_station3.setVisibility(View.INVISIBLE);
    	    	etat_parc3.setVisibility(View.VISIBLE);
    	    	etat_parc3.setText(getEtat(listRelayparks[2].state));
    	    }
    	    else 
    	    {
    	    	label_station3.setVisibility(View.VISIBLE);
    	    	etat_parc3.setVisibility(View.INVISIBLE);
    	    }
    	    
    		text_station4.setText(listRelayparks[3].name);
    		text_placesdispos4.setText(listRelayparks[3].carparkavailable);
    	    placesdispos = (int) (Double.valueOf(listRelayparks[3].carparkavailable)*1);
    	    if (placesdispos<5){
    	    	if (placesdispos==0) label_station4.setBackgroundResource(R.drawable.fond_rouge);
    	    	else label_station4.setBackgroundResource(R.drawable.fond_orange);
    	    }
    	    else label_station4.setBackgroundResource(R.drawable.fond_vert);
    	    if (!listRelayparks[3].state.contentEquals("0"))
    	    {
    	    	label_station4.setVisibility(View.INVISIBLE);
    	    	etat_parc4.setVisibility(View.VISIBLE);
    	    	etat_parc4.setText(getEtat(listRelayparks[3].state));
    	    }
    	    else 
    	    {
    	    	label_station4.setVisibility(View.VISIBLE);
    	    	etat_parc4.setVisibility(View.INVISIBLE);
    	    }
    	}
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) 
    {
      super.onActivityResult(requestCode, resultCode, intent);  
      
      switch(requestCode){
      case (ACTIVITY_AROUNDME):
      break;
      case (ACTIVITY_ALLSTATIONS):
      break;
      }
    }

    /**
     * Returns the response stream, or null when opening the connection or reading from it fails;
     * both exceptions are printed and swallowed, so callers see only null.
     */
    InputStream getHttpAnswer(String _url)
    {
    	// Only these four characters are percent-encoded: space as %20, apostrophe as %27, and é
    	// and è as their single-byte Latin-1 codes %E9 and %E8. Every other character passes
    	// through unchanged.
    	_url = _url.replace(" ", "%20").replace("é", "%E9").replace("è", "%E8").replace("'", "%27") ;
    	
    	InputStream inputStream = null;
		   URLConnection urlConx = null;
		   try {
			   // openConnection does not contact the server; the request is actually made by
			   // getInputStream below.
			   urlConx = new URL(_url).openConnection();
		   }
		   catch(Exception e) {
			   e.printStackTrace();
		   }
		   if(urlConx != null) {
			   try {
				   inputStream = urlConx.getInputStream();
			   } catch(Exception e) {
				   e.printStackTrace();
			   }
		   }
		   return inputStream ;
    }
    
    String getUrlForRelaypark()
    {
    	// The cmd parameter selects the relay-park list, whose relaypark elements the parser below
    	// reads.
    	return "http://data.keolis-rennes.com/xml/?version=2.0&key=YOUR_API_KEY&cmd=getrelayparks" ;
    }
    
    void getListRelaypark(String _url)
    {
    	Relaypark tempRelaypark = new Relaypark();
    	
    	   // A null stream makes parse throw IllegalArgumentException, which is caught below and
    	   // leaves document null.
    	   InputStream inputStream = getHttpAnswer(_url) ;
    	   
           DocumentBuilder constructeur = null;
           DocumentBuilderFactory fabrique = DocumentBuilderFactory.newInstance();
           try {
               // Makes the parser reject any DOCTYPE, so no DTD or entity declared in the response
               // is processed. A parser that does not know this feature throws
               // ParserConfigurationException, which is printed, and parsing continues without the
               // restriction.
               fabrique.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
           } catch (ParserConfigurationException e) {
               e.printStackTrace();
           }
           org.w3c.dom.Document document = null;
           try {
               constructeur = fabrique.newDocumentBuilder();
           } catch (ParserConfigurationException e) {
               e.printStackTrace();
           }
           try {
               // After any caught error, document stays null.
               document = constructeur.parse(inputStream);
           } catch (SAXException e) {
               e.printStackTrace();
           } catch (IOException e) {
               e.printStackTrace();
           } catch (IllegalArgumentException e) {
               e.printStackTrace();
           }

           try {   		   
        	   // When parsing failed, document is null and this call throws; the outer catch then
        	   // sets the list to null. normalize merges adjacent text nodes, so each field's text
        	   // sits in a single first child.
        	   document.getDocumentElement().normalize();
        	      	   
        	   NodeList nodeLst = document.getElementsByTagName("relaypark");
        	   int lenght=nodeLst.getLength();
        	   // The shared array is replaced before the loop, so until the loop ends it holds
        	   // empty slots.
        	   listRelayparks = new Relaypark[lenght] ;

        	   // Each relaypark yields one Relaypark, filled from the text of the first matching
        	   // child element for each field.
        	   for (int s = 0; s < nodeLst.getLength(); s++) {

        		   Node fstNode = nodeLst.item(s);

        		   if (fstNode.getNodeType() == Node.ELEMENT_NODE) {

        			   Element fstElmnt = (Element) fstNode;
        			   tempRelaypark = new Relaypark();

        			   NodeList lstNmElmntLst = fstElmnt.getElementsByTagName("name");
        			   Element lstNmElmnt = (Element) lstNmElmntLst.item(0);
        			   NodeList lstNm = lstNmElmnt.getChildNodes();
        			   // If a field is missing or empty, item(0) is null and the cast call throws.
        			   // The catch below then stops the loop and drops the whole list.
        			   String temp=lstNm.item(0).getNodeValue();
        			   if (temp!=null)
        			   {
        				   tempRelaypark.name = temp;
        			   }

        			   lstNmElmntLst = fstElmnt.getElementsByTagName("latitude");
        			   lstNmElmnt = (Element) lstNmElmntLst.item(0);
        			   lstNm = lstNmElmnt.getChildNodes();
        			   temp=lstNm.item(0).getNodeValue();
        			   if (temp!=null)
        			   {
        				   tempRelaypark.latitude = temp;
        			   }
        			   	   
        			   lstNmElmntLst = fstElmnt.getElementsByTagName("longitude");
        			   lstNmElmnt = (Element) lstNmElmntLst.item(0);
        			   lstNm = lstNmElmnt.getChildNodes();
        			   temp=lstNm.item(0).getNodeValue();
        			   if (temp!=null)
        			   {
        				   tempRelaypark.longitude = temp;
        			   }

        			   lstNmElmntLst = fstElmnt.getElementsByTagName("carparkavailable");
        			   lstNmElmnt = (Element) lstNmElmntLst.item(0);
        			   lstNm = lstNmElmnt.getChildNodes();
        			   temp=lstNm.item(0).getNodeValue();
        			   if (temp!=null)
        			   {
        				   tempRelaypark.carparkavailable = temp;
        			   }

        			   lstNmElmntLst = fstElmnt.getElementsByTagName("carparkcapacity");
        			   lstNmElmnt = (Element) lstNmElmntLst.item(0);
        			   lstNm = lstNmElmnt.getChildNodes();
        			   temp=lstNm.item(0).getNodeValue();
        			   if (temp!=null)
        			   {
        				   tempRelaypark.carparkcapacity = temp;
        			   }
        			
        			   lstNmElmntLst = fstElmnt.getElementsByTagName("lastupdate");
        			   lstNmElmnt = (Element) lstNmElmntLst.item(0);
        			   lstNm = lstNmElmnt.getChildNodes();
        			   temp=lstNm.item(0).getNodeValue();
        			   if (temp!=null)
        			   {
        				   tempRelaypark.lastupdate = temp;
        			   }

        			   lstNmElmntLst = fstElmnt.getElementsByTagName("state");
        			   lstNmElmnt = (Element) lstNmElmntLst.item(0);
        			   lstNm = lstNmElmnt.getChildNodes();
        			   temp=lstNm.item(0).getNodeValue();
        			   if (temp!=null)
        			   {
        				   tempRelaypark.state = temp;
        			   }

        			   // Stored at its node-list index, which keeps feed order: the first
        			   // relaypark becomes row 1.
        			   listRelayparks[s] = tempRelaypark;
        			   }
        			   	   		
        	   }

             } catch (Exception e) {
          	   // Any parse failure is swallowed here and leaves no list, neither a partial one nor
          	   // the one of an earlier load, so callers must check for null.
          	   e.printStackTrace();
          	   listRelayparks = null;
             }

    }
    
    /**
     * Maps feed state codes to French labels: "0" gives OUVERT, "1" FERME, "2" COMPLET and "3"
     * INDISPONIBLE. Any other code gives the "info non disponible" text, and a null argument
     * throws NullPointerException.
     */
    String getEtat(String _status)
    {
    	String etat_result;
	   	if (_status.contentEquals("0")){etat_result="OUVERT";}
		else if (_status.contentEquals("1")){etat_result="FERME";}
		else if (_status.contentEquals("2")){etat_result="COMPLET";}
		else if (_status.contentEquals("3")){etat_result="INDISPONIBLE";}
		else etat_result="info non disponible";
	   	return etat_result;
    }

    /**
     * Green only for state "0", red for every other value.
     */
    int getCouleurEtat(String _status)
    {
    	int color;
	   	if (_status.contentEquals("0")){color=Color.GREEN;}
		else color=Color.RED;
	   	return color;
    }
}
