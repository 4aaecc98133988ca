/*
 * Plain data holder whose seven string fields all default to empty.
 */
package com.mivator;

public class Relaypark {
	String name = "",
			latitude = "",
			longitude = "",
			carparkavailable = "",
			carparkcapacity = "",
			lastupdate = "",
			state = "";
	
	Relaypark(){
		
	}
}
