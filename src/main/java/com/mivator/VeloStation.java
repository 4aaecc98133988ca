/*
 * Holds one station's fields as raw text from the XML, each defaulting to an empty string.
 */
package com.mivator;

public class VeloStation {
	
	String number="";
	String name="";
	String adress="";
	String state="";
	String slotsavailable="";
	String bikesavailable="";
	String lastupdate="";
	String latitude="";
	String longitude="";

	VeloStation() {
	}

}
