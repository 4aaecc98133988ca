// Stand-in for the maps library's Overlay (the real library is not to be had here):
// something drawn over the map; a tap reaches it through onTap.
package com.google.android.maps;

import android.graphics.Canvas;

public abstract class Overlay {

    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
    }

    /**
     * The maps library's onTap takes a GeoPoint, not pixels.
     */
    public boolean onTap(int x, int y, MapView mapView) {
        return false;
    }
}
