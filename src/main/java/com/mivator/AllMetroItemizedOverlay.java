/*
 * Places one tappable marker per station on a Google map and, on a tap, fills a detail panel whose
 * widgets and data all live as static fields on MetroStationsAllMapForm. Markers go into a private
 * list through addOverlay, which repopulates the overlay so the map framework can read them back
 * through size and createItem. A tap stores the marker index in
 * MetroStationsAllMapForm.selectedItem, and fillStationsStatus reads that index to set the name
 * text, the icon visibility and the connection logos. Marker insertion order must therefore match
 * the order of the static station arrays; fillFirstItem runs the same path for index 0 without a
 * tap.
 */
package com.mivator;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

/**
 * Item indices here double as indexes into the station arrays of MetroStationsAllMapForm; the
 * overlay holds no station data itself, only markers, and writes every result to that class's
 * static views.
 */
public class AllMetroItemizedOverlay extends ItemizedOverlay{
	
	/**
	 * Log tag for the debug lines in fillStationsStatus; each station shown writes four entries
	 * under it.
	 */
	private static final String TAG = "*** Debug BUS ***";
	/**
	 * Backing store for the markers; position i here is the index the framework passes to
	 * createItem and onTap, so insertion order decides which station a marker opens.
	 */
	private ArrayList<OverlayItem> mOverlays = new ArrayList<OverlayItem>();
	/**
	 * Set only by the two-argument constructor and left null by the single-argument one; no method
	 * in this class reads it.
	 */
	Context mContext;
	
	/**
	 * Both constructors pass the marker through boundCenter, which sets the drawable's bounds so
	 * the image is centred on the item's map point rather than anchored at its bottom edge.
	 */
	public AllMetroItemizedOverlay(Drawable defaultMarker,Context context){
		super(boundCenter(defaultMarker));
		mContext = context;
	}
	
	/**
	 * Same as the other constructor but leaves mContext null.
	 */
	public AllMetroItemizedOverlay(Drawable defaultMarker){
		super(boundCenter(defaultMarker));
	}
	
	@Override
	protected OverlayItem createItem(int i) {
		// Called by the framework during populate for each index below size(); returning the list
		// element directly keeps framework indices aligned with mOverlays positions.
		return mOverlays.get(i);
	}

	@Override
	public int size() {
		
		// Read by populate to learn how many items to create, so it must reflect the list at the
		// moment populate runs.
		return mOverlays.size();
	}
	
	/**
	 * Appends one marker with no duplicate check; adding the same item twice gives it two indices,
	 * and every later marker's index moves up by one relative to the station arrays.
	 */
	public void addOverlay(OverlayItem overlay){
		mOverlays.add(overlay);
		// populate must run after each change to mOverlays so the framework re-reads size and
		// createItem; without it the new marker is neither drawn nor tappable. Calling it per item
		// means adding N markers re-reads the list N times.
		populate();
	}
	
	/**
	 * Framework callback with the index of the tapped marker. The index is published through the
	 * shared static field before fillStationsStatus runs, because that method takes its index from
	 * there rather than from a parameter.
	 */
	protected boolean onTap(int i){
		
		MetroStationsAllMapForm.selectedItem=i;
		fillStationsStatus();
		// Returning true tells the map that this tap was handled here.
		return true;
	}
	
