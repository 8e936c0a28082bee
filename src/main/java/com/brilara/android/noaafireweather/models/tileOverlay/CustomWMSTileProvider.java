package com.brilara.android.noaafireweather.models.tileOverlay;

import android.util.Log;

import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileProvider;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Locale;

/**
 * Fetches each map tile itself by requesting a PNG export of the tile's Web Mercator bounding box
 * from one fixed MapServer service.
 */
public class CustomWMSTileProvider implements TileProvider {

    /**
     * Top-left corner of the Web Mercator world in metres. x grows east from here and y shrinks
     * south.
     */
    private static final double[] TILE_ORIGIN = {-20037508.34789244, 20037508.34789244};

    // Array indexes of the origin's x and y.
    private static final int ORIGX = 0;
    private static final int ORIGY = 1;

    // Full width of the mercator projection, twice the origin offset.
    private static final double MAPSIZE = 2 * -TILE_ORIGIN[ORIGX];

    @SuppressWarnings("SameParameterValue")
    private synchronized byte[] downloadData(URL url) {
        ByteArrayOutputStream byteArrayOS = new ByteArrayOutputStream();
        InputStream inputStream = null;

        try {
            URLConnection connection = url.openConnection();
            // Connecting and each read wait at most 5 seconds before an IOException ends the
            // download.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setDefaultUseCaches(true);
            connection.setUseCaches(true);
            inputStream = connection.getInputStream();
            int len;
            byte[] buffer = new byte[1024];

            // read returns -1 at end of stream; a 0-byte read also ends the loop.
            while ((len = inputStream.read(buffer)) > 0) {
                byteArrayOS.write(buffer, 0, len);
            }
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            // A failed download gives no image, so getTile answers NO_TILE.
            return null;
        } finally {
            if (inputStream != null) try { inputStream.close(); } catch (IOException ignored) { }
        }

        return byteArrayOS.toByteArray();
    }

    /**
     * Returns {minX, maxX, minY, maxY} in metres. Example: at zoom 1, res is 20037508.34, so tile
     * (1,0) spans x 0 to 20037508.34 and y 0 to 20037508.34.
     */
    private double[] getBoundingBox(int xTile, int yTile, int zoom) {
        double[] bounds = new double[4];
        // Map has size 2^zoom tiles on a side; MAPSIZE is the width of the world in EPSG 3857.
        double res = MAPSIZE / Math.pow(2, zoom);
        bounds[0] = TILE_ORIGIN[ORIGX] + (xTile * res);
        bounds[1] = TILE_ORIGIN[ORIGX] + ((xTile + 1) * res);
        // Tile rows count down from the top edge, so row yTile + 1 gives the lower edge.
        bounds[2] = TILE_ORIGIN[ORIGY] - ((yTile + 1) * res);
        bounds[3] = TILE_ORIGIN[ORIGY] - (yTile * res);

        return bounds;
    }

    // Builds an ArcGIS MapServer export request for the tile's bounding box and downloads the image.
    @Override
    public synchronized Tile getTile(int xTile, int yTile, int zoom) {
        final String serviceUrl = "https://wildfire.cr.usgs.gov/arcgis/rest/services/";
        final String serviceName = "geomac_fires";
        final String wmsFormat = "png";
        final String wmsLayers = "1,3,5";

        String wmsService = serviceUrl + "/"  + serviceName + "/MapServer/";
        String wmsOptions =
                "export?transparent=true&version=1.3.0&service=wms&request=getmap&srs=EPSG:102100&format=";
        String wmsExportformat = wmsFormat + "&layers=show:" + wmsLayers + "&bbox=%f,%f,%f,%f&size=%d,%d&f=image";
        String url = wmsService + wmsOptions + wmsExportformat;
        
        try {
            // Get the bounding box of the desired tile.
            double[] bBox = getBoundingBox(xTile, yTile, zoom);
            // The arguments reorder the bounds into minX, minY, maxX, maxY. Locale.US keeps a dot
            // as the decimal separator whatever the device locale.
            url = String.format(Locale.US, url, bBox[0], bBox[2], bBox[1], bBox[3], 256, 256);

            // Log url
            Log.e("TAG", url);

            byte[] image = downloadData(new URL(url));
            if (image != null) {
                return new Tile(256, 256, image);
            } else {
                return TileProvider.NO_TILE;
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        return null;
    }
}
