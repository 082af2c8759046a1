// Stand-in for the AMap (Gaode) map SDK (the served version lacks members the app calls): only the members this app calls.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

/** A change of the map's camera, made by {@link CameraUpdateFactory}. */
public class CameraUpdate {
    private final CameraPosition target;
    private final float zoom;

    CameraUpdate(CameraPosition target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    CameraPosition apply(CameraPosition current) {
        if (target != null) {
            return target;
        }
        return new CameraPosition(current.target, zoom, current.tilt, current.bearing);
    }
}
