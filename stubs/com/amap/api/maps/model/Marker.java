// Stand-in for the AMap (Gaode) map SDK (the served version lacks members the app calls): only the members this app calls.
package com.amap.api.maps.model;

public final class Marker {
    private final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }
}
