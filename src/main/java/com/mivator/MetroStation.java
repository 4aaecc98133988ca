/*
 * Holds one metro station's id, name, status and lift and escalator counts and working flags for
 * pl1 and pl2.
 */
package com.mivator;

public class MetroStation {
	String id = "";
	String name = "";
	String status = "1";
	String lastUpdate = "";
	int nb_ascenseurs_pl1 = 0;
	int nb_ascenseurs_pl2 = 0;
	int nb_escalators_pl1= 0;
	int nb_escalators_pl2 = 0;
	/**
	 * Working flags start true, so a station whose fields are never set reports every device as
	 * working.
	 */
	boolean ascenseur_ok_pl1 = true;
	boolean ascenseur_ok_pl2 = true;;
	boolean escalator_ok_pl1 = true;
	boolean escalator_ok_pl2 = true;
	
	MetroStation() {}

}
