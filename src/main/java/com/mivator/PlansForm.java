/*
 * Shows a menu of four map choices (metro, urban bus, suburban bus and city centre) plus a home
 * button. onCreate binds the views and builds the offline dialog, attaches click handlers, then
 * starts the entry animations. Each map handler first calls isOnline and shows the dialog instead
 * when there is no network. The metro choice opens another activity, and the two bus choices open
 * URLs from string resources in an external viewer. The centre choice replaces this screen's
 * content with a WebView that shows one image.
 */
package com.mivator;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 
 * Displays four buttons to select the metro map, 
 * the kind of bus map or the city centre map.
 * The menu is displayed with an animation
 */

public class PlansForm extends Activity
{

    ViewGroup viewgroup ;
    Context ctx ;
    AlertDialog alert;
    
    TextView button_planbussub, button_planbusurb, button_planmetro, button_plancentre;
    ImageView logo_metro;
    ImageButton  button_home;
    TextView text_a;
    
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        ctx=this;
    	
        setContentView(R.layout.plans_busmetro);
        
        prepareViewVariables();
        setActionButtons();
        displayMainMenuOnStart();
    }
        
    void prepareViewVariables()
    {
        viewgroup= (ViewGroup)findViewById(R.id.global_layout) ;

        button_planmetro = (TextView)findViewById(R.id.bus_bt_alertsstar);
        button_planbusurb = (TextView)findViewById(R.id.bus_bt_horairesbus);
        button_planbussub = (TextView)findViewById(R.id.bus_bt_plans);
        button_plancentre = (TextView)findViewById(R.id.plan_centre);

        logo_metro = (ImageView)findViewById(R.id.ImageView01);
        
    	button_home = (ImageButton)findViewById(R.id.button_home);   	
    	button_home.setBackgroundColor(Color.TRANSPARENT);    	
     

      	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setMessage("Connexion Internet indisponible")
    	       .setCancelable(false)
    	       .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
    	           public void onClick(DialogInterface dialog, int id) 
    	           {
    	        	   //do nothing
    	           }
    	       });
    	// One dialog, created here, is reused by all four map handlers.
    	alert = builder.create();
       

    }

    void setActionButtons()
    {
        //On click action for metro map button
        button_planmetro.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                	openPlanMetro();
                }
        });
        
        //On click action for urban bus map button
        button_planbusurb.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
    		    	openPlansbusurb();
                }
        });

        //On click action for suburban bus map button
        button_planbussub.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
    		    	openPlanbussub();  
                }
        });

        //On click action for city centre map button
        button_plancentre.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
    		    	openPlanbuscentre();
                }
        });

    	//On click action for home button
    	button_home.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View v) {
    			setResult(RESULT_OK);
    			finish();
    		}
    	});
        
    }
    
    private void openPlanMetro()
    {
    	// The same online check guards each of the four map handlers.
    	if(! isOnline())
    	{
    		alert.show();
    	}
    	else
    	{
    	    Intent i = new Intent(this, MetroStationsAllMapForm.class);
    	    startActivity(i);
    	}
    }
    
    private void openPlanbussub()
    {
    	if(! isOnline())
    	{
    		alert.show();
    	}
    	else
    	{	
    		// ACTION_VIEW hands the URL to whichever app handles it; if none is installed,
    		// startActivity throws ActivityNotFoundException.
    		String url =  getString(R.string.url_planbus_sub);
    		Intent i = new Intent(Intent.ACTION_VIEW);
    		i.setData(Uri.parse(url));
    		startActivity(i);
    	}
    }

    private void openPlanbuscentre()
    {
    	if(! isOnline())
    	{
    		alert.show();
    	}
    	else
    	{	
    		// Replaces this activity's whole layout, so the menu views stay hidden until the
    		// activity is created again.
    		WebView webview = new WebView(this);
    		setContentView(webview);
    		String htmlres="<html><img src=\"https://transitmaps.example/plan_centre.jpg\"/></html>";
    		// The base URL resolves relative links in the HTML, while the image uses an absolute
    		// URL.
    		webview.loadDataWithBaseURL("http://www.star.fr/", htmlres, "text/html", "utf-8", null);
    	}
    }

    private void openPlansbusurb()
    {
    	if(! isOnline())
    	{
    		alert.show();
    	}
    	else
    	{	
    		String url =  getString(R.string.url_planbus_urb);
    		Intent i = new Intent(Intent.ACTION_VIEW);
    		i.setData(Uri.parse(url));
    		startActivity(i);
    	}
    }
    
    public boolean isOnline() 
    {
    	boolean toReturn = false;
        try
        {
        	ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        	// getActiveNetworkInfo returns null when there is no active network, and the caught
        	// NullPointerException makes the method return false.
        	toReturn = cm.getActiveNetworkInfo().isConnectedOrConnecting();
        }
        catch(NullPointerException e)
        {
        }
        // Also false when a network exists but is neither connected nor connecting.
        return toReturn;
    }    
    
    void displayMainMenuOnStart()
    {
    	Animation animFromRight = AnimationUtils.loadAnimation(this, R.anim.anim_slide_from_right);
    	Animation animFromLeft = AnimationUtils.loadAnimation(this, R.anim.anim_slide_from_left);
    	// Directions alternate: metro and suburban slide in from the right, urban bus and centre
    	// from the left.
    	button_planmetro.setAnimation(animFromRight);
    	button_planbusurb.setAnimation(animFromLeft);
    	button_planbussub.setAnimation(animFromRight);
    	button_plancentre.setAnimation(animFromLeft);
    	
    	// Start delays in milliseconds for the home button and logo zoom-in, each picked by a
    	// random index so the two can begin at different times.
    	int mStartOffset[] = {1000, 1200, 1400};
    	Animation animBut1 = AnimationUtils.loadAnimation(this, R.anim.anim_zoom_in_start);
    	animBut1.setStartOffset(mStartOffset[(int) (Math.random()*2)]);
    	Animation animBut2 = AnimationUtils.loadAnimation(this, R.anim.anim_zoom_in_start);
    	animBut2.setStartOffset(mStartOffset[(int) (Math.random()*2)]);
    	
    	button_home.startAnimation(animBut1);
    	logo_metro.startAnimation(animBut2);

    }    
}