	/**
	 * Reads the selected index, sets the name text, toggles the esc1 and asc1 icons, hands off to
	 * displayCorrespondance, then logs the four counts.
	 */
	private void fillStationsStatus(){
		
		// Must be a valid index into both listMetroStationsNames and listMetroStations; a value
		// outside either array throws ArrayIndexOutOfBoundsException before any view changes.
		int indice = MetroStationsAllMapForm.selectedItem;
		
		// A null name entry skips the whole update, leaving the panel showing whatever the
		// previous call set.
		if(MetroStationsAllMapForm.listMetroStationsNames[indice]!=null)
		{
			MetroStationsAllMapForm.text_station1.setText(MetroStationsAllMapForm.listMetroStationsNames[indice].nom);
			
			// esc1 is hidden only when both nb_escalators_pl1 and nb_escalators_pl2 are zero; for
			// example pl1=0 and pl2=2 gives a nonzero second count, so the icon stays visible.
			if(MetroStationsAllMapForm.listMetroStations[indice].nb_escalators_pl1==0
					&& MetroStationsAllMapForm.listMetroStations[indice].nb_escalators_pl2==0)
				MetroStationsAllMapForm.esc1.setVisibility(View.INVISIBLE);
			else
				MetroStationsAllMapForm.esc1.setVisibility(View.VISIBLE);
			
			// Same rule for asc1 with the nb_ascenseurs counts: 0 and 0 hides it, any nonzero
			// value in either shows it.
			if(MetroStationsAllMapForm.listMetroStations[indice].nb_ascenseurs_pl1==0
					&& MetroStationsAllMapForm.listMetroStations[indice].nb_ascenseurs_pl2==0)
				MetroStationsAllMapForm.asc1.setVisibility(View.INVISIBLE);
			else
				MetroStationsAllMapForm.asc1.setVisibility(View.VISIBLE);
			// Passes the same index on, so the connection views always match the station whose
			// name was just set.
			displayCorrespondance(indice);
			// Logged after the views are updated, so these are the values the icons were just
			// derived from.
			Log.d(TAG,"nb_escalators_pl1="+MetroStationsAllMapForm.listMetroStations[indice].nb_escalators_pl1);
			Log.d(TAG,"nb_ascenseurs_pl1="+MetroStationsAllMapForm.listMetroStations[indice].nb_ascenseurs_pl1);
			Log.d(TAG,"nb_escalators_pl2="+MetroStationsAllMapForm.listMetroStations[indice].nb_escalators_pl2);
			Log.d(TAG,"nb_ascenseurs_pl2="+MetroStationsAllMapForm.listMetroStations[indice].nb_ascenseurs_pl2);	
		}
	}
	
