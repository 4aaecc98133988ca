/*
 * Plain pair of a name string and an id string, both empty strings when built with no arguments.
 */
package com.mivator;

public class Couple {
	public String nom;
	public String id;
	
	Couple(){
		nom="";
		id="";
	}
	
	Couple(String _nom, String _id){
		nom=_nom;
		id=_id;
	}
}
