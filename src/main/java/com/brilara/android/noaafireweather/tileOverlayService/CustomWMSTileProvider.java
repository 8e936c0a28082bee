/*
 * Supplies map tiles by requesting a PNG image from a map export service for each tile's square.
 * getTile turns the tile's x, y and zoom into a projected bounding box, formats the box into the
 * request URL and downloads the image synchronously. getTile and downloadData both lock the same
 * instance, so one provider fetches one tile at a time. A failed download yields NO_TILE, and a
 * malformed URL yields null.
 */
package com.brilara.android.noaafireweather.tileOverlayService;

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

public class CustomWMSTileProvider implements TileProvider {

    // Size of maximum bounds for the map
    private static final double MAPSIZE = 4.007501669578488E07;

    // Tile coordinate for the upper left corner of the map (in meters)
    private static final double[] TILE_ORIGIN = { -MAPSIZE / 2, MAPSIZE / 2 };

    /**
     * Index of the x part of TILE_ORIGIN; ORIGY below is the index of the y part.
     */
    private static final int ORIGX = 0;

    private static final int ORIGY = 1;

    private synchronized byte[] downloadData(URL url) {
        ByteArrayOutputStream os;
        byte[] bytes;

        os = new ByteArrayOutputStream();
        InputStream plainInputStream = null;

        try {

            URLConnection connection = url.openConnection();
            // Connecting and reading each wait at most 5000 ms, and a timeout ends as an
            // IOException with a null result.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setDefaultUseCaches(true);
            connection.setUseCaches(true);

            plainInputStream = connection.getInputStream();
            int len;
            byte[] buffer = new byte[1024];

            // read returns -1 at the end of the stream, which stops the loop; data is copied in
            // chunks of up to 1024 bytes.
            while ((len = plainInputStream.read(buffer)) > 0) {
                os.write(buffer, 0, len);
            }

            plainInputStream.close();

        } catch (IOException e) {
            // After an I/O failure no image is returned, so getTile answers NO_TILE.
            e.printStackTrace();
            return null;
        } finally {
            if (plainInputStream != null) try { plainInputStream.close(); } catch (IOException ignored) { }
        }

        bytes = os.toByteArray();
        return bytes;
    }

    /**
     * The tile side halves with each zoom level. At zoom 1, tileSize is MAPSIZE/2, so x=1, y=0
     * gives minX 0, maxX MAPSIZE/2, minY 0 and maxY MAPSIZE/2, which is the upper right quarter. y
     * counts down from the top edge.
     */
    private double[] getBoundingBox(int x, int y, int zoom) {
        double[] bbox = new double[4];

        double tileSize = MAPSIZE / Math.pow(2, zoom);

        bbox[0] = TILE_ORIGIN[ORIGX] + x * tileSize; // Min X
        bbox[1] = TILE_ORIGIN[ORIGX] + (x + 1) * tileSize; // Max X
        bbox[2] = TILE_ORIGIN[ORIGY] - (y + 1) * tileSize; // Min Y
        bbox[3] = TILE_ORIGIN[ORIGY] - y * tileSize; // Max Y

        return bbox;
    }

    @Override
    public synchronized Tile getTile(int x, int y, int zoom) {

        String template = "https://wildfire.cr.usgs.gov/arcgis/rest/services/"
                + "/" + "geomac_fires"
                + "/MapServer/export?transparent=true&version=1.3.0&service=wms&request=getmap&srs=" + "EPSG:102100"
                + "&format=" + "png"
                + "&layers=show:" + "1,3,5"
                + "&bbox=%f,%f,%f,%f&size=%d,%d&f=image";

        URL url;
        byte[] data;
        try {
            //To avoid setting custom BBox for each individual tile add a utility function to
            //calculate the BBox.
            double[] bbox = getBoundingBox(x, y, zoom);
            // Fills in the box in minX, minY, maxX, maxY order (bbox indexes 0, 2, 1, 3), then a
            // 256 by 256 image size. Locale.US keeps a dot as the decimal separator.
            String str = String.format(Locale.US, template, bbox[0], bbox[2], bbox[1], bbox[3], 256, 256);
            Log.e("TAG", str);
            url = new URL(str);
            data = downloadData(url);

            if (data != null) {
                return new Tile(256, 256, data);
            }

            return TileProvider.NO_TILE;

        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        return null;
    }
}
