/*
 * Shows the details of the organisation selected in RechercherForm, read through that class's
 * static listOrganisations and id_org, so both must be set before this activity starts. onCreate
 * binds the views, attaches the button handlers, then fills the text. The map button opens a geo
 * search on the address, and the back button finishes the activity.
 */
package com.mivator;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

public class OrganismeForm extends Activity{
	
	TextView text_nom;
	TextView text_info;
	TextView text_horaires;
	TextView text_contact;
	TextView text_adresse;
	
	ImageButton bouton_plan;
	ImageButton bouton_back;

	Organisation org;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.organisme);
		
		prepareViewVariables();
		setActionButtons();
		
		displayOrganisation();
	}
	
	private void prepareViewVariables() {
		text_nom =(TextView) findViewById(R.id.nom);
		text_info =(TextView) findViewById(R.id.info);
		text_horaires =(TextView) findViewById(R.id.horaires);
		text_contact =(TextView) findViewById(R.id.contact);
		text_adresse =(TextView) findViewById(R.id.adresse);
		
		bouton_plan = (ImageButton)findViewById(R.id.bouton_plan);
		bouton_back = (ImageButton)findViewById(R.id.back);
		setDefaultBackgroundButtons();
	}

	private void setActionButtons() {
		bouton_plan.setOnClickListener(new View.OnClickListener() { public void onClick(View v) {
			// With no organisation shown (no result list), there is no address to look up.
			if(org==null) return;
			// Spaces become '+' in the query, e.g. "a b" gives geo:0,0?q=a+b, and createChooser
			// lets the user pick which app handles it.
			String adresseFormattee = org.adresse.replace(" ", "+");
			Uri uri = Uri.parse("geo:0,0?q="+adresseFormattee);

		    Intent mapIntent = new Intent(Intent.ACTION_VIEW, uri);
		    startActivity(Intent.createChooser(mapIntent, "Sample Map "));
		}});
		
		bouton_back.setOnClickListener(new View.OnClickListener() { public void onClick(View v) {
			finish();
		}});

	}
	
    void setDefaultBackgroundButtons()
    {
    }

    
    /**
     * Each view is written only when its text is non-empty, so empty parts keep the layout's own
     * text; with no list, nothing is shown and org stays null. An id_org outside the list throws.
     */
    void displayOrganisation() {
    	if(RechercherForm.listOrganisations!=null) {
            org = RechercherForm.listOrganisations.get(RechercherForm.id_org);
            text_nom.setText(org.name);
            
            String temp = "";
            temp = temp.concat(org.description);
            if(!org.information.contentEquals(""))
            	temp=  temp.concat( "\n" + org.information );
            if(!temp.contentEquals(""))
            	text_info.setText(temp);
            
            temp = "";
            if(!org.schedule.contentEquals("")) {
            	temp=  temp.concat( org.schedule );
            	text_horaires.setText(temp);
            }
            
            // Contact lines are joined by newlines, e.g. phone "01" and web "w" give "Tél:
            // 01\nSite web: w", with no newline after the web line.
            temp = "";
            if(!org.phone.contentEquals(""))
            	temp=  temp.concat( "Tél: " + org.phone + "\n");
            if(!org.email.contentEquals(""))
            	temp=  temp.concat( "Email: " + org.email + "\n");
            if(!org.web.contentEquals(""))
            	temp=  temp.concat( "Site web: " + org.web);
            if(!temp.contentEquals(""))
                text_contact.setText(temp);
            
            temp = "";
            if(!org.adresse.contentEquals("")) {
            	temp=  temp.concat( org.adresse);
            	text_adresse.setText(temp);
            }
        }
    }
}
