/*
 * Map overlay that holds a list of bike-station markers and, when one is tapped, writes that
 * station's details into static text views and colours two layouts of VeloStarStationsAllForm.
 * Items are appended through addOverlay, which re-populates the overlay so the map reads them
 * through size and createItem. A tap stores the item index in the shared static selectedItem, then
 * fillStationsStatus reads listVeloStation at that same index, so marker order must match the
 * order of that array. fillFirstItem gives the same display for index 0.
 */
package com.mivator;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

public class AllVeloItemizedOverlay extends ItemizedOverlay {
	/**
	 * Backing list for createItem and size; an index into this list is also used as the index into
	 * listVeloStation.
	 */
	private ArrayList<OverlayItem> mOverlays = new ArrayList<OverlayItem>();
	Context mContext;
	
	
	public AllVeloItemizedOverlay(Drawable defaultMarker) {
		// boundCenterBottom sets the marker bounds so the bottom centre of the image sits on the
		// map point.
		super(boundCenterBottom(defaultMarker));		
	}
	
	/**
	 * The context is needed by fillStationsStatus to load the background drawables; the
	 * one-argument constructor leaves it unset.
	 */
	public AllVeloItemizedOverlay(Drawable defaultMarker, Context context) {
		super(boundCenterBottom(defaultMarker));
		mContext = context;		
	}
	
	@Override
	protected OverlayItem createItem(int i) {
		return mOverlays.get(i);
	}

	@Override
	public int size() {
		return mOverlays.size();
	}
	
	public void addOverlay(OverlayItem overlay) {
		mOverlays.add(overlay);
		// populate makes the overlay read size and createItem again; without it the new item would
		// not be drawn or tappable.
		populate();
	}
	
	@Override
	protected boolean onTap(int i) {	
		VeloStarStationsAllForm.selectedItem = i;
		fillStationsStatus();
		// Returning true marks the tap as handled by this overlay.
		return true;
	}

	private void fillStationsStatus(){
		int indice = VeloStarStationsAllForm.selectedItem;
		if (VeloStarStationsAllForm.listVeloStation[indice] != null){
			VeloStarStationsAllForm.text_station1.setText(VeloStarStationsAllForm.listVeloStation[indice].name);
			VeloStarStationsAllForm.text_adresse1.setText(VeloStarStationsAllForm.listVeloStation[indice].adress);		
			VeloStarStationsAllForm.text_velosdispos1.setText(VeloStarStationsAllForm.listVeloStation[indice].bikesavailable);
			VeloStarStationsAllForm.text_placesdispos1.setText(VeloStarStationsAllForm.listVeloStation[indice].slotsavailable);
		}

		//remplissage des layout
		int bikesavailable=(int)(Double.valueOf(VeloStarStationsAllForm.listVeloStation[indice].bikesavailable)*1);
		// Counts are stored as strings; parsing through Double accepts "3" or "3.0", and the int
		// cast truncates, so "2.9" gives 2.
		int slotsavailable=(int)(Double.valueOf(VeloStarStationsAllForm.listVeloStation[indice].slotsavailable)*1);
		final Drawable fond_vert = mContext.getResources().getDrawable(R.drawable.fond_vert);
		final Drawable fond_orange = mContext.getResources().getDrawable(R.drawable.fond_orange);
		final Drawable fond_rouge = mContext.getResources().getDrawable(R.drawable.fond_rouge);
		// 0 gives red, 1 to 4 gives orange, 5 or more gives green; for example 3 bikes gives
		// orange.
		if (bikesavailable<5){
			if (bikesavailable==0)
				VeloStarStationsAllForm.velodispos_layout.setBackgroundDrawable(fond_rouge);
			else
				VeloStarStationsAllForm.velodispos_layout.setBackgroundDrawable(fond_orange);
		}else{
			VeloStarStationsAllForm.velodispos_layout.setBackgroundDrawable(fond_vert);
		}
		// Free slots use the same rule as bikes: 0 red, 1 to 4 orange, 5 or more green.
		if (slotsavailable<5){
			if (slotsavailable==0)
				VeloStarStationsAllForm.placesdispos_layout.setBackgroundDrawable(fond_rouge);
			else
				VeloStarStationsAllForm.placesdispos_layout.setBackgroundDrawable(fond_orange);
		}else{
			VeloStarStationsAllForm.placesdispos_layout.setBackgroundDrawable(fond_vert);
		}
	}
	
	public void fillFirstItem(){
		// Index 0 is the first marker passed to addOverlay.
		VeloStarStationsAllForm.selectedItem=0;		
		fillStationsStatus();
	}
}
