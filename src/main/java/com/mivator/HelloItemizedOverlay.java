/*
 * Keeps the markers of a map overlay in a list that the base ItemizedOverlay reads back through
 * size and createItem. addOverlay appends one marker and calls populate, and a tap on marker i
 * opens a dialog with that marker's title and snippet.
 */
package com.mivator;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

/**
 * Map overlay of ParcRelaisStationsAroundMeForm: the relay parks, or the user's position. A tap
 * on a marker shows its title and snippet.
 */
public class HelloItemizedOverlay extends ItemizedOverlay {
	private ArrayList<OverlayItem> mOverlays = new ArrayList<OverlayItem>();
	Context mContext;

	public HelloItemizedOverlay(Drawable defaultMarker, Context context) {
		// boundCenterBottom anchors each marker image at its bottom centre, so the tip of the
		// image sits on the item's point.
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
		// populate is what makes the base class take in the new item through size and createItem.
		populate();
	}

	@Override
	protected boolean onTap(int i) {
		OverlayItem item = mOverlays.get(i);
		AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
		dialog.setTitle(item.getTitle());
		dialog.setMessage(item.getSnippet());
		dialog.show();
		return true;
	}
}
