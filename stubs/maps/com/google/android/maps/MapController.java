// Stand-in for the maps library's MapController (the real library is not to be had here):
// moves and zooms its MapView.
package com.google.android.maps;

public class MapController {
    private final MapView mapView;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    public int setZoom(int zoomLevel) {
        mapView.zoom = zoomLevel;
        mapView.invalidate();
        return zoomLevel;
    }

    public void setCenter(GeoPoint point) {
        mapView.center = point;
        mapView.invalidate();
    }

    /**
     * Jumps at once in this stub, unlike the library's smooth pan.
     */
    public void animateTo(GeoPoint point) {
        setCenter(point);
    }
}
