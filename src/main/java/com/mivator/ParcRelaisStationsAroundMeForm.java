/*
 * Shows a map with one pin per relay park and a pin for the user's position, centred on that
 * position. The park pins come from ParkingRelayForm.listRelayparks, a static array that another
 * screen fills, so they appear only after that screen has loaded exactly four parks. The position
 * comes from the last known GPS fix. When there is no fix, fixed fallback coordinates are used and
 * a notice dialog is shown. A GPS listener registered in onCreate then pans the map on each later
 * fix until onDestroy removes it.
 */
package com.mivator;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.util.List;

/**
 * 
 * Displays a map with the stations close to the user's position. 
 * At the moment, only the car parks relays are displayed with different pin droplets.
 */
   public class ParcRelaisStationsAroundMeForm extends MapActivity 
   {
	    /**
	     * Receives the GPS listener that is registered in onCreate and removed in onDestroy.
	     */
	    private LocationManager locationManager;
	    /**
	     * Kept in a field so onDestroy can pass this same instance to removeUpdates.
	     */
	    private GeoUpdateHandler geoUpdateHandler;
	    private MapController mapController;
	    private MapView mapView;
	    Drawable drawable;
	    HelloItemizedOverlay itemizedOverlay ;
	    /**
	     * Built once in onCreate and shown only when no last known GPS fix exists.
	     */
	    AlertDialog alert ;
	    List<Overlay> mapOverlays;

	    /** Called when the activity is first created. */
	    @Override
	    public void onCreate(Bundle savedInstanceState) 
	    {
	        super.onCreate(savedInstanceState);
	        /* Using mapview containing only a map */
	        setContentView(R.layout.mapview_relais);

	    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    	// The dialog cannot be dismissed with back, and its single button only closes it.
	    	builder.setMessage("GPS indisponible, la localisation utilisée sera le centre ville")
	    	       .setCancelable(false)
	    	       .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
	    	           public void onClick(DialogInterface dialog, int id) 
	    	           {
	    	        	   //do nothing
	    	           }
	    	       });
	    	alert = builder.create();
	        
	        /* Get the Map View reference, sets a controller and sets a zoom value */
	        mapView = (MapView) findViewById(R.id.mapview);
	        mapView.setBuiltInZoomControls(true);
	        mapController = mapView.getController();
	        mapController.setZoom(13);
	        
	        mapOverlays = mapView.getOverlays();
	        drawable = this.getResources().getDrawable(R.drawable.relai_small);
	        itemizedOverlay = new HelloItemizedOverlay(drawable, this);
	        // Static array filled by ParkingRelayForm; it is null when that screen has not loaded
	        // or its parse failed, and the size check below treats null as zero.
	        Relaypark[] tempListRelayparks = ParkingRelayForm.listRelayparks;
	        
	        /* all relay parks */
	        final int taille = tempListRelayparks == null ? 0 : tempListRelayparks.length;
	        // Park pins are added only for exactly four parks, so any other count, including zero,
	        // leaves the park overlay off the map.
	        if (taille==4){
		        for (int i=0;i<taille;i++)
		        {
		        	// GeoPoint takes integer microdegrees, so a latitude string "48.1" becomes
		        	// 48.1 × 1E6 = 48100000, and the cast drops any fraction left after scaling.
		        	// Non-numeric text throws NumberFormatException here.
		        	int lati = (int) (Double.valueOf(tempListRelayparks[i].latitude)*1E6);
		        	int longi = (int) (Double.valueOf(tempListRelayparks[i].longitude)*1E6);
		        	GeoPoint point3 = new GeoPoint(lati, longi);
			        OverlayItem overlayitem3 = new OverlayItem(point3, tempListRelayparks[i].name, "Parc relais");
			        itemizedOverlay.addOverlay(overlayitem3);
		        }
		        // Added once after the loop, so all parks share one overlay and one marker
		        // drawable.
		        mapOverlays.add(itemizedOverlay);
	        }
	        
	        /* My location*/
	        locationManager = (LocationManager) this.getSystemService(LOCATION_SERVICE);
	        int myLatitude; int myLongitude;
	        geoUpdateHandler = new GeoUpdateHandler();
	        // Zero minimum time and distance ask for every fix the provider produces.
	        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, geoUpdateHandler);
	        // Returns a cached fix rather than a new one, and null when the provider has none yet.
	        Location currentLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		    if (currentLocation==null)
	        {
	        	/* No GPS fix: fall back to the city centre */
	        	myLatitude = 48097577; myLongitude = -1675140;
	        	alert.show();
	        }
	        else 
	        {
	        	// Same microdegree conversion as the park pins.
	        	myLatitude = (int) (currentLocation.getLatitude()  * 1E6);
	        	myLongitude = (int) (currentLocation.getLongitude() * 1E6);
	        }
            GeoPoint point = new GeoPoint(myLatitude, myLongitude);
	        Drawable markerIci = this.getResources().getDrawable(R.drawable.ici);
	        OverlayItem overlayitem = new OverlayItem(point, "Ma position", "Ma position");
	        // A separate overlay lets the own-position pin use its own marker, distinct from the
	        // park marker.
	        HelloItemizedOverlay itemizedOverlay2 = new HelloItemizedOverlay(markerIci, this);
	        itemizedOverlay2.addOverlay(overlayitem);
	        mapOverlays.add(itemizedOverlay2);
	        // Sets only the starting view; later fixes move it through GeoUpdateHandler.
	        mapController.setCenter(point);
	    }
	    /**
	     * Pans the map to each new GPS fix, but leaves the own-position pin where onCreate placed
	     * it. Provider events are ignored.
	     */
	    public class GeoUpdateHandler implements LocationListener 
	    {

	        @Override
	        public void onLocationChanged(Location location) 
	        {
	            int lat = (int) (location.getLatitude() * 1E6);
	            int lng = (int) (location.getLongitude() * 1E6);
	            GeoPoint point = new GeoPoint(lat, lng);
	            mapController.animateTo(point);
	        }

	        @Override
	        public void onProviderDisabled(String provider) 
	        {
	        }

	        @Override
	        public void onProviderEnabled(String provider) 
	        {
	        }

	        @Override
	        public void onStatusChanged(String provider, int status, Bundle extras) 
	        {
	        }
	    }

	    @Override
	    protected void onDestroy() 
	    {
	        super.onDestroy();
	        // Without this, the provider would keep delivering fixes to the handler of a destroyed
	        // activity.
	        locationManager.removeUpdates(geoUpdateHandler);
	    }

	    @Override
	    protected boolean isRouteDisplayed() 
	    {
	        // MapActivity requires this method; returning false declares that no route is drawn.
	        return false;
	    }
	}
