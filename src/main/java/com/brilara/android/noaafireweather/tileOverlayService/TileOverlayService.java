/*
 * Adds tile overlays to a GoogleMap and builds WMS tile providers whose URLs come from format
 * templates. drawTiles fills an x/y/zoom template and skips zoom levels outside 0 to 12.
 * getWMSTileProviderByName instead fills in a bounding box from WMSTileProvider.getBoundingBox.
 */
package com.brilara.android.noaafireweather.tileOverlayService;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.android.gms.maps.model.UrlTileProvider;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

public class TileOverlayService {

    public static TileOverlay drawTiles(final String urlTemplate, GoogleMap googleMap,
                                        float transparency, float zIndex) {
        UrlTileProvider tileProvider;
        tileProvider = new UrlTileProvider(256, 256) {
            @Override
            public URL getTileUrl(int x, int y, int zoom) {
                // Placeholders are filled in the order zoom, y, x, so the template must list them
                // in that order.
                String tileUrl = String.format(Locale.US, urlTemplate, zoom, y, x);
                if (!checkTileExists(x, y, zoom)) {
                    // A null URL tells UrlTileProvider that there is no tile at this position.
                    return null;
                }
                try {
                    return new URL(tileUrl);
                } catch (MalformedURLException e) {
                    throw new AssertionError(e);
                }
            }

        };
        // The returned overlay is what a caller needs in order to remove or change the layer
        // later.
        return googleMap.addTileOverlay(new TileOverlayOptions().tileProvider(tileProvider)
                .transparency(transparency).zIndex(zIndex));
    }

    private static boolean checkTileExists(int x, int y, int zoom) {
        int minZoom = 0;
        int maxZoom = 12;

        return (zoom >= minZoom && zoom <= maxZoom);
    }

    public static WMSTileProvider getWMSTileProviderByName(String url, String service,
                                                           String layers, String profile){
        // Any % inside url, service, layers or profile would be read as a format specifier when
        // tile URLs are formatted.
        final String template = url + "/" + service
                +"/MapServer/export?transparent=true&version=1.3.0&service=wms&request=getmap&srs=" + "EPSG:3857" +"&format=" + profile
                +"&layers=show:" + layers
                +"&bbox=%f,%f,%f,%f&size=%d,%d&f=image";

        return new WMSTileProvider(256, 256) {
            @Override
            public synchronized URL getTileUrl(int x, int y, int zoom) {
                double[] bb = getBoundingBox(x, y, zoom);
                // Box values go in minX, minY, maxX, maxY order (indexes 0, 2, 1, 3), followed by
                // a 256 by 256 image size.
                String s = String.format(Locale.US, template, bb[0], bb[2], bb[1], bb[3], 256, 256);
                URL url = null;
                try {
                    url = new URL(s);
                } catch (MalformedURLException e) {
                    throw new AssertionError(e);
                }
                return url;
            }
        };
    }
}
