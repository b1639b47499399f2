// Stand-in for the Baidu map SDK's Marker overlay.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
    LatLng position;
    BitmapDescriptor icon;
    float rotate;

    public LatLng getPosition() {
        return position;
    }
}
