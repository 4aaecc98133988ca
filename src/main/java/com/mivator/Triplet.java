/*
 * Groups three strings, motcle and two ids; the no-argument constructor leaves all three empty.
 */
package com.mivator;

public class Triplet {
	public String motcle = "";
	public String theme_id = "";
	public String sstheme_id = "";
	
	Triplet(){
		this.motcle = "";
		this.theme_id = "";
		this.sstheme_id = "";
	}
	Triplet(String _motcle, String _theme_id, String _sstheme_id){
		this.motcle = _motcle;
		this.theme_id = _theme_id;
		this.sstheme_id = _sstheme_id;
	}
}
