// Stand-in for the maps library's Projection (the real library is not to be had here).
package com.google.android.maps;

import android.graphics.Point;

public interface Projection {

    /**
     * The maps library's Projection also has fromPixels.
     */
    Point toPixels(GeoPoint in, Point out);
}