	// Shows the connecting line logos and services for the station at the given index
	private void displayCorrespondance(int indiceStation){
		
		// Each case hard-codes one fixed panel layout for one index; values above 14 match no case
		// and leave every view as the previous call left it. Within a case, background resources
		// are set first and visibility after; a logo made INVISIBLE keeps its old background but
		// is not drawn. GONE on the ligne layouts removes them from layout space, while INVISIBLE
		// on logos keeps their space.
		switch(indiceStation){
			// Index 0 shows two logos, l02 in logo11 and l31 in logo12, with velo shown and relai
			// hidden.
			case 0:
				MetroStationsAllMapForm.ligne1_ayout.setVisibility(View.VISIBLE);
				MetroStationsAllMapForm.ligne2_ayout.setVisibility(View.GONE);
				MetroStationsAllMapForm.ligne3_ayout.setVisibility(View.GONE);
				MetroStationsAllMapForm.ligne4_ayout.setVisibility(View.VISIBLE);
				MetroStationsAllMapForm.logo11.setBackgroundResource(R.drawable.l02);
				MetroStationsAllMapForm.logo12.setBackgroundResource(R.drawable.l31);
				MetroStationsAllMapForm.logo11.setVisibility(View.VISIBLE);
				MetroStationsAllMapForm.logo12.setVisibility(View.VISIBLE);
				MetroStationsAllMapForm.logo13.setVisibility(View.INVISIBLE);
				MetroStationsAllMapForm.logo14.setVisibility(View.INVISIBLE);
				MetroStationsAllMapForm.logo15.setVisibility(View.INVISIBLE);
				MetroStationsAllMapForm.logo16.setVisibility(View.INVISIBLE);
				MetroStationsAllMapForm.logo17.setVisibility(View.INVISIBLE);
				MetroStationsAllMapForm.logo18.setVisibility(View.INVISIBLE);
				MetroStationsAllMapForm.logo18.setVisibility(View.INVISIBLE);
				MetroStationsAllMapForm.logo19.setVisibility(View.INVISIBLE);
				MetroStationsAllMapForm.velo.setVisibility(View.VISIBLE);
				MetroStationsAllMapForm.relai.setVisibility(View.INVISIBLE);
				break;
			// One logo, l33 in logo11, the rest hidden; it matches case 4 except that ligne4_ayout
			// is GONE here.
			case 1:
				MetroStationsAllMapForm.ligne1_ayout.setVisibility(View.VISIBLE);
				MetroStationsAllMapForm.ligne2_ayout.setVisibility(View.GONE);
				MetroStationsAllMapForm.ligne3_ayout.setVisibility(View.GONE);
				MetroStationsAllMapForm.ligne4_ayout.setVisibility(View.GONE);
				MetroStationsAllMapForm.logo11.setBackgroundResource(R.drawable.l33);
				MetroStationsAllMapForm.logo11.setVisibility(View.VISIBLE);
				MetroStationsAllMapForm.logo12.setVisibility(View.INVISIBLE);
				MetroStationsAllMapForm.logo13.setVisibility(View.INVISIBLE);
				MetroStationsAllMapForm.logo14.setVisibility(View.INVISIBLE);
				MetroStationsAllMapForm.logo15.setVisibility(View.INVISIBLE);
				MetroStationsAllMapForm.logo16.setVisibility(View.INVISIBLE);
				MetroStationsAllMapForm.logo17.setVisibility(View.INVISIBLE);
				MetroStationsAllMapForm.logo18.setVisibility(View.INVISIBLE);
				MetroStationsAllMapForm.logo18.setVisibility(View.INVISIBLE);
				MetroStationsAllMapForm.logo19.setVisibility(View.INVISIBLE);
				MetroStationsAllMapForm.velo.setVisibility(View.VISIBLE);
				MetroStationsAllMapForm.relai.setVisibility(View.INVISIBLE);
				break;
			// Identical settings to case 7: logo11 gets l03, logo12 gets l08, and both are shown.
			case 2:
				MetroStationsAllMapForm.ligne1_ayout.setVisibility(View.VISIBLE);
				MetroStationsAllMapForm.ligne2_ayout.setVisibility(View.GONE);
				MetroStationsAllMapForm.ligne3_ayout.setVisibility(View.GONE);
				MetroStationsAllMapForm.ligne4_ayout.setVisibility(View.VISIBLE);
				MetroStationsAllMapForm.logo11.setBackgroundResource(R.drawable.l03);
				MetroStationsAllMapForm.logo12.setBackgroundResource(R.drawable.l08);
				MetroStationsAllMapForm.logo11.setVisibility(View.VISIBLE);
				MetroStationsAllMapForm.logo12.setVisibility(View.VISIBLE);
				MetroStationsAllMapForm.logo13.setVisibility(View.INVISIBLE);
				MetroStationsAllMapForm.logo14.setVisibility(View.INVISIBLE);
				MetroStationsAllMapForm.logo15.setVisibility(View.INVISIBLE);
				MetroStationsAllMapForm.logo16.setVisibility(View.INVISIBLE);
				MetroStationsAllMapForm.logo17.setVisibility(View.INVISIBLE);
				MetroStationsAllMapForm.logo18.setVisibility(View.INVISIBLE);
				MetroStationsAllMapForm.logo18.setVisibility(View.INVISIBLE);
				MetroStationsAllMapForm.logo19.setVisibility(View.INVISIBLE);
				MetroStationsAllMapForm.velo.setVisibility(View.VISIBLE);
				MetroStationsAllMapForm.relai.setVisibility(View.INVISIBLE);
				break;
			// Three logos: logo11 to logo13 get l02, l07 and l11 and are shown, while logo14 to
			// logo19 are hidden.
			case 3:
				MetroStationsAllMapForm.ligne1_ayout.setVisibility(View.VISIBLE);
				MetroStationsAllMapForm.ligne2_ayout.setVisibility(View.GONE);
				MetroStationsAllMapForm.ligne3_ayout.setVisibility(View.GONE);
				MetroStationsAllMapForm.ligne4_ayout.setVisibility(View.VISIBLE);
				MetroStationsAllMapForm.logo11.setBackgroundResource(R.drawable.l02);
				MetroStationsAllMapForm.logo12.setBackgroundResource(R.drawable.l07);
				MetroStationsAllMapForm.logo13.setBackgroundResource(R.drawable.l11);
				MetroStationsAllMapForm.logo11.setVisibility(View.VISIBLE);
				MetroStationsAllMapForm.logo12.setVisibility(View.VISIBLE);
				MetroStationsAllMapForm.logo13.setVisibility(View.VISIBLE);
				MetroStationsAllMapForm.logo14.setVisibility(View.INVISIBLE);
				MetroStationsAllMapForm.logo15.setVisibility(View.INVISIBLE);
				MetroStationsAllMapForm.logo16.setVisibility(View.INVISIBLE);
				MetroStationsAllMapForm.logo17.setVisibility(View.INVISIBLE);
				MetroStationsAllMapForm.logo18.setVisibility(View.INVISIBLE);
				MetroStationsAllMapForm.logo18.setVisibility(View.INVISIBLE);
				MetroStationsAllMapForm.logo19.setVisibility(View.INVISIBLE);
				MetroStationsAllMapForm.velo.setVisibility(View.VISIBLE);
				MetroStationsAllMapForm.relai.setVisibility(View.INVISIBLE);
				break;
			case 4:
				MetroStationsAllMapForm.ligne1_ayout.setVisibility(View.VISIBLE);
				MetroStationsAllMapForm.ligne2_ayout.setVisibility(View.GONE);
				MetroStationsAllMapForm.ligne3_ayout.setVisibility(View.GONE);
				MetroStationsAllMapForm.ligne4_ayout.setVisibility(View.VISIBLE);
				MetroStationsAllMapForm.logo11.setBackgroundResource(R.drawable.l33);
				MetroStationsAllMapForm.logo11.setVisibility(View.VISIBLE);
				MetroStationsAllMapForm.logo12.setVisibility(View.INVISIBLE);
				MetroStationsAllMapForm.logo13.setVisibility(View.INVISIBLE);
				MetroStationsAllMapForm.logo14.setVisibility(View.INVISIBLE);
				MetroStationsAllMapForm.logo15.setVisibility(View.INVISIBLE);
				MetroStationsAllMapForm.logo16.setVisibility(View.INVISIBLE);
				MetroStationsAllMapForm.logo17.setVisibility(View.INVISIBLE);
				MetroStationsAllMapForm.logo18.setVisibility(View.INVISIBLE);
				MetroStationsAllMapForm.logo18.setVisibility(View.INVISIBLE);
				MetroStationsAllMapForm.logo19.setVisibility(View.INVISIBLE);
				MetroStationsAllMapForm.velo.setVisibility(View.VISIBLE);
				MetroStationsAllMapForm.relai.setVisibility(View.INVISIBLE);
				break;
			// Seven logos, logo11 to logo17, get l33, l59, l60, l61, l72, l74 and l100 in order
			// and are shown; logo18 and logo19 stay hidden, and relai is shown as well as velo.
			case 5:
				MetroStationsAllMapForm.ligne1_ayout.setVisibility(View.VISIBLE);
				MetroStationsAllMapForm.ligne2_ayout.setVisibility(View.GONE);
				MetroStationsAllMapForm.ligne3_ayout.setVisibility(View.GONE);
				MetroStationsAllMapForm.ligne4_ayout.setVisibility(View.VISIBLE);
				MetroStationsAllMapForm.logo11.setBackgroundResource(R.drawable.l33);
				MetroStationsAllMapForm.logo12.setBackgroundResource(R.drawable.l59);
				MetroStationsAllMapForm.logo13.setBackgroundResource(R.drawable.l60);
				MetroStationsAllMapForm.logo14.setBackgroundResource(R.drawable.l61);
				MetroStationsAllMapForm.logo15.setBackgroundResource(R.drawable.l72);
				MetroStationsAllMapForm.logo16.setBackgroundResource(R.drawable.l74);
				MetroStationsAllMapForm.logo17.setBackgroundResource(R.drawable.l100);
				
				MetroStationsAllMapForm.logo11.setVisibility(View.VISIBLE);
				MetroStationsAllMapForm.logo12.setVisibility(View.VISIBLE);
				MetroStationsAllMapForm.logo13.setVisibility(View.VISIBLE);
				MetroStationsAllMapForm.logo14.setVisibility(View.VISIBLE);
				MetroStationsAllMapForm.logo15.setVisibility(View.VISIBLE);
				MetroStationsAllMapForm.logo16.setVisibility(View.VISIBLE);
				MetroStationsAllMapForm.logo17.setVisibility(View.VISIBLE);
				MetroStationsAllMapForm.logo18.setVisibility(View.INVISIBLE);
				MetroStationsAllMapForm.logo18.setVisibility(View.INVISIBLE);
				MetroStationsAllMapForm.logo19.setVisibility(View.INVISIBLE);
				MetroStationsAllMapForm.velo.setVisibility(View.VISIBLE);
				MetroStationsAllMapForm.relai.setVisibility(View.VISIBLE);
				break;
			// Only the ligne layouts, velo and relai are set here; no logo call is made, so logo11
			// to logo19 keep the resource and visibility from whichever station was shown before.
			case 6:
				MetroStationsAllMapForm.ligne1_ayout.setVisibility(View.GONE);
				MetroStationsAllMapForm.ligne2_ayout.setVisibility(View.GONE);
				MetroStationsAllMapForm.ligne3_ayout.setVisibility(View.GONE);
				MetroStationsAllMapForm.ligne4_ayout.setVisibility(View.VISIBLE);
				MetroStationsAllMapForm.velo.setVisibility(View.VISIBLE);
				MetroStationsAllMapForm.relai.setVisibility(View.INVISIBLE);
				break;
			case 7:
				MetroStationsAllMapForm.ligne1_ayout.setVisibility(View.VISIBLE);
				MetroStationsAllMapForm.ligne2_ayout.setVisibility(View.GONE);
				MetroStationsAllMapForm.ligne3_ayout.setVisibility(View.GONE);
				MetroStationsAllMapForm.ligne4_ayout.setVisibility(View.VISIBLE);
				MetroStationsAllMapForm.logo11.setBackgroundResource(R.drawable.l03);
				MetroStationsAllMapForm.logo12.setBackgroundResource(R.drawable.l08);
				MetroStationsAllMapForm.logo11.setVisibility(View.VISIBLE);
				MetroStationsAllMapForm.logo12.setVisibility(View.VISIBLE);
				MetroStationsAllMapForm.logo13.setVisibility(View.INVISIBLE);
				MetroStationsAllMapForm.logo14.setVisibility(View.INVISIBLE);
				MetroStationsAllMapForm.logo15.setVisibility(View.INVISIBLE);
				MetroStationsAllMapForm.logo16.setVisibility(View.INVISIBLE);
				MetroStationsAllMapForm.logo17.setVisibility(View.INVISIBLE);
				MetroStationsAllMapForm.logo18.setVisibility(View.INVISIBLE);
				MetroStationsAllMapForm.logo18.setVisibility(View.INVISIBLE);
				MetroStationsAllMapForm.logo19.setVisibility(View.INVISIBLE);
				MetroStationsAllMapForm.velo.setVisibility(View.VISIBLE);
				MetroStationsAllMapForm.relai.setVisibility(View.INVISIBLE);
				break;
			// Same ligne layout settings as case 6, but every logo is set INVISIBLE explicitly, so
			// nothing carries over from the previous station, and relai is shown.
			case 8:
				MetroStationsAllMapForm.ligne1_ayout.setVisibility(View.GONE);
				MetroStationsAllMapForm.ligne2_ayout.setVisibility(View.GONE);
				MetroStationsAllMapForm.ligne3_ayout.setVisibility(View.GONE);
				MetroStationsAllMapForm.ligne4_ayout.setVisibility(View.VISIBLE);
				MetroStationsAllMapForm.logo11.setVisibility(View.INVISIBLE);
				MetroStationsAllMapForm.logo12.setVisibility(View.INVISIBLE);
				MetroStationsAllMapForm.logo13.setVisibility(View.INVISIBLE);
				MetroStationsAllMapForm.logo14.setVisibility(View.INVISIBLE);
				MetroStationsAllMapForm.logo15.setVisibility(View.INVISIBLE);
				MetroStationsAllMapForm.logo16.setVisibility(View.INVISIBLE);
				MetroStationsAllMapForm.logo17.setVisibility(View.INVISIBLE);
				MetroStationsAllMapForm.logo18.setVisibility(View.INVISIBLE);
				MetroStationsAllMapForm.logo19.setVisibility(View.INVISIBLE);
				MetroStationsAllMapForm.velo.setVisibility(View.VISIBLE);
				MetroStationsAllMapForm.relai.setVisibility(View.VISIBLE);
				break;
			// Same settings as case 6, again leaving the logo views untouched.
			case 9:
				MetroStationsAllMapForm.ligne1_ayout.setVisibility(View.GONE);
				MetroStationsAllMapForm.ligne2_ayout.setVisibility(View.GONE);
				MetroStationsAllMapForm.ligne3_ayout.setVisibility(View.GONE);
				MetroStationsAllMapForm.ligne4_ayout.setVisibility(View.VISIBLE);
				MetroStationsAllMapForm.velo.setVisibility(View.VISIBLE);
				MetroStationsAllMapForm.relai.setVisibility(View.INVISIBLE);
				break;
				
			// Seven logos like case 5, but with l02, l08, l33, l34, l59, l73 and l75; only logo18
			// and logo19 are hidden.
			case 10:
				MetroStationsAllMapForm.ligne1_ayout.setVisibility(View.VISIBLE);
				MetroStationsAllMapForm.ligne2_ayout.setVisibility(View.GONE);
				MetroStationsAllMapForm.ligne3_ayout.setVisibility(View.GONE);
				MetroStationsAllMapForm.ligne4_ayout.setVisibility(View.VISIBLE);
				MetroStationsAllMapForm.logo11.setBackgroundResource(R.drawable.l02);
				MetroStationsAllMapForm.logo12.setBackgroundResource(R.drawable.l08);
				MetroStationsAllMapForm.logo13.setBackgroundResource(R.drawable.l33);
				MetroStationsAllMapForm.logo14.setBackgroundResource(R.drawable.l34);
				MetroStationsAllMapForm.logo15.setBackgroundResource(R.drawable.l59);
				MetroStationsAllMapForm.logo16.setBackgroundResource(R.drawable.l73);
				MetroStationsAllMapForm.logo17.setBackgroundResource(R.drawable.l75);
				
				MetroStationsAllMapForm.logo11.setVisibility(View.VISIBLE);
				MetroStationsAllMapForm.logo12.setVisibility(View.VISIBLE);
				MetroStationsAllMapForm.logo13.setVisibility(View.VISIBLE);
				MetroStationsAllMapForm.logo14.setVisibility(View.VISIBLE);
				MetroStationsAllMapForm.logo15.setVisibility(View.VISIBLE);
				MetroStationsAllMapForm.logo16.setVisibility(View.VISIBLE);
				MetroStationsAllMapForm.logo17.setVisibility(View.VISIBLE);
				MetroStationsAllMapForm.logo18.setVisibility(View.INVISIBLE);
				MetroStationsAllMapForm.logo19.setVisibility(View.INVISIBLE);
				MetroStationsAllMapForm.velo.setVisibility(View.VISIBLE);
				MetroStationsAllMapForm.relai.setVisibility(View.VISIBLE);
				break;
				
			// The only case that makes all four ligne layouts visible and fills all nine logos,
			// logo11 to logo19 taking l01 through l09 in order.
			case 11:
				MetroStationsAllMapForm.ligne1_ayout.setVisibility(View.VISIBLE);
				MetroStationsAllMapForm.ligne2_ayout.setVisibility(View.VISIBLE);
				MetroStationsAllMapForm.ligne3_ayout.setVisibility(View.VISIBLE);
				MetroStationsAllMapForm.ligne4_ayout.setVisibility(View.VISIBLE);
				MetroStationsAllMapForm.logo11.setBackgroundResource(R.drawable.l01);
				MetroStationsAllMapForm.logo12.setBackgroundResource(R.drawable.l02);
				MetroStationsAllMapForm.logo13.setBackgroundResource(R.drawable.l03);
				MetroStationsAllMapForm.logo14.setBackgroundResource(R.drawable.l04);
				MetroStationsAllMapForm.logo15.setBackgroundResource(R.drawable.l05);
				MetroStationsAllMapForm.logo16.setBackgroundResource(R.drawable.l06);
				MetroStationsAllMapForm.logo17.setBackgroundResource(R.drawable.l07);
				MetroStationsAllMapForm.logo18.setBackgroundResource(R.drawable.l08);
				MetroStationsAllMapForm.logo19.setBackgroundResource(R.drawable.l09);
				
				MetroStationsAllMapForm.logo11.setVisibility(View.VISIBLE);
				MetroStationsAllMapForm.logo12.setVisibility(View.VISIBLE);
				MetroStationsAllMapForm.logo13.setVisibility(View.VISIBLE);
				MetroStationsAllMapForm.logo14.setVisibility(View.VISIBLE);
				MetroStationsAllMapForm.logo15.setVisibility(View.VISIBLE);
				MetroStationsAllMapForm.logo16.setVisibility(View.VISIBLE);
				MetroStationsAllMapForm.logo17.setVisibility(View.VISIBLE);
				MetroStationsAllMapForm.logo18.setVisibility(View.VISIBLE);
				MetroStationsAllMapForm.logo19.setVisibility(View.VISIBLE);
				MetroStationsAllMapForm.velo.setVisibility(View.VISIBLE);
				MetroStationsAllMapForm.relai.setVisibility(View.INVISIBLE);
				break;
				
			// Seven logos, l01, l05, l08, l09, l51, l70 and l71; unlike cases 5 and 10, relai is
			// hidden here.
			case 12:
				MetroStationsAllMapForm.ligne1_ayout.setVisibility(View.VISIBLE);
				MetroStationsAllMapForm.ligne2_ayout.setVisibility(View.GONE);
				MetroStationsAllMapForm.ligne3_ayout.setVisibility(View.GONE);
				MetroStationsAllMapForm.ligne4_ayout.setVisibility(View.VISIBLE);
				MetroStationsAllMapForm.logo11.setBackgroundResource(R.drawable.l01);
				MetroStationsAllMapForm.logo12.setBackgroundResource(R.drawable.l05);
				MetroStationsAllMapForm.logo13.setBackgroundResource(R.drawable.l08);
				MetroStationsAllMapForm.logo14.setBackgroundResource(R.drawable.l09);
				MetroStationsAllMapForm.logo15.setBackgroundResource(R.drawable.l51);
				MetroStationsAllMapForm.logo16.setBackgroundResource(R.drawable.l70);
				MetroStationsAllMapForm.logo17.setBackgroundResource(R.drawable.l71);
				
				MetroStationsAllMapForm.logo11.setVisibility(View.VISIBLE);
				MetroStationsAllMapForm.logo12.setVisibility(View.VISIBLE);
				MetroStationsAllMapForm.logo13.setVisibility(View.VISIBLE);
				MetroStationsAllMapForm.logo14.setVisibility(View.VISIBLE);
				MetroStationsAllMapForm.logo15.setVisibility(View.VISIBLE);
				MetroStationsAllMapForm.logo16.setVisibility(View.VISIBLE);
				MetroStationsAllMapForm.logo17.setVisibility(View.VISIBLE);
				MetroStationsAllMapForm.logo18.setVisibility(View.INVISIBLE);
				MetroStationsAllMapForm.logo19.setVisibility(View.INVISIBLE);
				MetroStationsAllMapForm.velo.setVisibility(View.VISIBLE);
				MetroStationsAllMapForm.relai.setVisibility(View.INVISIBLE);
				break;
				
			// Two logos, l32 and l33; this is the only case that hides velo, and relai is shown.
			case 13:
				MetroStationsAllMapForm.ligne1_ayout.setVisibility(View.VISIBLE);
				MetroStationsAllMapForm.ligne2_ayout.setVisibility(View.GONE);
				MetroStationsAllMapForm.ligne3_ayout.setVisibility(View.GONE);
				MetroStationsAllMapForm.ligne4_ayout.setVisibility(View.VISIBLE);
				MetroStationsAllMapForm.logo11.setBackgroundResource(R.drawable.l32);
				MetroStationsAllMapForm.logo12.setBackgroundResource(R.drawable.l33);
				
				MetroStationsAllMapForm.logo11.setVisibility(View.VISIBLE);
				MetroStationsAllMapForm.logo12.setVisibility(View.VISIBLE);
				MetroStationsAllMapForm.logo13.setVisibility(View.INVISIBLE);
				MetroStationsAllMapForm.logo14.setVisibility(View.INVISIBLE);
				MetroStationsAllMapForm.logo15.setVisibility(View.INVISIBLE);
				MetroStationsAllMapForm.logo16.setVisibility(View.INVISIBLE);
				MetroStationsAllMapForm.logo17.setVisibility(View.INVISIBLE);
				MetroStationsAllMapForm.logo18.setVisibility(View.INVISIBLE);
				MetroStationsAllMapForm.logo19.setVisibility(View.INVISIBLE);
				MetroStationsAllMapForm.velo.setVisibility(View.INVISIBLE);
				MetroStationsAllMapForm.relai.setVisibility(View.VISIBLE);
				break;
			// Eight logos, logo11 to logo18, taking l04, l30, l52, l65, l68, l76, l77 and l78;
			// logo19 alone stays hidden, and both velo and relai are shown.
			case 14:
				MetroStationsAllMapForm.ligne1_ayout.setVisibility(View.VISIBLE);
				MetroStationsAllMapForm.ligne2_ayout.setVisibility(View.GONE);
				MetroStationsAllMapForm.ligne3_ayout.setVisibility(View.GONE);
				MetroStationsAllMapForm.ligne4_ayout.setVisibility(View.VISIBLE);
				MetroStationsAllMapForm.logo11.setBackgroundResource(R.drawable.l04);
				MetroStationsAllMapForm.logo12.setBackgroundResource(R.drawable.l30);
				MetroStationsAllMapForm.logo13.setBackgroundResource(R.drawable.l52);
				MetroStationsAllMapForm.logo14.setBackgroundResource(R.drawable.l65);
				MetroStationsAllMapForm.logo15.setBackgroundResource(R.drawable.l68);
				MetroStationsAllMapForm.logo16.setBackgroundResource(R.drawable.l76);
				MetroStationsAllMapForm.logo17.setBackgroundResource(R.drawable.l77);
				MetroStationsAllMapForm.logo18.setBackgroundResource(R.drawable.l78);
				
				MetroStationsAllMapForm.logo11.setVisibility(View.VISIBLE);
				MetroStationsAllMapForm.logo12.setVisibility(View.VISIBLE);
				MetroStationsAllMapForm.logo13.setVisibility(View.VISIBLE);
				MetroStationsAllMapForm.logo14.setVisibility(View.VISIBLE);
				MetroStationsAllMapForm.logo15.setVisibility(View.VISIBLE);
				MetroStationsAllMapForm.logo16.setVisibility(View.VISIBLE);
				MetroStationsAllMapForm.logo17.setVisibility(View.VISIBLE);
				MetroStationsAllMapForm.logo18.setVisibility(View.VISIBLE);
				MetroStationsAllMapForm.logo19.setVisibility(View.INVISIBLE);
				MetroStationsAllMapForm.velo.setVisibility(View.VISIBLE);
				MetroStationsAllMapForm.relai.setVisibility(View.VISIBLE);
				break;
		}
	}

	/**
	 * Runs the tap path for index 0 without a tap, so the panel has content before the user picks
	 * a marker. It needs the static arrays and views of MetroStationsAllMapForm to be set already,
	 * since it reads them immediately.
	 */
	public void fillFirstItem()
	{
		// Written to the shared field because fillStationsStatus reads its index from there; this
		// also leaves index 0 as the current selection for later reads.
		MetroStationsAllMapForm.selectedItem=0;
		fillStationsStatus();
	}
	
}
