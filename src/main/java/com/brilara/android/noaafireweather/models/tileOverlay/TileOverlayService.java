/*
 * Turns remote tile images into Google Maps overlays in two ways. drawTiles wraps a printf-style
 * URL pattern in a UrlTileProvider that fills in zoom, y and x, gives no tile for zooms outside 0
 * to 12, and adds the overlay to the given map with the given transparency and z-index.
 * getWMSTileProviderByName instead returns a WMSTileProvider whose URLs ask an ArcGIS MapServer
 * export endpoint for one tile's Web Mercator bounding box as a 256 by 256 image; that provider is
 * returned, not added to any map.
 */
package com.brilara.android.noaafireweather.models.tileOverlay;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.android.gms.maps.model.UrlTileProvider;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

public class TileOverlayService {

    /**
     * Only the zoom decides the answer; x and y are accepted but not read, so every tile at zoom 0
     * to 12 passes and zoom 13 or more fails.
     */
    @SuppressWarnings("SameParameterValue")
    private static boolean checkTileExists(int x, int y, int z) {
        int minimumZoom  = 0;
        int maximumZoom = 12;

        return (z >= minimumZoom && z <= maximumZoom);
    }

    @SuppressWarnings("SameParameterValue")
    public static TileOverlay drawTiles(String tileServerUrl, GoogleMap mMap, float transparency, float zIndex) {
        UrlTileProvider tileProvider = new UrlTileProvider(256, 256) {
            // The pattern's three format specifiers receive zoom, y, x in that order.
            @Override
            public URL getTileUrl(int x, int y, int z) {
                // Define the URL pattern for the tile images.
                String url = String.format(Locale.US, tileServerUrl, z, y, x);

                // A null URL makes UrlTileProvider report no tile for this position.
                if (!checkTileExists(x, y, z)) {
                    return null;
                }

                try {
                    return new URL(url);
                } catch (MalformedURLException e) {
                    // A pattern that cannot form a URL stops tile loading with an AssertionError
                    // rather than returning null.
                    throw new AssertionError(e);
                }
            }
        };

        return mMap.addTileOverlay(new TileOverlayOptions()
                .tileProvider(tileProvider)
                .transparency(transparency)
                .zIndex(zIndex));
    }

    public static WMSTileProvider getWMSTileProviderByName(String tileServerUrl, String
            serviceName, String wmsLayers, String wmsFormat) {
        String wmsService = tileServerUrl + "/"  + serviceName + "/MapServer/";
        String wmsOptions =
                "export?transparent=true&version=1.3.0&service=wms&request=getmap&srs=EPSG:3857&format=";
        String wmsExportformat = wmsFormat + "&layers=show:" + wmsLayers + "&bbox=%f,%f,%f,%f&size=%d,%d&f=image";
        final String url = wmsService + wmsOptions + wmsExportformat;

        // Create a tile provider of specified size
        return new WMSTileProvider(256, 256) {
            @Override
            public synchronized URL getTileUrl(int x, int y, int z) {
                // Define the URL pattern for the tile images.
                // Get the bounding box of the desired tile.
                double[] bBox = getBoundingBox(x, y, z);
                // Bounds are reordered to minX, minY, maxX, maxY. At zoom 0, tile 0,0,
                // getBoundingBox gives res 40075016.68578488, so %f writes -20037508.347892 twice,
                // then 20037508.347892 twice.
                String s = String.format(Locale.US, url, bBox[0], bBox[2], bBox[1], bBox[3], 256, 256);

                try {
                    return new URL(s);
                } catch (MalformedURLException e) {
                    throw new AssertionError(e);
                }
            }
        };
    }
}
