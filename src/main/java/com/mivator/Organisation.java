/*
 * Holds one organisation's text details, all defaulting to empty strings, and a position in
 * microdegrees.
 */
package com.mivator;

import android.graphics.Point;

public class Organisation {
	public String id = "";
	public String name = "";
	public String description = "";
	public String adresse = "";
	public String email = "";
	public String information = "";
	public String web = "";
	public String phone = "";
	public String schedule = "";
	public Point position = new Point(0,0);
	
	Organisation() {}

	/**
	 * Parses each string as a float, scales it by 1e6 and truncates; x gets the latitude and y the
	 * longitude.
	 */
	public void setPosition(String _latitude, String _longitude) {
		Float fValue_lat = Float.valueOf(_latitude);
		int iValue = Float.valueOf(fValue_lat * 1e6f).intValue();
		
		
		Float fValue_lon = Float.valueOf(_longitude);
		int iValueLon = Float.valueOf(fValue_lon * 1e6f).intValue();

		position = new Point(iValue,iValueLon); 
	};
};
