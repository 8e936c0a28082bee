/* Stand-in for the Google Play services Maps SDK class of this name (stubs/, see README): a plain
 * working replacement so that the app and android-maps-utils run where no Play services exist. */
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

/**
 * Web Mercator for the camera it was made for: the world is 256 dp wide at zoom 0 and doubles with
 * each zoom level; the camera centre is the middle of the map view.
 */
public final class Projection {
    private static final double MAX_LATITUDE = 85.05112878;
    private final double worldSize; // dp
    private final double centreX, centreY; // world dp
    private final double width, height; // dp
    private final float density;

    Projection(LatLng target, float zoom, int widthPx, int heightPx, float density) {
        this.worldSize = 256.0 * Math.pow(2, zoom);
        this.centreX = x(target.longitude);
        this.centreY = y(target.latitude);
        this.width = widthPx / density;
        this.height = heightPx / density;
        this.density = density;
    }

    double x(double longitude) {
        return (longitude + 180.0) / 360.0 * worldSize;
    }

    double y(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize;
    }

    private double latitude(double y) {
        double clamped = Math.max(0, Math.min(worldSize, y));
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * clamped / worldSize))));
    }

    private double longitude(double x) {
        return x / worldSize * 360.0 - 180.0;
    }

    public VisibleRegion getVisibleRegion() {
        LatLng southwest, northeast;
        double south = latitude(centreY + height / 2), north = latitude(centreY - height / 2);
        if (width >= worldSize) {
            southwest = new LatLng(south, -180);
            northeast = new LatLng(north, 180);
        } else {
            southwest = new LatLng(south, longitude(centreX - width / 2));
            northeast = new LatLng(north, longitude(centreX + width / 2));
        }
        return new VisibleRegion(new LatLngBounds(southwest, northeast));
    }

    public Point toScreenLocation(LatLng location) {
        double dx = x(location.longitude) - centreX;
        dx -= worldSize * Math.floor(dx / worldSize + 0.5);
        double dy = y(location.latitude) - centreY;
        return new Point((int) Math.round((width / 2 + dx) * density),
                (int) Math.round((height / 2 + dy) * density));
    }

    /** The camera centre after the view is dragged by dxPx, dyPx. */
    LatLng dragged(float dxPx, float dyPx) {
        return new LatLng(latitude(centreY - dyPx / density), longitude(centreX - dxPx / density));
    }

    /** x, y of the tiles at tile zoom z that cover the view. */
    int[][] tilesAt(int z) {
        int n = 1 << z;
        double tileSize = worldSize / n;
        int left = (int) Math.floor((centreX - width / 2) / tileSize);
        int right = (int) Math.floor((centreX + width / 2) / tileSize);
        int top = Math.max(0, (int) Math.floor((centreY - height / 2) / tileSize));
        int bottom = Math.min(n - 1, (int) Math.floor((centreY + height / 2) / tileSize));
        right = Math.min(right, left + n - 1);
        int[][] tiles = new int[(right - left + 1) * Math.max(0, bottom - top + 1)][];
        int i = 0;
        for (int x = left; x <= right; x++) {
            for (int y = top; y <= bottom; y++) tiles[i++] = new int[] {Math.floorMod(x, n), y};
        }
        return tiles;
    }
}
